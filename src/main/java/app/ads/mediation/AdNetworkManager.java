/*
 * Concrete manager that creates one AdMob, one Facebook and one Unity unit, named so registry
 * priorities can be matched to them.
 */
package app.ads.mediation;

import app.ads.mediation.admob.AdmobBannerUnit;
import app.ads.mediation.facebook.FacebookInterstitialUnit;
import app.ads.unity.UnityAdNetwork;
import com.badlogic.gdx.backends.android.AndroidApplication;

public class AdNetworkManager extends AdManager<AndroidApplication> {

	public AdNetworkManager(AndroidApplication app) {
		super(app);
	}
	
	@Override
	protected void createAdUnits() {
		adUnits.add(new AdmobBannerUnit("admob"));		
		adUnits.add(new FacebookInterstitialUnit("facebook"));		
		adUnits.add(new UnityAdNetwork("unity"));
	}

	/** {@inheritDoc} */
	@Override
	public void scheduleInterstitial() {
		// Posted to the activity's UI thread rather than run on the calling thread.
		app.runOnUiThread(new ShowInterstitialRunnable(this));			
	}
}
