// Stand-in for the Google Mobile Ads SDK: what an ad tells the app.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
