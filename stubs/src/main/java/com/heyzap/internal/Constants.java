// Stand-in for Heyzap, not the real one; written from this project's calls.
package com.heyzap.internal;

public class Constants {

    public static String DEFAULT_TAG = "default";
}
