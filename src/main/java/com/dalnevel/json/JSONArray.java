package com.dalnevel.json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This is an ordered list of values that can write itself as JSON text. Elements keep insertion
 * order, and duplicates are kept.
 */
public class JSONArray implements Iterable<Object> {

    private final ArrayList<Object> values;

    /**
     * Construct an empty JSONArray.
     */
    public JSONArray() {
        values = new ArrayList<Object>();
    }

    /**
     * Construct a JSONArray from a collection of objects. Each element is
     * adapted with {@link JsonObjectWriter#wrap}.
     */
    public JSONArray(Collection<?> copyFrom) {
        this();
        // A null collection gives an empty array instead of failing.
        if (copyFrom != null) {
            for (Object o : copyFrom) {
                values.add(JsonObjectWriter.wrap(o));
            }
        }
    }

    /**
     * Constructs a JSONArray from an array of objects. Each element is
     * adapted with {@link JsonObjectWriter#wrap}.
     */
    public JSONArray(Object array) {
        this();
        // A null argument throws NullPointerException from getClass(). Any non-array object,
        // including a Collection whose static type is Object, throws JSONException.
        if (array.getClass().isArray()) {
            int length = Array.getLength(array);
            for (int i = 0; i < length; ++i) {
                // Primitive arrays work too, because Array.get boxes each element. For example,
                // int[]{1,2} gives Integer 1 and Integer 2.
                this.add(JsonObjectWriter.wrap(Array.get(array, i)));
            }
        } else {
            throw new JSONException("JSONArray initial value should be a string or collection or array.");
        }
    }

    @Override
    public Iterator<Object> iterator() {
        // This is the backing list's own iterator, so its remove changes this array.
        return values.iterator();
    }

    /**
     * Returns the number of values in this array.
     */
    public int length() {
        return values.size();
    }

    /**
     * Appends {@code value} to the end of this array.
     */
    public JSONArray add(Object value) {
        // Unlike the constructors, add stores the value as given, without JsonObjectWriter.wrap.
        values.add(value);
        return this;
    }


    /**
     * Encodes this array as a compact JSON string, such as: <pre>[94043,90210]</pre>
     */
    @Override
    public String toString() {
        // Any failure while encoding is swallowed and null is returned, so callers must handle a
        // null string.
        String out = null;
        try {
            out = toIndentedString(0);
        } catch (Exception ignored) {
        }
        return out;
    }

    /**
     * Encodes this array as a human readable JSON string for debugging, such as:
     * <pre>
     * [
     *     94043,
     *     90210
     * ]</pre>
     *
     * @param indentSpaces the number of spaces to indent for each level of nesting.
     */
    public String toIndentedString(int indentSpaces) {
        String out;
        StringWriter stringWriter = new StringWriter();
        synchronized (stringWriter.getBuffer()) {
            out = writeTo(stringWriter, indentSpaces, 0).toString();
        }
        return out;
    }

    /**
     * Encodes this array to {@code writer}.
     *
     * @param indentSpaces the number of spaces to indent for each level of nesting.
     */
    public Writer writeTo(Writer writer, int indentSpaces, int indentLevel) {
        try {
            int length = length();
            writer.write('[');
            // A single element is written inline with no newline or indent, even when indentSpaces
            // > 0, giving [94043]. It is also written at indentLevel rather than one level deeper.
            if (length == 1) {
                JsonObjectWriter.writeValue(writer, values.get(0), indentSpaces, indentLevel);
            } else if (length != 0) {
                boolean needsComma = false;
                // indentLevel counts spaces, not depth. With indentSpaces 4, top-level elements
                // get 4 spaces and a nested array's elements get 8.
                final int newIndentLevel = indentLevel + indentSpaces;
                for (int i = 0; i < length; ++i) {
                    if (needsComma) {
                        writer.write(',');
                    }
                    // With indentSpaces 0 no newlines are written, giving the compact form
                    // [94043,90210].
                    if (indentSpaces > 0) writer.write('\n');
                    JsonObjectWriter.indent(writer, newIndentLevel);
                    JsonObjectWriter.writeValue(writer, values.get(i), indentSpaces, newIndentLevel);
                    needsComma = true;
                }
                if (indentSpaces > 0) writer.write('\n');
                JsonObjectWriter.indent(writer, indentLevel);
            }
            writer.write(']');
        } catch (IOException e) {
            // IOException is rethrown as JSONException, which writeTo does not declare, so callers
            // see an unchecked exception.
            throw new JSONException(e);
        }
        return writer;
    }
}
