/*
 * After an AdMob interstitial is closed, starts loading the next one on the owner's interstitial
 * so a later show request can find it ready.
 */
package app.ads.mediation.admob;

import com.google.android.gms.ads.AdRequest;

class ClosedAdListener extends com.google.android.gms.ads.AdListener {
	final AdmobBannerUnit owner;
	ClosedAdListener(AdmobBannerUnit owner) {
		this.owner = owner;
	}

	@Override
    public void onAdClosed() {
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.b(true);
		AdRequest adRequest = builder.build();
        owner.interstitial.loadAd(adRequest);
    }    	
}
