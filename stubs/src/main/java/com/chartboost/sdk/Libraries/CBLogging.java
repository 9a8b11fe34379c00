// Stand-in for Chartboost, not the real one; written from this project's calls.
package com.chartboost.sdk.Libraries;

public class CBLogging {

    public enum Level {
        ALL
    }
}
