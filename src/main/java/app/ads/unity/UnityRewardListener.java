/*
 * Receives Unity Ads lifecycle events and turns each finished placement into a true or false
 * result for the callback last set; ready, start and error events are ignored, and nothing is
 * reported while no callback is set.
 */
package app.ads.unity;

import app.ads.mediation.network.CallbackAdUnit;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityRewardListener implements IUnityAdsListener {
    private CallbackAdUnit.ResultCallback callback;

    public void setCallback(CallbackAdUnit.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUnityAdsReady(String placementId) {

    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // Only a rewardedVideo placement that finished neither SKIPPED nor ERROR counts as
        // success; any other placement, such as video, reports false.
        if (!placementId.equals("rewardedVideo") || finishState == UnityAds.FinishState.SKIPPED|| finishState == UnityAds.FinishState.ERROR) {

            if (callback != null) {
                callback.onResult(false);
            }

        } else {

            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

    }
}
