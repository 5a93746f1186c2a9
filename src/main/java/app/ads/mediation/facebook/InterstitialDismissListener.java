/*
 * Reloads the Facebook interstitial once it is dismissed, so the next show request can find an ad
 * ready.
 */
package app.ads.mediation.facebook;

import com.facebook.ads.Ad;

class InterstitialDismissListener extends FacebookInterstitialListener {
	final FacebookInterstitialUnit owner;
	InterstitialDismissListener(FacebookInterstitialUnit owner) {
		this.owner = owner;
	}
	
    @Override
    public void onInterstitialDismissed(Ad ad) {
    	owner.interstitial.loadAd();                    		
    }
}
