/*
 * Holds one manager and, when run, makes a single call to its showFirstReadyInterstitial, keeping
 * no state of its own.
 */
package app.ads.mediation;

/**
 * Posted to the UI thread so choosing and showing an interstitial happens there.
 */
class ShowInterstitialRunnable implements Runnable {
	final AdNetworkManager manager;
	
	ShowInterstitialRunnable(AdNetworkManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.showFirstReadyInterstitial();
	}
}
