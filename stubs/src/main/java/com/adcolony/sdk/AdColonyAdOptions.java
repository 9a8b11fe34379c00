// Stand-in for AdColony, not the real one; written from this project's calls.
package com.adcolony.sdk;

public class AdColonyAdOptions {

    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        return this;
    }
}
