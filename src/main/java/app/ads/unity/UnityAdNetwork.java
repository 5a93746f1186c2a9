package app.ads.unity;

import app.ads.mediation.network.AdUnitForActivity;
import app.ads.mediation.network.CallbackAdUnit;
import app.ads.mediation.network.InterstitialAdUnit;

import com.unity3d.ads.UnityAds;

public class UnityAdNetwork extends AdUnitForActivity implements InterstitialAdUnit, CallbackAdUnit {
    private UnityRewardListener listener;

    public UnityAdNetwork(String name) {
        super(name);
    }

    @Override
    public void dispose() {

    }

    @Override
    public void loadAd() {
        // Unity fetches its placements itself once initialized, so there is nothing to request.
    }

    @Override
    public boolean isAdLoaded() {
        // Readiness is checked on the "video" placement only, not on "rewardedVideo".
        return UnityAds.isReady("video");
    }

    @Override
    public void load() {
        listener = new UnityRewardListener();
        UnityAds.initialize(app, "YOUR_UNITY_GAME_ID", listener);
    }

    @Override
    public void showInterstitial() {
        UnityAds.show(app, "video");
    }

    @Override
    public void showRewardedVideo(CallbackAdUnit.ResultCallback callback) {
        // The listener is created only in load(), so load() must run before this.
        listener.setCallback(callback);
        UnityAds.show(app, "rewardedVideo");
    }
}
