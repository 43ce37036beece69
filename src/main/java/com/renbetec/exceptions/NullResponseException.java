package com.renbetec.exceptions;

/**
 * The server sent no response body to unwrap.
 */
public class NullResponseException extends RuntimeException {
}
