/*
 * Facebook Audience Network interstitial unit. load initializes the SDK and creates the
 * placement's interstitial with a listener that reloads after each dismissal. It then posts the
 * first load to the UI thread. The other methods need that object, and dispose skips it if load
 * never ran.
 */
package app.ads.mediation.facebook;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import app.ads.mediation.network.AdUnitForActivity;
import app.ads.mediation.network.InterstitialAdUnit;

public class FacebookInterstitialUnit extends AdUnitForActivity implements InterstitialAdUnit {
	InterstitialAd interstitial;
	/**
	 * Keeps its own priority, which the overrides below read and write instead of the base class
	 * field.
	 */
	private int priority;

	public FacebookInterstitialUnit(String name) {
		super(name);
	}

	/** {@inheritDoc} */	
	@Override
	public boolean isAdLoaded() {
		return interstitial.isAdLoaded();
	}
    
	/** {@inheritDoc} */	
	@Override
	public void loadAd() {
		interstitial.loadAd();
	}
	
	/** {@inheritDoc} */	
	@Override
	public void load() {        		
		AudienceNetworkAds.initialize (app);

		interstitial = new InterstitialAd(app, "YOUR_FACEBOOK_PLACEMENT_ID");
		interstitial.setAdListener(new InterstitialDismissListener(this));

		app.runOnUiThread(new InterstitialLoadRunnable(this));			
	}

	/** {@inheritDoc} */	
	@Override 
	public void dispose() {
		if(interstitial != null) {
			interstitial.destroy();
		}
	}

	/** {@inheritDoc} */	
	@Override
	public void showInterstitial() {		
		interstitial.show();
	}

	/** {@inheritDoc} */	
	@Override
	public int getPriority() {
		return priority;
	}

	/** {@inheritDoc} */	
	@Override
	public void setPriority(int priority) {
		this.priority = priority;		
	}
}
