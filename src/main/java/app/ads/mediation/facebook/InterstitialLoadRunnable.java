/*
 * Starts the first Facebook interstitial load when run on the UI thread.
 */
package app.ads.mediation.facebook;

class InterstitialLoadRunnable implements Runnable {
	final FacebookInterstitialUnit owner;
	
	InterstitialLoadRunnable(FacebookInterstitialUnit owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.interstitial.loadAd();
	}
}
