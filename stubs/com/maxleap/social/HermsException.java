// Stand-in for the social SDK (com.maxleap.social): the error a manager reports.
package com.maxleap.social;

public class HermsException extends Exception {

    private final int code;

    public HermsException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The HTTP status of the failed request, or 0 when the server was not reached. */
    public int getCode() {
        return code;
    }
}
