// Stand-in for ironSource, not the real one; written from this project's calls.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {

    public static String getSDKVersion() {
        return "stand-in";
    }
}
