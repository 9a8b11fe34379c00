// Stand-in for Vungle, not the real one; written from this project's calls.
package com.vungle.warren;

/**
 * Only stores the three flags for toString, and nothing in this stub acts on them when an ad
 * plays.
 */
public class AdConfig {
    private boolean muted = false;
    private boolean autoRotate = false;
    private boolean backButtonImmediatelyEnabled = false;

    public AdConfig() {
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setBackButtonImmediatelyEnabled(boolean backButtonImmediatelyEnabled) {
        this.backButtonImmediatelyEnabled = backButtonImmediatelyEnabled;
    }

    @Override
    public String toString() {
        return "muted=" + muted + " autoRotate=" + autoRotate + " backButtonImmediatelyEnabled=" + backButtonImmediatelyEnabled;
    }
}
