// Stand-in for the DU Ad Platform, not the real one; written from this project's calls.
package com.duapps.ad;

public class AdError {

    /**
     * This stand-in's no-fill error code.
     */
    static final int NO_FILL = 1001;

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
