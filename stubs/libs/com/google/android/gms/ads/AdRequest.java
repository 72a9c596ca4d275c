// Stand-in for Google Mobile Ads (not served here): a plain stand-in that shows no ads.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
