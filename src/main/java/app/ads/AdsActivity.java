package app.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.ads.mediation.AdManager;
import app.ads.mediation.AdManagerBridge;
import app.ads.mediation.AdNetworkManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import app.game.core.MainGame;

import java.io.File;

/**
 * Hosts the game view and the ad units in one RelativeLayout, and clears app data on destroy.
 */
public class AdsActivity extends AndroidApplication {
	public RelativeLayout rootLayout;
    AdManager adManager;
	
	/**
	 * Deletes everything in the app's data folder except the lib folder
	 */
	public void deleteAppData() {
		// The parent of the cache folder is the app's data folder, so every sibling of cache is
		// visited.
		File cache = this.getCacheDir();
		File appDir = new File(cache.getParent());
		if(appDir.exists()){
		    String[] children = appDir.list();
		    for(String name : children){
		        // Entries named "lib" are skipped; everything else is emptied.
		        if(!name.equals("lib")){
		            deleteRecursively(new File(appDir, name));
		        }
		    }
		}
	}
	
	/** {@inheritDoc} */
	@Override
    protected void onCreate (Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // rootLayout must exist before the ad units start, because they add their views to it.
        rootLayout = new RelativeLayout (this);
        setContentView(rootLayout);
        adManager = new AdNetworkManager(this);
        // Create the game view
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
        config.useCompass = false;
        config.useWakelock = false;
        // The game reaches ads only through the bridge, never through adManager directly.
        View gameView = initializeForView(new MainGame(new AdManagerBridge(this, adManager)), config);
        rootLayout.addView(gameView);
        // Started after the game view is added, so views the ad units add later sit above it in
        // the layout. Run on the UI thread, because the units create and add views.
        runOnUiThread(new MediationStarter(this));
    }
	
	@Override
	protected void onDestroy () {
		// Data is deleted first, then ad units are disposed, then the platform teardown runs.
		this.deleteAppData();
		adManager.dispose();
        super.onDestroy();
	}

	/**
	 * Deletes a file, or the contents of a folder recursively (the folder itself is kept)
	 * @param f File to delete
	 * @return true if everything was deleted
	 */
    public static boolean deleteRecursively(File f) {
        boolean deleted = true;
        if (f != null) {
            if (f.isDirectory()) {
                String[] children = f.list();
                deleted = true;
                for (int x = 0; x < children.length; x++) {
                    // The recursive call comes first so every child is still tried after an
                    // earlier failure.
                    deleted = deleteRecursively(new File(f, children[x])) && deleted;
                }
            } else {
                deleted = f.delete();
            }
        }

        return deleted;
    }
}
