/*
 * Applies banner visibility messages on its looper: code 0 sets the view GONE, which also frees
 * its layout space, and code 1 makes it visible. Any other code is ignored.
 */
package app.ads.mediation.admob;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class VisibilityHandler extends Handler {
	final AdmobBannerUnit owner;

	VisibilityHandler (AdmobBannerUnit owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			owner.adView.setVisibility(View.GONE);
			break;
			
		case 1: 
			owner.adView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
