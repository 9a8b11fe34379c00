// Stand-in for MoPub, not the real one; written from this project's calls.
package com.mopub.common;

public class MoPub {
}
