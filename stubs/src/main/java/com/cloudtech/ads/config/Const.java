// Stand-in for CloudTech (Cloudmobi) ads, not the real one; written from this project's calls.
package com.cloudtech.ads.config;

public class Const {

    private Const() {
    }

    public static String getVersionNumber() {
        return "stand-in";
    }
}
