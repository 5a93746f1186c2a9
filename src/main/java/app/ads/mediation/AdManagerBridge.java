/*
 * Forwards the game's AdCallback calls to an AdManager, with no logic of its own. showInterstitial
 * goes through scheduleInterstitial rather than showing directly, so the manager subclass decides
 * the thread it runs on.
 */
package app.ads.mediation;

import android.app.Activity;

import app.ads.mediation.network.CallbackAdUnit;
import com.badlogic.gdx.backends.android.AndroidApplication;

public class AdManagerBridge implements AdCallback {
	private AdManager adManager;
	private Activity activity;

	public AdManagerBridge(AndroidApplication activity, AdManager adManager) {
		this.activity = activity;
		this.adManager = adManager;
	}

	@Override
	public void setVisible(boolean isVisible) {
		adManager.setBannerVisible(isVisible);
	}

	@Override
	public void showInterstitial() {
		adManager.scheduleInterstitial();
	}

	@Override
	public void showRewardedVideo(CallbackAdUnit.ResultCallback onClose) {
		adManager.showRewardedVideo(onClose);
	}
}
