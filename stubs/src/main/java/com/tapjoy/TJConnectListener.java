// Stand-in for Tapjoy, not the real one; written from this project's calls.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
