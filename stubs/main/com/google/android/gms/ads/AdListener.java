// Stand-in for Google Mobile Ads' listener: since no ad ever loads, nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
