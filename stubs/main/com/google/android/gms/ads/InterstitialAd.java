// Stand-in for Google Mobile Ads' interstitial: an ad is requested, but no ad server answers, so
// the request stays loading, isLoaded() is false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        // Always false; a real interstitial turns true once loaded.
        return false;
    }

    public void show() {
    }
}
