// Stand-in for Google Mobile Ads: what an interstitial tells its listener.
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the SDK's class has more callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
