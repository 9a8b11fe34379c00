// Stand-in for FGMob, not the real one; written from this project's calls.
package com.fgmob.ads.comm;

public enum FGAdError {
    NO_FILL
}
