/*
 * Builds one banner AdView as soon as it is constructed, places it in a RelativeLayout laid over
 * the activity's existing content, sends one ad request, and then passes the activity lifecycle on
 * to the banner. The constructor stores the activity before calling addMobGoogle, because that
 * method needs it to create both the view and the layout. destroyAdmob, resumeAdmob and pauseAdmob
 * each check mAdView for null and otherwise just delegate to it.
 */
package com.example.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdsClass {
    private Activity activity = null;
    AdView mAdView;

    public AdsClass(Activity activity, String vertical, String horizontal) {
        this.activity = activity;
        addMobGoogle(vertical, horizontal);
    }

    /**
     * Vertical "1" pins the banner to the top and any other value pins it to the bottom;
     * horizontal "0" centres it, "1" pins it left and any other value pins it right, so ("1", "2")
     * gives top-right. Any exception, including one from a null code string, is swallowed and null
     * is returned; addMobGoogle ignores the result, so the ad request still goes out but the
     * banner is never attached.
     */
    private RelativeLayout createLayout(View v, String vertical, String horizontal) {
        RelativeLayout layout;
        try {
            // Create relative layout and put admob into it
            layout = new RelativeLayout(activity);
            // Place banner
            RelativeLayout.LayoutParams lp;
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (vertical.equals("1")) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            if (horizontal.equals("0")) {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (horizontal.equals("1")) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            layout.addView(v, lp);
            activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        } catch (Exception e) {
            layout = null;
        }
        return layout;
    }

    private void addMobGoogle(final String vertical, final String horizontal) {
                mAdView = new AdView(activity);
        mAdView.setAdUnitId("ca-app-pub-");
                mAdView.setAdSize(AdSize.BANNER);
                createLayout(mAdView, vertical, horizontal);
                AdRequest request = new AdRequest.Builder().build();
                mAdView.loadAd(request);
}


    public void destroyAdmob() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    public void resumeAdmob() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void pauseAdmob() {
        if (mAdView != null) {
            mAdView.pause();
        } 
    }
    
}
