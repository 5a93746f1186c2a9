/*
 * Timed spinner screen. It uses three stages that share one viewport and batch: the inherited
 * stage holds the background, the backdrop stage holds a TimedLevel, and the spin stage holds the
 * HUD, the speed label and spin select buttons. Each frame it acts on all stages, clears the
 * screen, draws back to front, ticks the payout timer, and every fifth frame collects newly
 * unlocked spinners. The constructor runs init before setupActors because setupActors fills the
 * stages that init creates. Back navigation goes straight to a new MenuScreen.
 */
package app.game.level;

import app.ads.mediation.AdCallback;
import app.game.core.MainGame;
import app.game.core.MenuScreen;
import app.ui.popup.GameHud;
import app.screen.ExitGuard;
import app.screen.ScreenHost;
import game.session.GameManager;
import game.session.EventPayload;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.ixrilix.spinner.common.Assets;
import com.ixrilix.spinner.common.ScreenLayout;
import com.ixrilix.spinner.common.AudioManager;

public class ModernSpinnerScreen extends SpinnerLevel {
    Stage backdropStage;
    Stage spinStage;
    InputMultiplexer inputMux;
    TimedLevel  spinnerView;
    GameHud hud;
    /**
     * Frames remaining before the next refreshSpins.
     */
    int refreshCounter = 3;
    /**
     * Reused buffer for unlocked ids and cleared at each refresh.
     */
    Array<Integer> pendingSpins = new Array<Integer>();

    public ModernSpinnerScreen(ScreenHost screenStack) {
        super(screenStack);
        init();
        setupActors();
    }

    private void init() {
        // 180 pixels per unit; the inverse scale is updated with it.
        setUnitsToPixels(180.0F);
        Viewport viewport = new com.badlogic.gdx.utils.viewport.ExtendViewport(ScreenLayout.baseWidth, ScreenLayout.designHeight);
        viewport.apply(true);
        this.backdropStage = new Stage(viewport, host.getBatch());
        new ViewportFitter(ScreenLayout.baseWidth, ScreenLayout.designHeight).
                fitViewport(this.backdropStage, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Uses the same viewport as the backdrop stage, so touches map identically on both.
        this.spinStage = new Stage(viewport, host.getBatch());
        // The multiplexer offers events in array order, so the HUD stage sees touches first.
        InputProcessor[] stages = new InputProcessor[]{this.spinStage, getStage(), this.backdropStage};
        this.inputMux = new InputMultiplexer(stages);
        Drawable drawable = Assets.instance.backgrounds.get(GameManager.getInstance().getProgress().getEquippedBackground());
        Actor backgroundImage = new Image(drawable);
        backgroundImage.setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);
        this.stage.addActor(backgroundImage);
    }

    @Override
    public ModernSpinnerScreen setState(EventPayload payload) {
        // The base fills the payload first, then the back target and style keys are added. It
        // returns this for chaining.
        super.setState(payload);
        payload.put("backClass", MenuScreen.class);
        payload.put("oType", "oldStyle");
        return this;
    }

    @Override
    public void selectSpin(int spinIndex) {
        // Saves the choice before swapping the wheel; setupActors reads it back when the screen is
        // built again.
        GameManager.getInstance().getProgress().setCurrentSpin(spinIndex);
        this.spinnerView.replaceWheel(GameManager.getInstance().getSpinnerDefs().get(spinIndex));
    }

    @Override
    public void awardReward(int coins) {
        // Ignores zero or negative amounts entirely: no coins, no event, no sound.
        if (coins > 0) {
            GameManager.getInstance().getProgress().addCoins(coins);
            GameManager.getInstance().getListeners().dispatch(null, 50);
            this.hud.pulseCoins();
            AudioManager.playAddGold();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (this.spinnerView != null)
            this.spinnerView.dispose();
    }

    @Override
    public float payoutScale() {
        // Doubles the base payout scale, so 1/600 becomes 1/300.
        return super.payoutScale() * 2.0F;
    }

    @Override
    public ScoreSource getScoreSource() {
        return this.spinnerView;
    }

    /**
     * Appends ids unlocked by level, by current score and by best score to the cleared buffer,
     * then hands them to claimIndices.
     */
    void refreshSpins() {
        if (this.spinnerView != null) {
            this.pendingSpins.clear();
            SpinOrganizer organizer = GameManager.getInstance().getSpinOrganizer();
            organizer.collectLocked(this.pendingSpins);
            organizer.collectTimed(this.pendingSpins, this.spinnerView.getScore());
            organizer.collectSpecial(this.pendingSpins, this.spinnerView.bestScore);
            WheelUtils.claimIndices(this, this.pendingSpins);
        }
    }

    /**
     * A pending action is applied and left on the stack by peek. Otherwise state 2 blocks leaving.
     * Any other state replaces this screen with a new MenuScreen.
     */
    void goBack() {
        if (this.actionStack.size > 0) {
            this.actionStack.peek().apply(this);
            return;
        }
        if (this.state != 2) {
            host.replaceScreen(new MenuScreen(host));
        }
    }

    /**
     * The body updater and speed label share the config that progress names as current, so the
     * physics and speed readout match the displayed wheel.
     */
    void setupActors() {
        this.spinnerView = new TimedLevel(this);
        this.backdropStage.addActor(this.spinnerView);
        WheelConfig spinner = GameManager.getInstance().getSpinnerDefs().get(GameManager.getInstance().getProgress().getCurrentSpin());
        this.spinnerView.init(new ModernBodyUpdater(this, spinner));
        this.hud = new GameHud(0, true);
        this.hud.setSession(this);
        this.hud.setDelay(0.42F);
        this.spinStage.addActor(this.hud);
        SpinsPerMinuteLabel speedLabel = new ModernSpeedProvider(this, spinner);
        speedLabel.setLabel(this.hud.speedLabel);
        this.spinStage.addActor(speedLabel);
        this.hud.setStatus(WheelUtils.formatCount(this.spinnerView.bestScore));
    }

    @Override
    public void show() {
        super.show();
        // Reinstalled on each show because the input processor is global.
        Gdx.input.setInputProcessor(this.inputMux);
        MainGame.maybeShowInterstitial();
    }

    @Override
    public void addSpinner(int spinIndex) {
        // Each call adds a new button and does not check for existing ones, so repeated calls with
        // the same index stack buttons.
        this.spinStage.addActor(new SpinSelectButton(this, spinIndex, spinIndex));
    }

    @Override
    public void render(float delta) {
        // Acts on every stage before drawing. Drawing order stage, backdrop, spin puts the HUD on
        // top.
        super.render(delta);
        this.stage.act(delta);
        this.backdropStage.act(delta);
        this.spinStage.act(delta);
        getPayoutTimer().tick(delta);
        Gdx.gl.glClearColor(this.background.r, this.background.g, this.background.b, this.background.a);
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.draw();
        this.backdropStage.draw();
        this.spinStage.draw();
        // Look for newly unlocked spinners every few frames.
        if (this.refreshCounter-- < 0) {
            this.refreshCounter = 3;
            refreshSpins();
        }
        if (ExitGuard.consumeExitPress()) {
            goBack();
        }
        AdCallback adCallback = MainGame.adService;
        // Only when an ad service exists, it is set visible on every frame.
        if (adCallback != null) adCallback.setVisible(true);
    }
}
