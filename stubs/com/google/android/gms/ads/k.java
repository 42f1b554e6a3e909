// Stand-in for the ads SDK's interstitial ad: it takes requests and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class k {
    private boolean loaded;

    public k(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad: the stand-in only notes the request. */
    public void a(d_2 request) {
        loaded = true;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad, here nothing; a shown interstitial is used up. */
    public void b() {
        loaded = false;
    }
}
