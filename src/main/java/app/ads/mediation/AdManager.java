/*
 * Owns the list of ad units and routes game requests to them by the interfaces they implement.
 * init must run first: the subclass fills the list in createAdUnits, each unit is attached to the
 * application (which loads it), then registry priorities are copied onto units whose names match.
 * The list-walking methods are synchronized on the manager, and dispose empties the list after
 * disposing each unit.
 */
package app.ads.mediation;

import app.ads.mediation.network.AdUnit;
import app.ads.mediation.network.CallbackAdUnit;
import app.ads.mediation.network.InterstitialAdUnit;
import app.ads.mediation.network.ToggleableAdUnit;
import com.badlogic.gdx.Application;

import com.badlogic.gdx.utils.Array;

public abstract class AdManager<TApplication extends Application> {
	protected TApplication app;    	
	protected Array<AdUnit> adUnits = new Array<AdUnit>();
	protected AdNetworkRegistry priorities = new AdNetworkRegistry();
	
	public AdManager(TApplication app) {
		this.app = app;
	}

	/**
	 * Units with no entry in the registry keep whatever priority they already had.
	 */
	private void applyPriorities() {
		for(AdUnit unit: adUnits) {
			if(priorities.priorityByName.keySet().contains(unit.getName())) {
				unit.setPriority(priorities.priorityByName.get(unit.getName()));
			} 						
		}
	}
	
	public synchronized void setBannerVisible(boolean isVisible) {
		for(AdUnit unit: adUnits) {		
			if(unit instanceof ToggleableAdUnit) {
				((ToggleableAdUnit)unit).setVisible(isVisible);
				// Only the first toggleable unit in list order receives the visibility change.
				break;
			}
		}
	}
	
	public synchronized void dispose() {
		for(AdUnit unit: adUnits) {
			unit.dispose();
		}
		
		adUnits.clear();
	}
    
	public final synchronized void init() {
		createAdUnits();
		
		for(AdUnit unit: adUnits) {
			unit.attach(app);
		}
		
		applyPriorities();
	}
	
	/**
	 * Shows first ready interstitial. If no one is ready, notifies interstitials to load.
	 */
	protected synchronized void showFirstReadyInterstitial() {
		Array<InterstitialAdUnit> interstitialUnits = new Array<InterstitialAdUnit>();
		
		for(AdUnit unit: adUnits) {
			if(unit instanceof InterstitialAdUnit) {
				interstitialUnits.add((InterstitialAdUnit)unit);
			}
		}
		
		// Ascending priority, so a lower number is tried first; e.g. priorities 1 and 5 try the
		// unit with 1 first.
		interstitialUnits.sort(new PriorityComparator(this));		
		
		for(InterstitialAdUnit unit: interstitialUnits) {
			if(unit.isAdLoaded()) {
    				unit.showInterstitial();
	    			return;};
		}
		
		// Reached only when none is ready: every interstitial unit is asked to load, and nothing
		// is shown on this call.
		for(InterstitialAdUnit unit: interstitialUnits) {
			unit.loadAd();
		}
	}
    
	public synchronized void showRewardedVideo(CallbackAdUnit.ResultCallback onClose) {
		for(AdUnit unit: adUnits) {		
			if(unit instanceof CallbackAdUnit) {
				((CallbackAdUnit)unit).showRewardedVideo(onClose);
			}
		}
	}
    	
	protected abstract void createAdUnits();	
	public abstract void scheduleInterstitial();
}
