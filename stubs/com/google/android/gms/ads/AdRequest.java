// Stand-in for the Google Mobile Ads (AdMob) SDK's AdRequest; it serves no real ads and only has
// the members this project calls.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** Kept under the name the project calls; the flag is ignored. */
        public Builder b(boolean flag) {
            return this;
        }

        /**
         * The ID is ignored; the SDK would serve test ads to that device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
