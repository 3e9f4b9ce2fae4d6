// Stand-in for Google Mobile Ads' banner view, which no registry here serves. It is a plain,
// empty View: no ad is ever requested or loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
