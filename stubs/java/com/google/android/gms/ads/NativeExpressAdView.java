/*
 * Stand-in for the Google Mobile Ads native express view (an ad service, not rebuilt here): the
 * stand-in banner, sized by its AdSize.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        // Only a minimum height is set; width is ignored.
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        // No ad network is reached, so the unit names nothing to fetch.
    }
}
