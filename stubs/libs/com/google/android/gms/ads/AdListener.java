// Stand-in for Google Mobile Ads (not served here): a plain stand-in that shows no ads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
