// Stand-in for the Google Mobile Ads (AdMob) SDK's AdSize; it serves no real ads and only has the
// members this project calls.
package com.google.android.gms.ads;

/**
 * No width or height, unlike the SDK's AdSize.
 */
public final class AdSize {
    /** The banner size the project asks for, kept under the name it uses. */
    public static final AdSize g = new AdSize();

    private AdSize() {
    }
}
