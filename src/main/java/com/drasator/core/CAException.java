package com.drasator.core;

/**
 * A failed request, with the server's state code (or 1001 for transport and parse errors) and a
 * message the screens show.
 */
public class CAException extends Exception {

    private int code;

    public CAException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
