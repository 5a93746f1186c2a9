/*
 * Builds the title menu: a background image under a centered table holding the logo and three
 * animated buttons that share one click listener. onSelected routes each button name to a spinner
 * screen or the settings dialog. show installs input, animates the logo and buttons and counts the
 * transition for ads. Each render frame acts and draws the stage, runs the optional afterRender
 * hook, handles exit presses, updates the spinning-sound fade and keeps the ad visible.
 */
package app.game.core;

import app.game.level.ClassicSpinnerScreen;
import app.game.level.ModernSpinnerScreen;
import app.screen.BaseScreen;
import app.screen.ExitGuard;
import app.screen.ScreenHost;
import app.ui.popup.SettingsDialog;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ixrilix.spinner.common.Assets;
import com.ixrilix.spinner.common.AudioManager;
import com.ixrilix.spinner.common.ScreenLayout;
import com.ixrilix.spinner.ui.widget.AnimatedButton;
import game.session.EventPayload;
import game.session.GameManager;

/**
 * ゲームの最初の画面となる、メインメニュー(タイトル)画面.
 */
public class MenuScreen extends BaseScreen {
  
  private static final short[] fieldSizes = {725, 60};
  private static final short[] centerPosition = {450, 350};
  private Skin skin;

  final float margin = 10f;
  private AnimatedButton freeSpinButton;
  private AnimatedButton timeSpinButton;
  private AnimatedButton settingsButton;

  /**
   * Seconds counted by updateSoundParams, which adds to it only while activeSoundId is
   * non-negative; it drives the fade that starts after 10 s.
   */
  float elapsed = 0f;

  private Image logo;


	InputMultiplexer inputs;
  public Runnable afterRender;

  Image backgroundImage;

	public MenuScreen(ScreenHost host) {
		super(host);
		buildUi();
	}

	float pitch = 2;
	/**
	 * A negative id means no sound is tracked, so updateSoundParams changes nothing.
	 */
	long activeSoundId = -1;
	float volume = 1f;

  private void updateSoundParams(float deltaTime) {
  	if (activeSoundId >= 0) {
		com.badlogic.gdx.audio.Sound sound = Assets.instance.spinningSound;
		// Volume and pitch are passed before being recomputed below, so each call applies the
		// values computed on the previous call.
		sound.setVolume(activeSoundId, volume);
		sound.setPitch(activeSoundId, pitch);

		if (elapsed > 10) {
			// 10秒経過後から段々と音量とピッチを落とす
			float t = (elapsed - 10) / 10f; // 0→1
			volume = 1f - t;
			pitch = 2f - t * 1.5f; // 2.0 → 0.5
			// Volume stays at 0 from 20 s on. The pitch reaches its 0.3 floor at t of about 1.13,
			// near 21.3 s.
			volume = Math.max(volume, 0f);
			pitch = Math.max(pitch, 0.3f);
		}
		elapsed += deltaTime;
	}
  }

	private void buildUi() {

		skin = Assets.instance.uiSkin;

		final Table table = new Table();
		// The panel covers the design area and is centered by taking half its size off the
		// screen's half-extents.
		table.setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);

		// then center this panel in the frame
		table.setPosition(
				ScreenLayout.halfWidth  - table.getWidth()  * 0.5f,
				ScreenLayout.halfHeight - table.getHeight() * 0.5f
		);

		table.pad(0f);

