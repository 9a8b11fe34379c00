// Stand-in for AppLovin, not the real one; written from this project's calls.
package com.applovin.sdk;

// Only public static int fields: the project reads every public field with getInt(null).
public class AppLovinErrorCodes {

    public static final int NO_FILL = 204;
}
