/*
 * Opens settings from the menu, switches sound and music off, and closes the dialog. A second
 * GameRun then must load both as off and show its toggles unchecked.
 */
package app.ui.popup;

import static org.junit.Assert.*;

import app.GameRun;
import app.game.core.MenuScreen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import game.session.GameManager;
import game.session.SpinnerProgress;
import org.junit.Test;

public class SettingsDialogTest {
    static SettingsDialog open(GameRun run) {
        Stage stage = run.until(MenuScreen.class).getStage();
        // Waits 1.5 s before tapping the settings button, then a second for the dialog to appear.
        run.seconds(1.5f).tap(GameRun.find(stage, "button_settings")).seconds(1);
        return GameRun.find(stage.getRoot(), SettingsDialog.class);
    }

    @Test
    public void togglesSwitchSoundAndMusicAndClosingSavesThem() {
        GameRun run = new GameRun(true);
        SettingsDialog dialog = open(run);
        SpinnerProgress progress = GameManager.getInstance().getProgress();
        assertTrue(progress.isSoundOn() && progress.isMusicOn());
        // Each tap flips the stored flag at once, before the dialog is closed.
        run.tap(dialog.soundCheck).tap(dialog.musicCheck);
        assertFalse(progress.isSoundOn() || progress.isMusicOn());
        run.tap(dialog.musicCheck);
        assertTrue(progress.isMusicOn());
        // Music ends off after an on and off round trip; the half second lets the change settle
        // before closing.
        run.tap(dialog.musicCheck).seconds(0.5f);
        assertFalse(progress.isMusicOn());
        run.tap(GameRun.find(dialog.getStage(), "button_close_settings")).seconds(1);
        assertNull("dialog closed", dialog.getParent());

        // The new run must load a new progress object carrying the values saved on close.
        GameRun restart = new GameRun(false);
        dialog = open(restart);
        SpinnerProgress saved = GameManager.getInstance().getProgress();
        assertNotSame(progress, saved);
        assertFalse(saved.isSoundOn() || saved.isMusicOn());
        assertFalse("toggles show the saved state", dialog.soundCheck.isChecked() || dialog.musicCheck.isChecked());
    }
}
