package app.screen;

import app.core.Gdx;
import app.core.assets.AssetManager;
import com.ixrilix.spinner.config.AppContext;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.F;
import com.badlogic.gdx.math.H;

public class Assets {
    /**
     * Scratch objects reused to avoid allocation; any caller may overwrite them, so values hold
     * only until the next use.
     */
    static Scratch scratchA = new Scratch();
    static Scratch scratchB = new Scratch();
    static H[] tempVectorsA = new H[4];
    static H[] tempVectorsB = new H[4];
    static H tempVectorA = new H();
    static H tempVectorB = new H();

    static {
        for (int i = 0; i < 4; i++) {
            tempVectorsB[i] = new H();
            tempVectorsA[i] = new H();
        }
    }

    /**
     * Throws ClassCastException if the application listener is not a ScreenHost.
     */
    public static ScreenHost getApp() {
        return (ScreenHost) Gdx.app.getListener();
    }

    /**
     * Unloading an unloaded path does nothing; errors are printed, not thrown.
     */
    public static void unloadAtlas(String path) {
        try {
            AssetManager assetManager = AppContext.instance.assetManager;
            if (assetManager.isLoaded(path)) {
                assetManager.unload(path);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Blocks in finishLoading on first use; later calls return the loaded atlas.
     */
    public static TextureAtlas loadAtlas(String path) {
        AssetManager assetManager = AppContext.instance.assetManager;
        if (!assetManager.isLoaded(path)) {
            assetManager.load(path, TextureAtlas.class);
            assetManager.finishLoading();
        }
        return assetManager.get(path, TextureAtlas.class);
    }

    static class Scratch {
        F bounds = new F();
    }
}
