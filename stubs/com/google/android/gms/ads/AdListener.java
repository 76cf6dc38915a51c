// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): the ad events an app may override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
