package com.open.tplibrary.utils;

/**
 * A form input fails a check; the message is the prompt to show.
 */
public class InputNullException extends Exception {
    public InputNullException(String message) {
        super(message);
    }
}
