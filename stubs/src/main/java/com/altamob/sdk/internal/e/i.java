// Stand-in for Altamob, not the real one; written from this project's calls.
package com.altamob.sdk.internal.e;

// Holds the app key; the project writes it before AltamobAdSDK.init.
public class i {

    public static String g;
}
