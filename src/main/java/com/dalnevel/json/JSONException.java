package com.dalnevel.json;

/**
 * Thrown when a value can't be written as JSON. Unchecked, so writers need not declare it.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause);
    }
}
