// Stand-in for Google Mobile Ads' AdView, which no registry here serves: placed in layouts, it shows no ad,
// since there is no ad server here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request and never notifies a listener; the real view fetches an ad.
     */
    public void loadAd(AdRequest request) {
        // No ad server: the view stays empty.
    }
}
