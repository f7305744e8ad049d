// Stand-in for Facebook Audience Network's banner AdView, which no registry here serves. There is no ad
// server here, so loadAd reports onError to the listener and the banner stays empty and takes no room.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // Placement id and size are ignored; the view starts GONE.
        setVisibility(GONE);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // Reports onError at once inside loadAd; the real view loads over the network and
            // reports later.
            listener.onError(this, new AdError());
        }
    }
}
