/*
 * Shows the settings popup with sound and music toggles over a dimmed backdrop. buildLayout reads
 * the stored progress into prefs, sets each toggle from it and calls show. onEnter then pushes the
 * dialog on the screen stack and puts the backdrop behind it. The toggle listeners change prefs
 * directly; hide flushes them and fades out, and onHideEnd pops the dialog from the stack. A stack
 * action runs hide too.
 */
package app.ui.popup;

import app.screen.BaseScreen;
import app.screen.stack.ScreenStack;
import app.widget.FlippableImage;
import game.session.GameManager;
import game.session.SpinnerProgress;
import app.game.level.WheelUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ixrilix.spinner.common.Assets;
import com.ixrilix.spinner.common.ScreenLayout;
import com.ixrilix.spinner.ui.widget.AnimatedButton;
import com.ixrilix.spinner.ui.toggle.SlidingToggleButton;

public class SettingsDialog extends ScalePopup implements ScreenStack.ScreenAction {

    private AnimatedButton closeButton;
    SlidingToggleButton soundCheck;
    SlidingToggleButton musicCheck;

    SpinnerProgress prefs;
    FlippableImage backdrop;

    private Skin skin;
    Stage stage;

    public SettingsDialog() {
        super(0);
        // Transform is on so scale and rotation apply when the popup draws its children.
        setTransform(true);
    }

    private void unregisterLayer() {
        ScreenStack.popIfTop(app.screen.Assets.getApp().getScreen(), this);
    }

    @Override
    protected void onEnter() {
        ScreenStack.push(app.screen.Assets.getApp().getScreen(), this);
        Group s = getParent();

        s.addActorBefore(this, backdrop);
    }

    @Override
    protected void onHideEnd() {
        // Unregistering waits for the hide to finish, so the dialog stays on the stack during its
        // fade.
        super.onHideEnd();
        unregisterLayer();
    }

    @Override
    public void onShowEnd() {
        // Touch is turned on once the show animation completes.
        setTouchable(Touchable.enabled);
    }

    void hide() {
        // prefs is set in buildLayout, so hide can only run after it; flushing persists the toggle
        // changes.
        prefs.flush();
        fadeOut(0.3f);

        // The backdrop fades over the same 0.3 s as the dialog.
        backdrop.addAction(Actions.sequence(Actions.alpha(0, 0.3f), Actions.removeActor()));
    }

    public void buildLayout(final Stage aStage) {

        stage = aStage;

        prefs = GameManager.getInstance().getProgress();
        skin = Assets.instance.uiSkin;

        final Table dialog = new Table(skin);
        dialog.setSize(425, 343.75f);

        dialog.setBackground(skin.getDrawable("menu_settings"));

        dialog.pad(0);

        closeButton = new AnimatedButton(skin, "close_settings");
        closeButton.setName("button_close_settings");
        closeButton.invalidate();
        closeButton.setPressedScale(0.92f);
        closeButton.setSize(57.5f, 57.5f);
        closeButton.addListener(new SettingsCloseListener(this));

        final Image settingsLabel = new Image(skin.getDrawable("image_settings"));

        final Table sfxLine = new Table();
        sfxLine.pad(0);
        final Image sfxLabel = new Image(skin.getDrawable("image_sound"));

        soundCheck = new SlidingToggleButton(skin, "checkBox");
        soundCheck.setImagePosition(24.0f, 22.7f);
        soundCheck.setSlideDistance(36);
        // Each toggle starts from the stored preference; its listener later flips that preference
        // on every tap.
        soundCheck.setChecked(prefs.isSoundOn());
        soundCheck.image.setSize(40, 30);
        soundCheck.addListener(new SoundToggleListener(this));

        final Table musicLine = new Table();
        musicLine.pad(0);

        musicCheck = new SlidingToggleButton(skin, "checkBox");
        musicCheck.setImagePosition(24.0f, 22.7f);
        musicCheck.setSlideDistance(36);
        musicCheck.setChecked(prefs.isMusicOn());
        musicCheck.image.setSize(40, 30);
        musicCheck.addListener(new MusicToggleListener(this));

        final Image musicLabel = new Image(skin.getDrawable("image_music"));

        // A top padding of minus the button's own 57.5 height lifts the close button by its height
        // toward the dialog's top edge, inset 30 from the right.
        dialog.add(closeButton).size(57.5f, 57.5f).padTop(-57.5f)
                .padRight(15 * 2).top().right();
        dialog.row();

        dialog.add(settingsLabel).size(263.75f, 60.0f).top();

        dialog.row();

        Table table = new Table();

        sfxLine.add(sfxLabel).size(178.75f, 61.875f);
        sfxLine.add(soundCheck).size(124.375f, 75.0f).right().expand();
        table.add(sfxLine);

        table.row();

        musicLine.add(musicLabel).size(160.625f, 61.875f);
        musicLine.add(musicCheck).size(124.375f, 75.0f).right().expand();

        table.add(musicLine);

        // Bottom padding is half the settings label's current height, taken from its drawable
        // rather than its cell.
        dialog.add(table).expand().padBottom(settingsLabel.getHeight() / 2);

        // For the 425 x 343.75 dialog, x is halfWidth minus 212.5 and y is halfHeight minus
        // 171.875.
        final float x = ScreenLayout.halfWidth - dialog.getWidth() / 2;
        final float y = ScreenLayout.halfHeight - dialog.getHeight() / 2;
        addCentered(dialog, x, y);

        backdrop = WheelUtils.createBackground();

        setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);
        setOrigin(getWidth() / 2, getHeight() / 2);
        show();

    }

    @Override
    public void apply(BaseScreen screen) {
        hide();
    }

}
