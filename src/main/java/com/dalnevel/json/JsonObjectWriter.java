package com.dalnevel.json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes an object as a JSON object: a Map by its entries, any other object (such as an avsc
 * record) by its public instance fields, name to value in declaration order. Strings are quoted,
 * numbers and booleans bare, null as null, lists and arrays as {@link JSONArray}, and nested maps
 * and records as objects. For example a Login gives {"__type":"login",...,"__timestamp":1700000000000}.
 */
public class JsonObjectWriter {

    private final Map<String, Object> members = new LinkedHashMap<String, Object>();

    public JsonObjectWriter(Object object) {
        if (object instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                members.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            }
            return;
        }
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                members.put(field.getName(), wrap(field.get(object)));
            } catch (IllegalAccessException e) {
                throw new JSONException(e);
            }
        }
    }

    /**
     * Adapts a value for writing: collections and arrays become JSONArrays, strings, numbers,
     * booleans and null stay as they are, enums become their names, anything else a JsonObjectWriter.
     */
    public static Object wrap(Object o) {
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean
                || o instanceof JSONArray || o instanceof JsonObjectWriter) {
            return o;
        }
        if (o instanceof Collection) {
            return new JSONArray((Collection<?>) o);
        }
        if (o.getClass().isArray()) {
            return new JSONArray(o);
        }
        if (o instanceof Enum || o instanceof Character) {
            return o.toString();
        }
        return new JsonObjectWriter(o);
    }

    /**
     * Writes one value; nested objects and arrays indent their members by indentSpaces more than
     * indentLevel.
     */
    public static void writeValue(Writer writer, Object value, int indentSpaces, int indentLevel)
            throws IOException {
        value = wrap(value);
        if (value == null) {
            writer.write("null");
        } else if (value instanceof String) {
            quote(writer, (String) value);
        } else if (value instanceof JSONArray) {
            ((JSONArray) value).writeTo(writer, indentSpaces, indentLevel);
        } else if (value instanceof JsonObjectWriter) {
            ((JsonObjectWriter) value).writeTo(writer, indentSpaces, indentLevel);
        } else {
            writer.write(value.toString());
        }
    }

    public static void indent(Writer writer, int spaces) throws IOException {
        for (int i = 0; i < spaces; i++) {
            writer.write(' ');
        }
    }

    private void writeTo(Writer writer, int indentSpaces, int indentLevel) throws IOException {
        writer.write('{');
        boolean needsComma = false;
        for (Map.Entry<String, Object> member : members.entrySet()) {
            if (needsComma) {
                writer.write(',');
            }
            if (indentSpaces > 0) writer.write('\n');
            indent(writer, indentLevel + indentSpaces);
            quote(writer, member.getKey());
            writer.write(indentSpaces > 0 ? ": " : ":");
            writeValue(writer, member.getValue(), indentSpaces, indentLevel + indentSpaces);
            needsComma = true;
        }
        if (indentSpaces > 0 && needsComma) {
            writer.write('\n');
            indent(writer, indentLevel);
        }
        writer.write('}');
    }

    private static void quote(Writer writer, String s) throws IOException {
        writer.write('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                writer.write('\\');
                writer.write(c);
            } else if (c < 0x20) {
                writer.write(String.format("\\u%04x", (int) c));
            } else {
                writer.write(c);
            }
        }
        writer.write('"');
    }

    /**
     * The compact JSON text, such as {"a":1,"b":"x"}.
     */
    @Override
    public String toString() {
        StringWriter writer = new StringWriter();
        try {
            writeTo(writer, 0, 0);
        } catch (IOException e) {
            throw new JSONException(e);
        }
        return writer.toString();
    }
}
