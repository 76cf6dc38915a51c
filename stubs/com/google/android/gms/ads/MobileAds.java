// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): there is no ad network here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
