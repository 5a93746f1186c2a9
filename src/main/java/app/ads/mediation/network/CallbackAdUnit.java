/*
 * A unit that plays rewarded video and reports through onResult whether a reward was earned.
 */
package app.ads.mediation.network;

public interface CallbackAdUnit extends AdUnit {
	public static interface ResultCallback {
        void onResult(boolean rewarded);
    }
	
	void showRewardedVideo(ResultCallback onClose);
}
