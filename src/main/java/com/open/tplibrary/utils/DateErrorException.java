package com.open.tplibrary.utils;

/**
 * A date or schedule position is out of range.
 */
public class DateErrorException extends RuntimeException {
    public DateErrorException(String message) {
        super(message);
    }
}
