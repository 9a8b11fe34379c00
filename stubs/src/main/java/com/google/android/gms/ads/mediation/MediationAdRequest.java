// Stand-in for Google Mobile Ads, not the real one; written from this project's calls.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {

    int taggedForChildDirectedTreatment();
}
