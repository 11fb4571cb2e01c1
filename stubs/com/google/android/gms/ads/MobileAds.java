// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a network with one blank
// ad. See AdView and InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
