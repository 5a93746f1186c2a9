package app.ads;

/**
 * Runs adManager.init() on the UI thread; the activity's adManager must be set before this runs.
 */
class MediationStarter implements Runnable {
	final AdsActivity activity;
	
	MediationStarter(AdsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.adManager.init();		
	}

}
