/*
 * Tests AdsActivity under Robolectric with the real libGDX Android backend, shadowing only
 * AndroidGraphics.checkGL20 so the GL check passes without a device. Setup creates the activity
 * and reads the AdManager's private unit list through reflection. It then takes the activity
 * through start, resume and visible and drains the main looper. Each test drives the game's ad
 * service and idles the looper again, since the effects on views and ad units only show once the
 * main looper has run.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import app.ads.mediation.AdManager;
import app.ads.mediation.admob.AdmobBannerUnit;
import app.ads.mediation.network.AdUnit;
import app.game.core.MainGame;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Starts the real AdsActivity; only the device's GL check is shadowed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsActivityTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AdsActivityTest {

    /**
     * instrumentedPackages in the Config lets Robolectric apply this shadow to the backend class,
     * which lies outside the Android SDK.
     */
    @Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    ActivityController<AdsActivity> controller;
    AdsActivity activity;
    /**
     * The AdManager's own array, read by reflection, so tests see the live units.
     */
    Array<AdUnit> units;

    @Before
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        controller = Robolectric.buildActivity(AdsActivity.class).create();
        activity = controller.get();
        // adUnits cannot be accessed from here, so setAccessible is required before reading it.
        Field field = AdManager.class.getDeclaredField("adUnits");
        field.setAccessible(true);
        units = (Array<AdUnit>) field.get(activity.adManager);
        // The units are started on the UI thread within onCreate: views added, priorities set.
        assertEquals(3, units.size);
        assertEquals(4, units.get(2).getPriority());
        // Before start, the root layout already holds two children.
        assertEquals(2, activity.rootLayout.getChildCount());
        // The looper is idled after the lifecycle calls, so the tasks they posted run before any
        // test.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        // screenCount is static, so it is reset for the next test.
        MainGame.screenCount = 0;
    }

    @Test
    public void hostsGameViewAndBannerWhichTheGameShowsAndHides() {
        assertEquals(2, activity.rootLayout.getChildCount());
        View banner = activity.rootLayout.getChildAt(1);
        // The banner starts hidden until the game asks for it.
        assertEquals(View.GONE, banner.getVisibility());
        MainGame.adService.setVisible(true);
        // setVisible takes effect only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((AdView) banner).loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a refresh keeps the banner that the game shows", View.VISIBLE, banner.getVisibility());
        MainGame.adService.setVisible(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    /**
     * Three calls in a row: the first two leave the loaded ad in place and the third shows it, so
     * isAdLoaded turns false.
     */
    @Test
    public void everyThirdScreenChangeShowsTheFirstLoadedInterstitial() {
        AdmobBannerUnit admob = (AdmobBannerUnit) units.get(0);
        assertEquals(1, admob.getPriority());
        assertTrue(admob.isAdLoaded());
        MainGame.maybeShowInterstitial();
        MainGame.maybeShowInterstitial();
        assertTrue(admob.isAdLoaded());
        MainGame.maybeShowInterstitial();
        assertFalse(admob.isAdLoaded());
        // Closing the interstitial loads the next one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(admob.isAdLoaded());
    }

    @Test
    public void finishedRewardedVideoReportsSuccess() {
        final Boolean[] result = new Boolean[1];
        MainGame.adService.showRewardedVideo(success -> result[0] = success);
        // There is no result before the looper runs; the callback arrives only on the main
        // thread's later pass.
        assertSame(null, result[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, result[0]);
    }

    @Test
    public void destroyEmptiesTheDataFolderButLib() throws Exception {
        // The app data directory is the cache directory's parent.
        File appDir = activity.getCacheDir().getParentFile();
        File lib = new File(appDir, "lib/keep.so");
        File prefs = new File(appDir, "shared_prefs/spinner.xml");
        lib.getParentFile().mkdirs();
        prefs.getParentFile().mkdirs();
        assertTrue(lib.createNewFile() && prefs.createNewFile());
        // Destroy empties shared_prefs but keeps the folder itself and everything under lib.
        controller.pause().stop().destroy();
        assertTrue(lib.exists());
        assertFalse(prefs.exists());
        assertTrue(prefs.getParentFile().exists());
    }
}
