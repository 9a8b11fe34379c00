// Stand-in for Altamob, not the real one; written from this project's calls.
package com.altamob.sdk;

import java.util.List;

public interface AltamobAdListener {

    void onLoaded(List<AD> ads, String message);

    void onError(AltamobError error, String message);

    void onClick(AD ad, String message);

    void onShowed(AD ad, String message);
}
