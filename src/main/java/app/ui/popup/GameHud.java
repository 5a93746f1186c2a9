/*
 * Builds the in-game heads-up layer: a table of pause, coin, level, score, speed, optional timer,
 * shop and end controls, plus an experience bar drawn from two stretched images. Each frame act
 * refreshes the bar, the score and, in timed mode, the countdown from the player progress and the
 * session's score source. onEnter registers this object for a fixed set of event codes, and
 * onEvent turns each code into a UI change such as coin refresh, level pulse, end-button toggle or
 * round finish. setSession must be called before onEnter and act, since both read session, and
 * updateTimer reads gameState, which only onEnter assigns. finishRound moves the session into a
 * finished state once and queues a timeout hook and the new-record dialog as actions on this
 * actor.
 */
package app.ui.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.Locale;

import app.game.level.ScoreSource;
import app.game.level.ShopScreen;
import app.game.level.SpinnerLevel;
import app.screen.NavigableScreen;
import app.widget.ProgressBar;
import game.session.EventPayload;
import game.session.GameManager;
import game.session.ListenerRegistry;
import game.session.SpinnerProgress;
import com.ixrilix.spinner.common.Assets;
import com.ixrilix.spinner.common.ScreenLayout;
import com.ixrilix.spinner.ui.widget.AnimatedButton;
import com.ixrilix.spinner.ui.label.ShaderLabel;

