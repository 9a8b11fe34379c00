// Stand-in for Altamob, not the real one; written from this project's calls.
package com.altamob.sdk;

public class AltamobError {

    public int errorCode;
    public String error;

    AltamobError(int errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }
}
