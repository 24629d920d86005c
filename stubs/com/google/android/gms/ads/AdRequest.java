// Stand-in for Google Mobile Ads' AdRequest (play-services-ads), which is not part of this build:
// an empty request built the way the app builds one.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
