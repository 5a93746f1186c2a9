package app.ads.mediation.admob;

import android.view.View;

/**
 * Keeps the banner hidden once it loads, until setVisible(true) is called; then every load keeps it shown.
 */
class LoadedAdListener extends com.google.android.gms.ads.AdListener {
	final AdmobBannerUnit owner;
	LoadedAdListener(AdmobBannerUnit owner) {
		this.owner = owner;
	}

	@Override
    public void onAdLoaded() {
		owner.adView.setVisibility(owner.isVisible ? View.VISIBLE : View.GONE);
    }        
}
