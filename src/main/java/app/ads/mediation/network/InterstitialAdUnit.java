/*
 * A unit with full-screen ads that can be loaded, checked for readiness and shown.
 */
package app.ads.mediation.network;

public interface InterstitialAdUnit extends AdUnit {
	void loadAd();
	void showInterstitial();
	boolean isAdLoaded();
}
