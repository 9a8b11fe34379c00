// Stand-in for Amazon Mobile Ads, not the real one; written from this project's calls.
package com.amazon.device.ads;

public class AdError {

    public enum ErrorCode {
        NO_FILL
    }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
