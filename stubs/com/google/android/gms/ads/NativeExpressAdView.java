// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a native ad that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
