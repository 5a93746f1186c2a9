/*
 * Shows the end-of-round popup: a game-over image, the round score, a new-record badge, a coin
 * counter with a plus button, and a next button. applyResult reads the current SpinnerLevel's
 * state and builds the layout only for that state's condition, so every widget field may stay
 * null, and refreshCoins checks for this. onEnter collects spinners, shows the rate dialog once,
 * flushes player progress, registers for event 50 and may show an interstitial. Event 50 then
 * refreshes the coin text through onEvent. The score and the badge decision come from the
 * inherited spinState payload.
 */
package app.ui.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.game.core.MainGame;
import app.game.level.SpinnerLevel;
import app.screen.BaseScreen;
import app.screen.Assets;
import game.session.EventPayload;
import game.session.GameManager;
import com.ixrilix.spinner.common.ScreenLayout;
import com.ixrilix.spinner.ui.widget.AnimatedButton;
import com.ixrilix.spinner.ui.label.ShaderLabel;

public class NewRecordDialog
        extends SpinnerPopup {

    /**
     * These widget fields are assigned only in buildLayout.
     */
    private Skin skin;
    private AnimatedButton plusButton, nextButton;
    private ShaderLabel coinsLabel, scoreLabel;
    private Image newRecordImage;

    private void showNewRecordBadge(EventPayload payload) {
        // A missing "newRecord" key gives null, which still shows the badge; only an explicit
        // false hides it.
        Boolean isNewRecord = payload.get("newRecord", Boolean.class);

        if (isNewRecord != null && !isNewRecord) {
            return;
        }

        newRecordImage.setVisible(true);
        // Starts the badge at 0.01 scale, then after 0.55 s grows it to full size over 0.6 s with
        // a bounce.
        newRecordImage.setScale(0.01f);
        newRecordImage.addAction(Actions.delay(0.55F, Actions.scaleTo(1.0f, 1.0f, 0.6F, Interpolation.bounceOut)));
    }

    @Override
    protected void onEnter() {
        // The parent's entry logic runs before this dialog's own steps.
        super.onEnter();
        collectSpinners();
        Assets.getApp().getScreen();
        showRateDialogOnce();
        GameManager.getInstance().getProgress().flush();
        GameManager.getInstance().getListeners().addListeners(this, 50);
        MainGame.maybeShowInterstitial();
    }

    /**
     * The layout is built only when "lv" is absent and "oType" is "oldStyle". showFullSize() runs
     * either way. coinsLabel and newRecordImage exist only after buildLayout.
     */
    @Override
    void applyResult() {
        // The cast assumes the app's current screen is a SpinnerLevel; any other screen type
        // throws ClassCastException.
        EventPayload eventState = ((SpinnerLevel) Assets.getApp().getScreen()).getState();
        String outcome = eventState.get("oType", String.class);
        Integer layoutMode = eventState.get("lv", Integer.class);

        // Testing outcome for null first keeps equals from being called on null.
        if ((layoutMode == null) && (outcome != null) && (outcome.equals("oldStyle"))) {
            buildLayout();
        }

        showFullSize();
    }

    void buildLayout() {
        skin = com.ixrilix.spinner.common.Assets.instance.uiSkin;
        Table root = new Table(skin);
        root.setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);
        // The table background is the player's equipped background, looked up from the shared
        // assets.
        root.setBackground(com.ixrilix.spinner.common.Assets.instance.backgrounds.get(GameManager.getInstance().getProgress().getEquippedBackground()));
        root.pad(0f);

        plusButton = new AnimatedButton(skin, "plus");
        plusButton.setName("button_plus");
        plusButton.invalidate();
        plusButton.setPressedScale(0.92f);
        // The cell size set below is what the table uses when it lays the button out.
        plusButton.setSize(111.f * ScreenLayout.scaleY, 100.f * ScreenLayout.scaleY);
        plusButton.addListener(new PlusClickListener(this));

        Image coinImage = new Image(skin.getDrawable("image_coin"));
        coinsLabel = new ShaderLabel("1999", skin, "coins");
        coinsLabel.setAlignment(Align.right);
        coinsLabel.setFontScale(0.23f);
        coinsLabel.setText(Long.toString(GameManager.getInstance().getProgress().getCoinCount()));

        Table coinsBox = new Table();
        coinsBox.setSize(10f, 10f);
        coinsBox.setBackground(skin.getDrawable("image_coins"));
        coinsBox.pad(0f);

        Image gameOverImage = new Image(skin.getDrawable("image_game_over"));
        nextButton = new AnimatedButton(skin, "next");
        nextButton.setName("button_next");
        nextButton.invalidate();
        nextButton.setPressedScale(0.92f);
        nextButton.setSize(111.f * ScreenLayout.scaleY, 100.f * ScreenLayout.scaleY);
        nextButton.addListener(new NextClickListener(this));

        // Unboxing to long throws NullPointerException if spinState has no "score" entry.
        long score = spinState.get("score", Long.class);
        scoreLabel = new ShaderLabel(Long.toString(score), skin, "score");
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setFontScale(0.56f);
        newRecordImage = new Image(skin.getDrawable("image_new_record"));
        newRecordImage.setSize(237.5f, 39.375f);
        // The origin is centred so that the badge's scale animation grows from its middle.
        newRecordImage.setOrigin(newRecordImage.getWidth() / 2.f, newRecordImage.getHeight() / 2.f);
        // Stays hidden until showNewRecordBadge decides to reveal it.
        newRecordImage.setVisible(false);

        coinsBox.add(coinImage).size(31.25f, 34.375f).padLeft(37.5f).padTop(1.5f);
        coinsBox.add(coinsLabel).height(34.375f).expand().right().padRight(-11.875f);
        coinsBox.add(plusButton).size(89.375f, 85.625f).padRight(-43.75f);
        root.add(coinsBox).size(194.375f, 92.5f).padRight(48.75f).right().top().expandX();
        root.row();
        root.add(gameOverImage).size(283.52942f, 56.470585f).padTop(65f);
        root.row();

        Table scoreTable = new Table();
        scoreTable.add(scoreLabel).size(175f, 62.5f).padTop(30f).padBottom(30f);
        scoreTable.row();
        scoreTable.add(newRecordImage).size(237.5f, 39.375f);
        root.add(scoreTable).expand();
        root.row();
        root.add(nextButton).size(215.625f, 105f).bottom().padBottom(90f);
        addCentered(root,
                ScreenLayout.halfWidth - root.getWidth() / 2f,
                ScreenLayout.halfHeight - root.getHeight() / 2f);
        // The popup is sized to the design area with a centred origin, so scale effects on the
        // whole dialog pivot on its middle.
        setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        // Runs last, because the badge image only exists once the layout above is built.
        showNewRecordBadge(spinState);
    }

    void refreshCoins() {
        // Without the layout there is no coins label to refresh.
        if (coinsLabel == null) {
            return;
        }
        // Reads the coin count fresh from player progress on each call.
        long coinCount = GameManager.getInstance().getProgress().getCoinCount();
        coinsLabel.setText(Long.toString(coinCount));
    }

    /**
     * refreshUnlessDialogPending runs after super.apply.
     */
    @Override
    public void apply(BaseScreen host) {
        super.apply(host);
        refreshUnlessDialogPending();
    }

    @Override
    public boolean onEvent(int eventType, EventPayload data) {
        // Events that arrive while the dialog is off the stage are refused with false.
        if (getStage() == null) {
            return false;
        }

        // Only code 50, the one registered in onEnter, is handled.
        if (eventType != 50) {
            return false;
        }

        refreshCoins();
        return true;
    }
}