public class GameHud
        extends PopupBase
        implements ListenerRegistry.Listener<EventPayload>
{

    /**
     * Seconds that finishRound waits before ShowRecordAction opens the record dialog; set through
     * setDelay and 0 until then.
     */
    float delay;
    /**
     * Receives the event type whenever onEvent gets code 31 or 32.
     */
    int mode;

    private Skin skin;
    private AnimatedButton pauseButton, plusButton, endButton, shopButton;
    private ShaderLabel coinsLabel,
            levelLabel,
            bestScoreLabel,
            currentScoreLabel,
            timeLeftLabel;
    public ShaderLabel speedLabel;
    ProgressBar progressBar;
    Image progressBack, progressFront;

    /**
     * Front-bar width at full progress: the 280-wide back minus 2, so 278.
     */
    float progressFullWidth;
    /**
     * Fixed before init runs; picks best time over high score for the best label, adds the timer
     * rows to the layout, and turns on updateTimer in act.
     */
    public boolean timedMode = false;
    ScoreSource gameState;

    /**
     * Both scales are set to 1 in the constructor and never changed.
     */
    final float initialScale;

    SpinnerLevel session;
    SpinnerProgress player;
    /**
     * Set when the watch-video dialog opens and cleared by refreshCoins.
     */
    WatchVideoDialog currentPopup;
    final float defaultScale;
    /**
     * Score and time buffers are reused each frame, cleared with setLength(0) before each new
     * string.
     */
    private StringBuilder scoreBuffer;
    private StringBuilder timeBuffer;
    /**
     * One payload reused by every finishRound: recycled, filled from the event data, then handed
     * to NewRecordDialog.
     */
    final EventPayload params;

    /**
     * timedMode is stored before init because the layout branches on it; modal is set false only
     * after init finishes.
     */
    public GameHud(int id, boolean timedMode) {
        super(id);

        initialScale = 1.f;
        defaultScale = 1.f;
        currentPopup = null;
        scoreBuffer = new StringBuilder(32);
        timeBuffer = new StringBuilder(12);
        params = new EventPayload();
        this.timedMode = timedMode;
        init();
        modal = false;
    }

    private void init() {
        // Player progress is cached here and read every frame by updateProgress and by the level
        // and coin refreshes.
        skin = Assets.instance.uiSkin;
        player = GameManager.getInstance().getProgress();

        Table root = new Table();
        root.setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);
        root.pad(0f);

        pauseButton = new AnimatedButton(skin, "pause");
        pauseButton.setName("button_pause");
        pauseButton.invalidate();
        pauseButton.setPressedScale(0.92f);
        pauseButton.setSize(112.57142857142857f, 96);
        pauseButton.addListener(new PauseClickListener(this));

        Table coinsBox = new Table();
        coinsBox.setSize(10f, 10f);
        coinsBox.setBackground(skin.getDrawable("image_coins"));
        coinsBox.pad(0f);

        Image coinImage = new Image(skin.getDrawable("image_coin"));
        // The constructor text is a placeholder that is replaced right away by the real coin
        // count.
        coinsLabel = new ShaderLabel("1999", skin, "coins");
        coinsLabel.setAlignment(Align.right);
        coinsLabel.setFontScale(0.23f);
        coinsLabel.setText(Long.toString(player.getCoinCount()));

        plusButton = new AnimatedButton(skin, "plus");
        plusButton.setName("button_plus");
        plusButton.invalidate();
        plusButton.setPressedScale(0.92f);
        plusButton.setSize(89.375f, 85.625f);
        plusButton.addListener(new VideoOfferClickListener(this));

        Table levelLine = new Table();

        Table levelLabelBox = new Table();
        levelLabelBox.setSize(10f, 10f);
        levelLabelBox.setBackground(skin.getDrawable("image_level"));
        levelLabelBox.pad(0f);

        levelLabel = new ShaderLabel("LVL 10", skin, "level");
        levelLabel.setAlignment(Align.center);
        levelLabel.setFontScale(0.19f);
        levelLabel.setText("LVL " + player.getCurrentLevel());

        Image bestScoreImage = new Image(skin.getDrawable("image_best"));
        Image currentScoreImage = new Image(skin.getDrawable("image_score"));

        Table scoreRow = new Table();

        bestScoreLabel = new ShaderLabel("0", skin, "best_score");
        bestScoreLabel.setAlignment(Align.left);
        bestScoreLabel.setFontScale(0.23f);

        // The same label shows the best time in timed mode and the high score otherwise.
        if (!timedMode) {
            bestScoreLabel.setText(Long.toString(player.getHighScore()));
        } else {
            bestScoreLabel.setText(Long.toString(player.getBestTime()));
        }

        // Seeds the buffer with "0" so the label matches the placeholder until updateScore first
        // runs in a scoring state.
        scoreBuffer.append("0");
        currentScoreLabel = new ShaderLabel("0", skin, "current_score");
        currentScoreLabel.setAlignment(Align.right);
        currentScoreLabel.setFontScale(0.28f);
        currentScoreLabel.setText(scoreBuffer);

        Table speedRow = new Table();

        Image buttonMinus = new Image(skin.getDrawable("image_min"));
        speedLabel = new ShaderLabel("0", skin, "spinner_speed");
        speedLabel.setAlignment(Align.right);
        speedLabel.setFontScale(0.24f);
        speedLabel.setText("0");

        Image timeImage = new Image(skin.getDrawable("image_time"));
        timeLeftLabel = new ShaderLabel("0", skin, "time_left");
        timeLeftLabel.setAlignment(Align.right);
        timeLeftLabel.setFontScale(0.34f);
        timeLeftLabel.setText("20:00");

        shopButton = new AnimatedButton(skin, "shop");
        shopButton.setName("button_shop");
        shopButton.invalidate();
        shopButton.setPressedScale(0.92f);
        shopButton.setSize(112.57142857142857f, 96);
        shopButton.addListener(new ShopClickListener(this));

        endButton = new AnimatedButton(skin, "end");
        endButton.setName("button_end");
        endButton.invalidate();
        endButton.setPressedScale(0.92f);
        endButton.setSize(180f, 96f);
        endButton.addListener(new EndClickListener(this));
        // The end button starts untouchable, scaled to 0 and fully transparent through zero-length
        // actions; enableEndButton (event 60) brings it back.
        endButton.setTouchable(Touchable.disabled);
        endButton.addAction(Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.0f, Interpolation.swingIn), Actions.alpha(0.0f, 0.0f)));
        root.add(pauseButton).size(112.57142857142857f, 96).left().expandX().top();
        coinsBox.add(coinImage).size(31.25f, 34.375f).padLeft(37.5f).padTop(1.5f);
        coinsBox.add(coinsLabel).height(34.375f).expand().right().padRight(-11.875f);
        coinsBox.add(plusButton).size(89.375f, 85.625f).padRight(-43.75f);
        root.add(coinsBox).size(194.375f, 92.5f).padRight(48.75f).right().top();
        root.row();
        levelLine.add(bestScoreImage).size(95.88235f, 42.35294f).left().padTop(26f);
        levelLabelBox.add(levelLabel).size(164.70587f, 58.82353f).center().expandX();
        levelLine.add(levelLabelBox).size(164.70587f, 73.52941f).expandX();
        levelLine.add(currentScoreImage).size(108.823524f, 37.058823f).right().padTop(26f);
        root.add(levelLine).colspan(2).padTop(-18f).top().expandX().fillX();
        root.row();
        scoreRow.add(bestScoreLabel).height(73.333336f).top().left().expand().padLeft(16f);
        scoreRow.add(currentScoreLabel).height(73.333336f).top().right().expand().padRight(16f);
        root.add(scoreRow).colspan(2).padTop(-32f).center().expandX().fillX();

        root.row();
        speedRow.add(speedLabel).height(53.52941f).padBottom(4f).padRight(-18f).right();
        speedRow.add(buttonMinus).size(102.5f, 56.875f).left();
        // Raises the speed text above the minus image, which its negative right pad makes it
        // overlap.
        speedLabel.setZIndex(buttonMinus.getZIndex() + 1);
        root.add(speedRow).top().padTop(-42f).colspan(2);
        root.row();

        // Outside timed mode the time image and label are built but never added, and act never
        // updates them.
        if (timedMode) {
            root.add(timeImage).size(97.41936f, 48.387096f).colspan(2).expandX().fillX().right().padTop(-6);
            root.row();
            root.add(timeLeftLabel).height(73.333336f).colspan(2).expandX().fillX().top().right().padRight(16).padTop(-26);
            root.row();
        }

        root.add(shopButton).size(112.57142857142857f, 96).colspan(2).right().bottom().expand().padRight(4).padBottom(-50f);
        root.row();
        root.add(endButton).size(180f, 96f).colspan(2).bottom().padBottom(100f);

        progressBar = new ProgressBar(skin.getRegion("white"), skin.getRegion("white"));
        progressBar.setPadding(13f, 13f);
        progressBack = new Image(skin, "progress_back");
        progressBack.setSize(280f, 20f);
        progressFront = new Image(skin, "progress_front");

        // For example, 280 - 2 = 278 at full progress.
        progressFullWidth = progressBack.getWidth() - 2f;
        progressFront.setSize(progressFullWidth, 16f);

        double currentExp = player.getExp();
        double nextExp = player.getNextExpThreshold();

        // Double division, so with 50 exp of a 200 threshold the ratio is 0.25 and the front width
        // is 69.5; a zero threshold yields infinity or NaN, not an exception.
        float progress = (float) (currentExp / nextExp);
        progressBar.setProgress(progress);
        progressFront.setSize(progressFullWidth * progress, 16f);

        addCentered(progressBack,
                ScreenLayout.halfWidth - progressBack.getWidth() / 2f,
                150f);

        // The front image sits 2 units right of and above the back image, so the 16-high fill
        // stays inside the 20-high frame.
        addCentered(progressFront,
                ScreenLayout.halfWidth - progressBack.getWidth() / 2f + 2f,
                152f);

        addCentered(root,
                ScreenLayout.halfWidth - root.getWidth() / 2f,
                ScreenLayout.halfHeight - root.getHeight() / 2f);

        // Makes the shop button visible at once with a zero-length fade-in; event 20 hides it
        // again through hideShopButton.
        resetShopButton();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateProgress();
        updateScore();

        if (timedMode) {
            updateTimer();
        }
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    /**
     * Scales the label to 1.3 over 0.3 s, swaps in the current level text through LevelPulseAction
     * at the peak, then scales back to 1 over 0.3 s.
     */
    void pulseLevelLabel(EventPayload eventParams) {

        SequenceAction scaleCycle = Actions.sequence(
                Actions.scaleTo(1.3f, 1.3f, 0.3f, Interpolation.bounceOut),
                new LevelPulseAction(),
                Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.bounceOut));

        levelLabel.addAction(scaleCycle);
    }

    @Override
    protected void onEnter() {
        // Needs setSession to have run already, or session is null here.
        gameState = session.getScoreSource();

        // Codes 1 and 3 are registered but onEvent only consumes them; codes 22 and 62, which this
        // class dispatches, are not among them.
        GameManager.getInstance().getListeners().addListeners(this, 50, 66, 31, 32, 20, 23, 61, 60, 2, 3, 1);
    }

    /**
     * Adds the dialog to this actor's stage, so the HUD must be on a stage; then dispatches event
     * 22 with no payload, as showPauseLayer also does.
     */
    void showWatchVideoDialog() {
        WatchVideoDialog videoAdDialog = new WatchVideoDialog();
        videoAdDialog.build();
        getStage().addActor(videoAdDialog);

        currentPopup = videoAdDialog;
        GameManager.getInstance().getListeners().dispatch(null, 22);
    }

    public void pulseCoins() {
        // Jumps the label to 0.1 scale and grows it to 0.9 over 0.2 s.
        coinsLabel.setScale(0.1f);
        coinsLabel.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.2f, Interpolation.swingOut)));
    }

    public void resetShopButton() {
        shopButton.clearActions();
        shopButton.fadeIn(0.0f);
    }

    void showPauseLayer() {
        PauseLayer pauseLayer = new PauseLayer(0);
        pauseLayer.buildLayout(getStage());
        getStage().addActor(pauseLayer);
        GameManager.getInstance().getListeners().dispatch(null, 22);
    }

    /**
     * Builds the shop UI before handing the screen to NavigableScreen.attachToHost.
     */
    void openShop() {
        ShopScreen menuScreen = new ShopScreen(app.screen.Assets.getApp());
        (menuScreen).buildUi();
        NavigableScreen.attachToHost(menuScreen);
    }

    void disableEndButton() {
        // Changes touchability only; the button keeps its visible scale and alpha.
        endButton.setTouchable(Touchable.disabled);
    }

    void lockEndButton() {
        endButton.setTouchable(Touchable.disabled);
        // Same as disableEndButton, but also dispatches event 62 with no payload.
        GameManager.getInstance().getListeners().dispatch(null, 62);
    }

    void enableEndButton() {
        endButton.setTouchable(Touchable.enabled);
        // Undoes the hidden start state: scale back to 1 and alpha to 1, both over 0.3 s.
        endButton.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.swingIn), Actions.alpha(1.0f, 0.3f)));
    }

    void showNewRecordScreen() {
        // The dialog receives params, which the latest finishRound filled from its event payload.
        SpinnerPopup popup = new NewRecordDialog();
        popup.onResult(params);
        getStage().addActor(popup);
    }

    void hideShopButton() {
        shopButton.clearActions();
        shopButton.fadeOut(0.0f);
    }

    void refreshCoins() {
        long coinCount = player.getCoinCount();
        coinsLabel.setText(Long.toString(coinCount));

        // Coin changes (event 50) drop any stored watch-video dialog reference.
        if (currentPopup != null) {
            currentPopup = null;
        }
    }

    void updateProgress() {
        double currentExp = player.getExp();
        double nextExp = player.getNextExpThreshold();

        // Same ratio as in init, recomputed every frame; setWidth leaves the 16 height unchanged.
        float progress = (float) (currentExp / nextExp);
        progressBar.setProgress(progress);
        progressFront.setWidth(progressFullWidth * progress);
    }

    void updateScore() {
        // Only session states 2 and 4 refresh the score; in other states the label keeps its last
        // value.
        if (!session.isAnyState(new short[]{2, 4})) {
            return;
        }

        long score = gameState.getScore();
        scoreBuffer.setLength(0);
        // US grouping, so a score of 1234567 shows as "1,234,567".
        scoreBuffer.append(String.format(Locale.US, "%,d", score));
        currentScoreLabel.setText(scoreBuffer);
    }

    void updateTimer() {
        float timeLeft = gameState.getRemainingTime();
        timeBuffer.setLength(0);
        // One decimal place, so 12.345 seconds shows as "12.3"; this replaces the "20:00"
        // placeholder on the first timed frame.
        timeBuffer.append(String.format(Locale.US, "%.1f", timeLeft));
        timeLeftLabel.setText(timeBuffer);
    }

    void finishRound(EventPayload payload) {
        // States 7 and 5 are the ones this method sets, so a repeated event 23 does nothing after
        // the first.
        if (session.isState((short) 7)) {
            return;
        }

        if (session.isState((short) 5)) {
            return;
        }

        // Recycling first means a null payload leaves params empty rather than holding the
        // previous round's data.
        params.recycle();
        if (payload != null) {
            EventPayload.copy(payload, params);
        }

        // State 6 becomes 7 and state 4 becomes 5; any other state stays as it is, but the actions
        // below are still queued.
        if (session.isState((short) 6)) {
            session.setState((short) 7);

        } else if (session.isState((short) 4)) {
            session.setState((short) 5);
        }

        // TimeoutAction runs on the next act with no delay; ShowRecordAction waits delay seconds
        // before opening the record dialog.
        addAction(Actions.delay(0.0F, new TimeoutAction()));
        addAction(Actions.delay(delay, new ShowRecordAction()));
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public GameHud setSession(SpinnerLevel session) {
        this.session = session;
        return this;
    }

    @Override
    public boolean onEvent(int eventType, EventPayload data) {
        if (getParent() != null) {
            if (getStage() == null) {
                return false;

            } else {

                switch (eventType) {
                    // Codes 1 and 3 are consumed with no UI change.
                    case 1:
                    case 3:
                        break;

                    case 2:
                        pulseLevelLabel(data);
                        break;

                    case 20:
                        hideShopButton();
                        break;

                    case 23:
                        finishRound(data);
                        break;

                    case 50:
                        refreshCoins();
                        break;

                    case 66:
                        onEventData(data);
                        break;

                    case 31:
                    case 32:
                        mode = eventType;
                        break;

                    case 60:
                        enableEndButton();
                        break;

                    case 61:
                        disableEndButton();
                        break;

                    default:
                        return false;
                }

                return true;
            }

        } else {
            return false;

        }
    }

    /**
     * No body here; event 66 passes its payload to this method.
     */
    void onEventData(EventPayload data) {
    }

    public void setStatus(String status) {
    }

    /**
     * No body here; TimeoutAction calls it once per finishRound.
     */
    public void onTimeout() {
    }

    /**
     * Returns true on its first act, so the action finishes after calling onTimeout once.
     */
    class TimeoutAction
            extends Action {

        @Override
        public boolean act(float delta) {
            onTimeout();
            return true;
        }
    }

    /**
     * Sits between the two scale steps so the level text changes while the label is enlarged.
     */
    class LevelPulseAction
            extends Action {

        @Override
        public boolean act(float delta) {
            levelLabel.setText("LVL " + player.getCurrentLevel());
            return true;
        }
    }

    /**
     * Runs once, after the delay action that wraps it has waited delay seconds.
     */
    class ShowRecordAction
            extends Action {

        @Override
        public boolean act(float delta) {
            showNewRecordScreen();
            return true;
        }

    }
}
