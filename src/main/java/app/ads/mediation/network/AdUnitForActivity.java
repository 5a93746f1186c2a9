/*
 * Fixes the application type to AdsActivity, giving units its rootLayout and its UI thread.
 */
package app.ads.mediation.network;

import app.ads.AdsActivity;

public abstract class AdUnitForActivity extends AdUnitBase<AdsActivity> {
	public AdUnitForActivity(String name) { super(name); } 
}
