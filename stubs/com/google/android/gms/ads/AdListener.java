// Stand-in for the Google Mobile Ads (AdMob) SDK's AdListener; it serves no real ads and only has
// the callbacks this project overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
