// Stand-in for Tapjoy, not the real one; written from this project's calls.
package com.tapjoy;

import java.util.Hashtable;

public class TapjoyConnectFlag {
    public static final Hashtable<String, Object> CONNECT_FLAG_DEFAULTS = new Hashtable<String, Object>();
}