		// ---- Background ----
		final Image background = new Image(Assets.instance.backgrounds.get(0));
		backgroundImage = background;
		background.setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);

		stage.addActor(background);

		Drawable logoDrawable = skin.getDrawable("image_app_name");

		// ---- logo --------------------
		logo = new Image(logoDrawable);

		// ---- start button ----
		float buttonWidth = 312.0334f;
		float buttonHeight = 104.5666f;

		// All three buttons start from this point: right of center by 124 * scaleY and below
		// center by 54 * scaleY.
		float buttonX = ScreenLayout.halfWidth  - buttonWidth  * 0.5f + 124f * ScreenLayout.scaleY;
		float buttonY = ScreenLayout.halfHeight - buttonHeight * 0.5f - 54f * ScreenLayout.scaleY;

		freeSpinButton = new AnimatedButton(skin, "free_spin");
		// This name must match a case in onSelected, or the click is ignored.
		freeSpinButton.setName("button_free_spin");
		freeSpinButton.invalidate();
		freeSpinButton.setPressedScale(0.92f);
		freeSpinButton.setSize(buttonWidth, buttonHeight);
		freeSpinButton.setPosition(buttonX, buttonY);

 		this.timeSpinButton = new AnimatedButton(skin, "time_spin");
 		this.timeSpinButton.setName("button_time_spin");
 		this.timeSpinButton.invalidate();
 		this.timeSpinButton.setPressedScale(0.92f);
 		this.timeSpinButton.setSize(buttonWidth, buttonHeight);
 		this.timeSpinButton.setPosition(buttonX, buttonY);


 		this.settingsButton = new AnimatedButton(skin, "settings");
 		this.settingsButton.setName("button_settings");
 		this.settingsButton.invalidate();
 		this.settingsButton.setPressedScale(0.92f);
 		this.settingsButton.setSize(buttonWidth, buttonHeight);
 		this.settingsButton.setPosition(buttonX, buttonY);

 		/** logo */
		logo.setSize(376.60638f, 199.96799f);


		// One shared listener serves all three buttons, so onSelected tells them apart by name.
		freeSpinButton.addListener(clickListener);
		this.timeSpinButton.addListener(clickListener);
		this.settingsButton.addListener(clickListener);


		// Rows from top to bottom: the logo with 50 px below it, then the three buttons with 5 px
		// padding, and 90 px below the last.
		table.add(logo).size(376.60638f, 199.96799f).padBottom(50f);
		table.row();
		table.add(freeSpinButton).size(buttonWidth, buttonHeight).pad(5f);
		table.row();
		table.add(this.timeSpinButton).size(buttonWidth, buttonHeight).pad(5f);
		table.row();
		table.add(this.settingsButton).size(buttonWidth, buttonHeight).pad(5f).padBottom(90f);

		// The background was added first, so the stage draws it beneath the table.
		stage.addActor(table);

		/** scene holder */
		inputs = new InputMultiplexer(stage);
	}

	@Override
  public void onSelected(String tag) {
	  AudioManager.playButton();

	  // タグに応じて処理を振り分ける
	  switch (tag)
  	{
	  case "button_free_spin":
		  ClassicSpinnerScreen spinnerScreen = new ClassicSpinnerScreen(host);
          // Each spinner screen gets a fresh, empty payload as its state before it becomes
          // current.
          spinnerScreen.setState(new EventPayload());
		  host.setScreen(spinnerScreen);
          break;
	  case "button_time_spin":
		  ModernSpinnerScreen modernSpinnerScreen = new ModernSpinnerScreen(host);
          modernSpinnerScreen.setState(new EventPayload());
		  host.setScreen(modernSpinnerScreen);
		  break;
	  case "button_settings":
		  /** 設定画面ポップアップを開く */
		  final SettingsDialog dialog = new SettingsDialog();
		  // The dialog lays itself out against this stage before it is added on top of the menu.
		  dialog.buildLayout(stage);
		  stage.addActor(dialog);
		  break;
	  default:
          break;
    }
  }

	void checkLifetime() {
		if (GameManager.getInstance() != null) {
			GameManager.getInstance().checkLifetime();
		}
	}


  @Override
  public void show() {
	  super.show();
	  // The processor is set again on every show because other screens install their own.
	  Gdx.input.setInputProcessor(inputs);

	  checkLifetime();

		// The origin is centered so the scale animation grows the logo around its middle.
		logo.setOrigin(logo.getWidth() / 2, logo.getHeight() / 2);

		// The logo snaps at once to 0.8 alpha and 0.92 scale, then eases over 3 s to full alpha
		// and scale with pow5Out.
		logo.addAction(Actions.sequence(
				Actions.parallel(
						Actions.alpha(0.8f, 0f),
						Actions.scaleTo(0.92f, 0.92f, 0f)
				),
				Actions.parallel(
						Actions.alpha(1f, 3f),
						Actions.scaleTo(1f, 1f, 3f, Interpolation.pow5Out)
				)
		));
		freeSpinButton.fadeIn(0.08f); timeSpinButton.fadeIn(0.18f); settingsButton.fadeIn(0.28f);

	  // 広告表示判定
	  MainGame.maybeShowInterstitial();
  }

  @Override
  public void render (float deltaTime) {

	  stage.act();

      // The clear colour comes from the screen's background colour, not from backgroundImage.
      Gdx.gl.glClearColor(background.r, background.g, background.b, background.a);
	  // 背景クリア
	  Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	  Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

	  // ステージ描画
	  stage.draw();

      // The optional hook runs after the stage is drawn, once per frame.
      if (afterRender != null) {
          afterRender.run();
      }

	  if (ExitGuard.consumeExitPress()) {
		  onExitPress();
	  }

	  // The spinning-sound fade advances after drawing, by this frame's delta.
	  updateSoundParams(deltaTime);


	  // 広告表示
	  if (MainGame.adService != null) {
		  // The ad is set visible again on every frame while this screen renders.
		  MainGame.adService.setVisible(true);
	  }
  }

  @Override
  public void resize (int width, int height) {
	  super.resize(width, height);
  }

	void onExitPress() {
	}
}
