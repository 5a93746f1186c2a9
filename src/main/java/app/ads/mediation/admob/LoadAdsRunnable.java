/*
 * Starts the first banner and interstitial loads together, reusing the single request built in
 * AdmobBannerUnit.load.
 */
package app.ads.mediation.admob;

import com.google.android.gms.ads.AdRequest;

class LoadAdsRunnable implements Runnable {
	final AdmobBannerUnit owner;
	final AdRequest ad;

	LoadAdsRunnable(AdmobBannerUnit owner, AdRequest ad) {
		this.owner = owner;
		this.ad = ad;
	}

	@Override
	public void run() {
		owner.adView.loadAd(ad);
		owner.interstitial.loadAd(ad);
	}
}
