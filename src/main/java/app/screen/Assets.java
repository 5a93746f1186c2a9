/*
 * Static helpers for the screen package: reach the running ScreenHost, and load or unload texture
 * atlases through one shared AssetManager; it also keeps reusable scratch vectors and rectangles.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Assets {
    static Scratch scratchA = new Scratch();
    static Scratch scratchB = new Scratch();
    static Vector2[] tempVectorsA = new Vector2[4];
    static Vector2[] tempVectorsB = new Vector2[4];
    static Vector2 tempVectorA = new Vector2();
    static Vector2 tempVectorB = new Vector2();

    static {
        // Fills both four-slot arrays at class load, since a new Vector2 array holds only nulls.
        for (int i = 0; i < 4; i++) {
            tempVectorsB[i] = new Vector2();
            tempVectorsA[i] = new Vector2();
        }
    }

    public static ScreenHost getApp() {
        // The cast throws ClassCastException unless the running application listener is a
        // ScreenHost.
        return (ScreenHost) Gdx.app.getApplicationListener();
    }

    public static void unloadAtlas(String path) {
        try {
            AssetManager assetManager = com.ixrilix.spinner.common.Assets.instance.assetManager;
            // A path that is not loaded is skipped, and any error is printed and swallowed so the
            // caller carries on.
            if (assetManager.isLoaded(path)) {
                assetManager.unload(path);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static TextureAtlas loadAtlas(String path) {
        AssetManager assetManager = com.ixrilix.spinner.common.Assets.instance.assetManager;
        if (!assetManager.isLoaded(path)) {
            assetManager.load(path, TextureAtlas.class);
            // finishLoading() blocks until every queued asset is done, not only this atlas; an
            // atlas that is already loaded is returned at once.
            assetManager.finishLoading();
        }
        return assetManager.get(path, TextureAtlas.class);
    }

    static class Scratch {
        Rectangle bounds = new Rectangle();
    }
}
