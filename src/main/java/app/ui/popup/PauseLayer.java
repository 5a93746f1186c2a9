/*
 * Shows the in-game pause popup over a dimmed backdrop. buildLayout must run first: it builds the
 * menu and backdrop and calls show. onEnter then pushes the layer on the screen stack, puts the
 * backdrop behind it and pauses audio. hide fades both out and resumes audio, and its CloseAction
 * pops the layer once the fade ends; a stack action sent to the layer runs hide too.
 */
package app.ui.popup;

import app.screen.BaseScreen;
import app.screen.stack.ScreenStack;
import app.widget.FlippableImage;
import game.session.GameManager;
import app.game.level.WheelUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ixrilix.spinner.common.Assets;
import com.ixrilix.spinner.common.AudioManager;
import com.ixrilix.spinner.common.ScreenLayout;
import com.ixrilix.spinner.ui.widget.AnimatedButton;

public class PauseLayer extends ScalePopup implements ScreenStack.ScreenAction {

    private Skin skin;
    Stage stage;
    AnimatedButton resumeButton;
    AnimatedButton mainMenuButton;
    FlippableImage backdrop;

    public PauseLayer(int priority) {
        super(priority);
        setName("PauseLayer");
    }

    private void unregisterLayer() {
        ScreenStack.popIfTop(app.screen.Assets.getApp().getScreen(), this);
    }

    @Override
    protected void onEnter() {
        ScreenStack.push(app.screen.Assets.getApp().getScreen(), this);
        // The backdrop created in buildLayout is inserted as a sibling just below this layer in
        // the parent's draw order.
        Group s = getParent();

        // keep the dimmed backdrop directly behind the popup
        s.addActorBefore(this, backdrop);

        // Progress is flushed as the pause opens, before sound channel 0 and the music are paused.
        GameManager.getInstance().getProgress().flush();
        GameManager.getInstance().getSoundManager().pause(0);
        AudioManager.setMusicPaused(true);

    }

    void hide() {
        setTouchable(Touchable.disabled);
        // Touch is off during the 0.2 s fade so the buttons cannot fire again; CloseAction runs
        // after the fade and before the actor leaves the stage.
        addAction(Actions.sequence(Actions.fadeOut(0.2f), new CloseAction(), Actions.removeActor()));
        // Same 0.2 s as the popup, so the backdrop and popup vanish together.
        backdrop.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.removeActor()));
        GameManager.getInstance().getSoundManager().resume(0);
        AudioManager.setMusicPaused(false);
    }

    /**
     * Unpauses music only; the sound manager is resumed only by hide.
     */
    void openMainMenu() {
        WheelUtils.readLevel();
        WheelUtils.openBackScreen();
        AudioManager.setMusicPaused(false);
    }

    public PauseLayer buildLayout(Stage aStage) {
        stage = aStage;
        skin = Assets.instance.uiSkin;

        final Table menu = new Table(skin);
        menu.setSize(425, 418.75f);

        menu.setBackground(skin.getDrawable("menu_pause"));

        menu.pad(0);

        final Image pauseLabel = new Image(skin.getDrawable("image_pause"));

        resumeButton = new AnimatedButton(skin, "resume");
        resumeButton.setName("button_resume");
        resumeButton.invalidate();
        resumeButton.setPressedScale(0.92f);
        resumeButton.setSize(312.0334f, 104.5666f);
        resumeButton.addListener(new ResumeClickListener(this));

        mainMenuButton = new AnimatedButton(skin, "main_menu");
        mainMenuButton.setName("button_main_menu");
        mainMenuButton.invalidate();
        mainMenuButton.setPressedScale(0.92f);
        mainMenuButton.setSize(312.0334f, 104.5666f);
        mainMenuButton.addListener(new MenuClickListener(this));

        menu.add(pauseLabel).size(190.0f, 60.0f).top();
        
        menu.row();
        Table menuTable = new Table();
        menuTable.add(resumeButton).size(312.0334f, 104.5666f).pad(5);
        menuTable.row();
        menuTable.add(mainMenuButton).size(312.0334f, 104.5666f).pad(5);
        
        
        // Half of the label image's current height, which comes from its drawable rather than the
        // 60 its cell applies at layout.
        menu.add(menuTable).expand().padBottom(pauseLabel.getHeight() / 2);

        // For the 425 x 418.75 menu, x is halfWidth minus 212.5 and y is halfHeight minus 209.375.
        final float x = ScreenLayout.halfWidth - menu.getWidth() / 2;
        final float y = ScreenLayout.halfHeight - menu.getHeight() / 2;
        addCentered(menu, x, y);

        backdrop = WheelUtils.createBackground();

        setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);
        setOrigin(getWidth() / 2, getHeight() / 2);
        show();

        return this;
    }

    @Override
    public void apply(BaseScreen screen) {
        hide();
    }

    // runs once the fade-out has finished
    class CloseAction extends Action {

        @Override
        public boolean act(float delta) {
            // Returning true finishes this action in a single step, so the sequence moves straight
            // on to removeActor.
            GameManager.getInstance().getListeners().dispatch(null, 21);

            unregisterLayer();

            return true;
        }
    }

}
