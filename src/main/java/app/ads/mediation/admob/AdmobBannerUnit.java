/*
 * Runs an AdMob bottom-aligned banner and an interstitial together. load builds both on the
 * activity, attaches listeners, and posts the first load of each to the UI thread.
 * ClosedAdListener reloads the interstitial after each close, and LoadedAdListener applies the
 * requested visibility whenever a banner loads. Visibility changes from any thread become messages
 * to a handler on the main looper, which switches the banner view. load must run before
 * showInterstitial, isAdLoaded or loadAd, since they use the interstitial it creates.
 */
package app.ads.mediation.admob;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import app.ads.mediation.network.AdUnitForActivity;
import app.ads.mediation.network.InterstitialAdUnit;
import app.ads.mediation.network.ToggleableAdUnit;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobBannerUnit extends AdUnitForActivity implements ToggleableAdUnit, InterstitialAdUnit {
	protected @SuppressLint("HandlerLeak") Handler messageHandler;
	/**
	 * These codes must match the cases VisibilityHandler switches on: 1 shows the banner, 0 hides
	 * it.
	 */
	private final int showMessage = 1;
	private final int hideMessage = 0;
	
	AdView adView;
	InterstitialAd interstitial;
	/** What the game last asked for; LoadedAdListener keeps the banner so on every load. */
	volatile boolean isVisible;

    public AdmobBannerUnit(String name) {
		super(name);
	
	// Bound to the main looper, so view changes happen on the UI thread whichever thread calls
	// setVisible.
	messageHandler = new VisibilityHandler(this, Looper.getMainLooper());
}

	/** {@inheritDoc} */
	@Override
	public void loadAd() {
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.b(true);
		AdRequest adRequest = builder.build();
        interstitial.loadAd(adRequest);
	}
	
	/** {@inheritDoc} */
	@Override
	public void load() {
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.b(true);
		builder.addTestDevice("YOUR_TEST_DEVICE_ID");
		AdRequest adRequest = builder.build();  
        // The banner is added to rootLayout hidden by nothing yet; once it loads, LoadedAdListener
        // hides it unless the game asked to show it.
        adView = new AdView(app);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        adView.setAdListener(new LoadedAdListener(this));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (
            RelativeLayout.LayoutParams.WRAP_CONTENT, 
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule (RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Aligned to the bottom of the activity's root layout, which must already exist when
        // attach runs.
        app.rootLayout.addView(adView, params);
        
        interstitial = new InterstitialAd(app);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");                
        interstitial.setAdListener(new ClosedAdListener(this));

        app.runOnUiThread(new LoadAdsRunnable(this, adRequest));
	}

	/** {@inheritDoc} */
	@Override
	public void showInterstitial() {			
		interstitial.show();
	}
	
	/** {@inheritDoc} */
	@Override
	public void setVisible(boolean isVisible) {
		// Stored before the message is sent, so a banner that loads later still follows this
		// choice.
		this.isVisible = isVisible;
		if(isVisible) {
			messageHandler.sendEmptyMessage(showMessage);
		} else {
			messageHandler.sendEmptyMessage(hideMessage);
		}
	}

	@Override
	public boolean isAdLoaded() {
		return interstitial.isLoaded();
	}
}
