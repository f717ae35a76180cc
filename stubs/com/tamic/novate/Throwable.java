// Stand-in for the error type of the outside HTTP client com.tamic.novate (not served).
package com.tamic.novate;

public class Throwable extends Exception {

    private final int code;

    public Throwable(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The HTTP status, or 1000 (I/O), 1005 (SSL), 1006 (timeout). */
    public int getCode() {
        return code;
    }
}
