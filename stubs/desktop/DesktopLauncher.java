// Desktop stand-in for the Android host (AdsActivity): runs the game in an LWJGL3 window with an
// AdCallback that shows no ads. Not part of the Android app.
package desktop;

import app.ads.mediation.AdCallback;
import app.ads.mediation.network.CallbackAdUnit;
import app.game.core.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {

    /** Stand-in for the ad layer: banners and interstitials show nothing; a rewarded video
     *  "finishes" on a later frame, never inside the call. */
    static class DesktopAds implements AdCallback {
        @Override public void setVisible(boolean isVisible) {}
        @Override public void showInterstitial() {}
        /**
         * Always reports success, so every rewarded video counts as watched, unlike a real ad,
         * which can be skipped or fail.
         */
        @Override public void showRewardedVideo(CallbackAdUnit.ResultCallback cb) {
            Gdx.app.postRunnable(() -> cb.onResult(true));
        }
    }

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Spinner");
        config.setWindowedMode(480, 800);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new MainGame(new DesktopAds()), config);
        // The app loop has ended (window closed); end the JVM too, as the game keeps a non-daemon Timer.
        System.exit(0);
    }
}
