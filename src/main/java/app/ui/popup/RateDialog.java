/*
 * Shows a rating prompt with five stars and "later" and "yes" buttons over a dimmed backdrop, each
 * button handled by its own listener. buildLayout builds the table and backdrop and calls show.
 * onEnter pushes the dialog on the screen stack and places the backdrop behind it. The listeners
 * pop the dialog from the stack, remove it and its backdrop at once without a fade, and log the
 * choice.
 */
package app.ui.popup;

import app.screen.BaseScreen;
import app.screen.stack.ScreenStack;
import app.widget.FlippableImage;
import game.session.EventUtil;
import game.session.NavTarget;
import app.game.level.WheelUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ixrilix.spinner.common.Assets;
import com.ixrilix.spinner.common.ScreenLayout;
import com.ixrilix.spinner.ui.widget.AnimatedButton;

public class RateDialog extends ScalePopup implements ScreenStack.ScreenAction {

    private Skin skin;
    AnimatedButton laterButton;
    AnimatedButton yesButton;
    FlippableImage backdrop;

    public RateDialog() {

    }

    /**
     * Pops only when this dialog is on top of the current screen's stack.
     */
    final void unregisterLayer() {
        ScreenStack.popIfTop(app.screen.Assets.getApp().getScreen(), this);
    }

    /**
     * Sends a mission event recording "yes" when ok is true, otherwise "no".
     */
    void logRateChoice(boolean ok) {
        EventUtil.sendMission(NavTarget.fillShared("EXTRA", "rate", ok ? "yes" : "no"));
    }

    @Override
    protected void onEnter() {
        ScreenStack.push(app.screen.Assets.getApp().getScreen(), this);
        Group s = getParent();
        // Needs the backdrop from buildLayout; it is placed directly below this dialog.
        s.addActorBefore(this, backdrop);
    }

    /**
     * The null check and reset make a second call skip the backdrop; the dialog itself is detached
     * immediately, with no fade.
     */
    void dismiss() {
        if (backdrop != null) {
            backdrop.remove();
        }
        backdrop = null;
        this.remove();
    }

    void openRateStore() {
        EventUtil.clearListener(7);
    }

    public RateDialog buildLayout() {
        skin = Assets.instance.uiSkin;

        final Table menu = new Table(skin);
        menu.setSize(425, 418.75f);
        menu.pad(0);

        final Image image_star_1 = new Image(skin.getDrawable("image_star"));
        final Image image_star_2 = new Image(skin.getDrawable("image_star"));
        final Image image_star_3 = new Image(skin.getDrawable("image_star"));
        final Image image_star_4 = new Image(skin.getDrawable("image_star"));
        final Image image_star_5 = new Image(skin.getDrawable("image_star"));

        final Image image_please_rate = new Image(skin.getDrawable("image_please_rate"));

        laterButton = new AnimatedButton(skin, "later");
        laterButton.setName("button_later");
        laterButton.invalidate();
        laterButton.setPressedScale(0.92f);
        // The cell size given when the button is added to row1 replaces this size at layout, so
        // these scaled values last only until the table is first laid out.
        laterButton.setSize(111 * ScreenLayout.scaleY, 100 * ScreenLayout.scaleY);
        laterButton.addListener(new RateLaterListener(this));

        yesButton = new AnimatedButton(skin, "yes");
        yesButton.setName("button_yes");
        yesButton.invalidate();
        yesButton.setPressedScale(0.92f);
        yesButton.setSize(111 * ScreenLayout.scaleY, 100 * ScreenLayout.scaleY);
        yesButton.addListener(new RateYesListener(this));

        Table row0 = new Table();

        // Negative padding makes neighbouring stars overlap: each 94.375 cell loses 20 on both
        // sides, so the row is 5 × 54.375 = 271.875 wide, while padBottom(0) keeps the bottom edge
        // flush.
        row0.add(image_star_1).size(94.375f, 94.375f).pad(-20).padBottom(0);
        row0.add(image_star_2).size(94.375f, 94.375f).pad(-20).padBottom(0);
        row0.add(image_star_3).size(94.375f, 94.375f).pad(-20).padBottom(0);
        row0.add(image_star_4).size(94.375f, 94.375f).pad(-20).padBottom(0);
        row0.add(image_star_5).size(94.375f, 94.375f).pad(-20).padBottom(0);

        menu.add(row0);

        menu.row();

        menu.add(image_please_rate).size(379.375f, 66.25f).pad(25);

        menu.row();

        Table row1 = new Table();

        row1.add(laterButton).size(215.625f, 105f).pad(0);
        row1.add(yesButton).size(196.875f, 105f).pad(0);

        menu.add(row1);

        // Centers the 425 x 418.75 menu on the screen midpoint.
        float x = ScreenLayout.halfWidth - menu.getWidth() / 2;
        float y = ScreenLayout.halfHeight - menu.getHeight() / 2;
        addCentered(menu, x, y);

        backdrop = WheelUtils.createBackground();
        // Full design-area size, with the origin at its middle as the pivot for scaling.
        setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);

        setOrigin(getWidth() / 2, getHeight() / 2);
        show();
        return this;
    }

    /**
     * A screen-stack action sent to this dialog does nothing; closing goes through the button
     * listeners.
     */
    @Override
    public void apply(BaseScreen screen) {

    }


}
