/*
 * Stand-in for the Parse Android SDK's ParseException: a failed Parse request, with its code.
 */
package com.parse;

public class ParseException extends Exception {
    public static final int CONNECTION_FAILED = 100;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
