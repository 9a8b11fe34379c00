// Stand-in for Tapjoy, not the real one; written from this project's calls.
package com.tapjoy;

public class TJError {
    public int code;
    public String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
