/*
 * Shows the activity's interstitial ad as soon as it finishes loading; closing and load failure
 * only defer to the base AdListener.
 */
package com.belmevex.antivirus_SecurityMaster;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
  final ScanResultActivity activity;

  InterstitialAdListener(ScanResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAdLoaded() {
    super.onAdLoaded();

    // Every successful loadAd on the activity's ad ends here, so each reload also shows the ad
    // again once it is loaded.
    if (activity.interstitialAd != null) {
      if (activity.interstitialAd.isLoaded()) {
        activity.interstitialAd.show();
      }
    }
  }

  @Override
  public final void onAdClosed() {
    super.onAdClosed();
  }

  @Override
  public final void onAdFailedToLoad(int error) {
    super.onAdFailedToLoad(error);
  }
}
