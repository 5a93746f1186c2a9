/*
 * Ad commands the game calls: banner visibility, interstitial display, and rewarded video with a
 * result callback.
 */
package app.ads.mediation;

import app.ads.mediation.network.CallbackAdUnit;

public interface AdCallback {
	void setVisible(boolean isVisible);
	void showInterstitial();
	void showRewardedVideo(CallbackAdUnit.ResultCallback onClose);
}
