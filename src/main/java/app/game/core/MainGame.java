/*
 * Acts as the top-level screen host. On create it registers itself as the session dispatcher,
 * clears listeners, loads assets and opens the loading screen; pause flushes saved progress. Its
 * static fields hold the ad callback and a transition counter, which screens share through
 * maybeShowInterstitial.
 */
package app.game.core;

import app.ads.mediation.AdCallback;
import app.screen.ScreenHost;
import com.ixrilix.spinner.common.Assets;
import com.ixrilix.spinner.ui.loading.LoadingScreen;
import game.session.Dispatcher;
import game.session.EventPayload;
import game.session.EventUtil;
import game.session.GameManager;

/**
 * ゲーム本体.
 */
public class MainGame extends ScreenHost implements Dispatcher {

	// 広告表示間隔（何画面ごとに表示するか）
	static public int adInterval = 3;
	static public int screenCount = 0;
	// 広告コールバック参照
	static public AdCallback adService;

	public MainGame(AdCallback ads) {
		adService = ads;
	}

	/**
	 * 広告表示判定。画面遷移時に呼ぶ。
	 */
	static public void maybeShowInterstitial() {
		// Each screen transition adds one; with adInterval 3 the ad shows on counts 3, 6, 9 and so
		// on.
		screenCount++;
		if (screenCount == 1) return; // 初回は表示しない
		if (screenCount % adInterval == 0 && adService != null) {
			adService.showInterstitial();
		}
	}

	@Override
	public void dispatch(int channel, EventPayload payload) {

	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void create() {
		super.create();
		// set context dispatcher
		GameManager.getInstance().setDispatcher(this);

		EventUtil.clearListener(20);

		// load assets
		Assets.instance.load(new com.badlogic.gdx.assets.AssetManager());

		setScreen(new LoadingScreen(this)); // initial screen
		swapScreen();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void pause() {
		super.pause();
		if (GameManager.getInstance() != null) {
			// flush
			GameManager.getInstance().getProgress().flush();
		}
	}
}
