// Stand-in for the Unity Ads SDK's UnityAds; it serves no real ads. Every placement is ready once
// initialized, and show() reports start then finish COMPLETED, later on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean initialized;

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    /**
     * Only two of the SDK's error values.
     */
    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    private UnityAds() {
    }

    /**
     * The activity and game ID are ignored, and onUnityAdsReady is never called, unlike the SDK.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onUnityAdsStart(placementId);
                target.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
