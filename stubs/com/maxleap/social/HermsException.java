// Stand-in for the social SDK (com.maxleap.social): the error a manager reports.
package com.maxleap.social;

public class HermsException extends Exception {

    /** code: the HTTP status of the failed request, or 0 when the server was not reached. */
    public HermsException(int code, String message) {
        super(code + " " + message);
    }
}
