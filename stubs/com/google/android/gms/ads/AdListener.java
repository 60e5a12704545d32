// Stand-in for the Google Mobile Ads SDK's listener: ad services are not rebuilt here, and the
// stand-in InterstitialAd never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
