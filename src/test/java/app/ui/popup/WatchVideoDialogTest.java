/*
 * Opens the watch-video dialog from the free-spin HUD before the first flick and answers it. Yes
 * records one video and grants 250 coins, and the level still starts and scores after a flick; no
 * grants nothing. The back key must leave both the dialog and the level in place.
 */
package app.ui.popup;

import static org.junit.Assert.*;

import app.GameRun;
import app.game.core.MenuScreen;
import app.game.level.ClassicSpinnerScreen;
import app.game.level.SpinnerLevel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import game.session.GameManager;
import org.junit.Test;

public class WatchVideoDialogTest {
    GameRun run = new GameRun(true);
    ClassicSpinnerScreen level;
    long coins;

    /** Menu FREE SPIN, HUD "+" before the first flick, then the dialog's button; renders a second. */
    WatchVideoDialog answer(String button) {
        run.seconds(1.5f).tap(GameRun.find(run.until(MenuScreen.class).getStage(), "button_free_spin"));
        level = run.until(ClassicSpinnerScreen.class);
        coins = GameManager.getInstance().getProgress().getCoinCount();
        // The HUD stage is the first processor of the input multiplexer, and the dialog is looked
        // up in its root.
        Stage hud = (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().first();
        run.seconds(1.5f).tap(GameRun.find(hud, "button_plus")).seconds(1);
        WatchVideoDialog dialog = GameRun.find(hud.getRoot(), WatchVideoDialog.class);
        assertNotNull(dialog);
        // Key 4 is the libGDX BACK key code.
        run.key(4);
        assertSame("the back key neither closes the dialog nor leaves the level", level, run.screen());
        assertNotNull(dialog.getParent());
        run.tap(GameRun.find(hud, button)).seconds(1);
        assertNull("dialog closed", dialog.getParent());
        // The level's static pause flag must be clear again once the dialog closes.
        assertFalse(SpinnerLevel.paused);
        return dialog;
    }

    @Test
    public void yesGrants250CoinsAndTheLevelStillSpins() {
        answer("button_yes");
        // run.videos counts the videos the run has shown, so yes must have shown exactly one.
        assertEquals(1, run.videos);
        assertEquals(coins + 250, GameManager.getInstance().getProgress().getCoinCount());
        // A flick after the dialog must still put the level in state 2 and give a positive score.
        run.flick(3, 10).seconds(1);
        assertTrue("the flick started the round", level.isState((short) 2));
        assertTrue("the wheel turns and scores", level.getScoreSource().getScore() > 0);
    }

    @Test
    public void noGrantsNothing() {
        answer("button_no");
        // No video was shown and no coins were added.
        assertEquals(0, run.videos);
        assertEquals(coins, GameManager.getInstance().getProgress().getCoinCount());
    }
}
