/*
 * Orders ad units by ascending priority; e.g. priorities 2 and 7 give 2 - 7 = -5, so 2 sorts
 * first.
 */
package app.ads.mediation;

import app.ads.mediation.network.AdUnit;

import java.util.Comparator;

class PriorityComparator implements Comparator<AdUnit> {
	final AdManager adManager;
	
	PriorityComparator(AdManager adManager) {
		this.adManager = adManager;
	}
	
	/** {@inheritDoc} */    	
	@Override
	public int compare(AdUnit unit1, AdUnit unit2) {
		return unit1.getPriority() - unit2.getPriority();
	}
}
