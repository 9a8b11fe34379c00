// Stand-in for AdColony, not the real one; written from this project's calls.
package com.adcolony.sdk;

public class AdColonyAdSize {

    public static final AdColonyAdSize MEDIUM_RECTANGLE = new AdColonyAdSize(300, 250);

    final int width;
    final int height;

    public AdColonyAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
