/*
 * Plays whole rounds through GameRun and asserts on level.state, the wheel's Box2D body, the score
 * and the saved progress. The state values the tests rely on are 1 before the flick, 2 while
 * spinning, and 3 while paused by the pause layer or an equip dialog. State is at least 4 once the
 * wheel has come to rest and 5 when the record dialog is shown. Progress lives in the GameManager
 * singleton and the Preferences file, so a GameRun built with false continues the previous player.
 */
package app.game.level;

import static org.junit.Assert.*;

import app.GameRun;
import app.game.core.MenuScreen;
import app.ui.popup.EquipSpinnerDialog;
import app.ui.popup.NewRecordDialog;
import app.ui.popup.PauseLayer;
import app.ui.popup.RateDialog;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import game.session.GameManager;
import game.session.SpinnerProgress;
import org.junit.Test;

/** The level jobs, driven through the real game (menu, flicks, HUD and dialogs). */
public class LevelJobsTest {
    /**
     * Fetched through the singleton on every call rather than cached in a field.
     */
    static SpinnerProgress progress() {
        return GameManager.getInstance().getProgress();
    }

    static <T extends Actor> T on(Group root, Class<T> type) {
        return GameRun.find(root, type);
    }

    /** A fresh player who owns every spinner, so no unlock dialog interrupts a round. */
    static GameRun ownerOfAll() {
        GameRun run = new GameRun(true);
        run.until(MenuScreen.class);
        // Spinner ids 1 to 49 get state 0; spinner 0 is left as the fresh profile has it.
        for (int i = 1; i < 50; i++) progress().setSpinState(i, 0);
        return run;
    }

    static ClassicSpinnerScreen freeSpin(GameRun run) {
        run.fromMenu("button_free_spin");
        return run.until(ClassicSpinnerScreen.class);
    }

    static Body wheel(ClassicSpinnerScreen level) {
        // The wheel body is replaced when a spinner is equipped, so tests fetch it anew instead of
        // keeping it.
        return level.spinnerView.getWheel().body;
    }

    @Test
    public void freeSpinRoundScoresPaysCoinsEndsWithRecordAndNextStartsAFreshRound() {
        GameRun run = new GameRun(true);
        run.until(MenuScreen.class);
        progress().markRated(); // the rate prompt is a job of its own
        ClassicSpinnerScreen level = freeSpin(run);
        long coins = progress().getCoinCount();
        // Ten frames to settle, then 12 steps with 15 ms pauses; the longer pauses give a strong
        // flick, as the velocity check above 5 expects.
        run.frames(10).flick(12, 15);
        assertEquals(2, level.state);
        assertTrue("w=" + wheel(level).getAngularVelocity(), wheel(level).getAngularVelocity() > 5);
        run.seconds(1);
        long early = level.spinnerView.getScore();
        assertTrue(early > 0);
        int asked = 0;
        // Up to 5400 frames, 90 s of game time, stopping once the round ends.
        for (int i = 0; i < 90 * 60 && level.state < 4; i++) {
            run.frames(1);
            EquipSpinnerDialog equip = on(level.spinStage.getRoot(), EquipSpinnerDialog.class);
            if (equip != null) { // an unlock mid-round pauses it until answered
                assertEquals(3, level.state);
                // The wheel must not turn while the dialog waits: the angle is compared exactly
                // after 10 frames.
                float angle = wheel(level).getAngle();
                run.frames(10);
                assertEquals(angle, wheel(level).getAngle(), 0);
                run.tap(equip.findActor("button_no"));
                assertEquals(2, level.state);
                assertNull(equip.getParent());
                // Declining keeps the starting spinner 0 equipped.
                assertEquals(0, progress().getCurrentSpin());
                asked++;
            }
        }
        assertTrue("a fresh player passes level 3 in this round, unlocking spinner 5", asked > 0);
        long score = level.spinnerView.getScore();
        assertTrue(level.state >= 4);
        assertTrue(Math.abs(wheel(level).getAngularVelocity()) <= 0.1f);
        assertTrue(score + " after " + early, score > early);
        assertTrue("coins paid while spinning", progress().getCoinCount() > coins);
        // The record dialog must appear within 120 frames of the wheel stopping.
        assertTrue(run.waitFor(2, () -> on(level.spinStage.getRoot(), NewRecordDialog.class) != null));
        assertEquals(5, level.state);
        // On this fresh profile, the round's final score becomes the high score.
        assertEquals(score, progress().getHighScore());

        run.seconds(0.5f).tap(on(level.spinStage.getRoot(), NewRecordDialog.class).findActor("button_next"));
        // One frame after tapping next, the game has switched to a new level screen.
        ClassicSpinnerScreen next = (ClassicSpinnerScreen) run.frames(1).screen();
        assertNotSame(level, next);
        assertEquals(1, next.state);
        assertEquals(0, next.spinnerView.getScore());
    }

    @Test
    public void timedRoundCountsDownFromTwentyAndEndsAfterTimeUpOnceTheWheelStops() {
        GameRun run = new GameRun(true);
        run.fromMenu("button_time_spin");
        ModernSpinnerScreen level = run.until(ModernSpinnerScreen.class);
        TimedLevel view = level.spinnerView;
        run.seconds(1);
        // The countdown has not moved after a second without a flick.
        assertEquals("no countdown before the flick", 20f, view.getRemainingTime(), 0);
        run.flick(12, 5).seconds(5);
        // The countdown starts with the flick: its 13 frames plus 300 frames make about 5.2 s, and
        // 20 − 5.2 = 14.8, within 0.3.
        assertEquals(14.8f, view.getRemainingTime(), 0.3f);
        assertTrue(run.waitFor(16, () -> view.getRemainingTime() == 0));
        // Time up alone does not end the round while the wheel still turns.
        assertEquals("still spinning at time up", 2, level.state);
        assertTrue(run.waitFor(90, () -> level.state >= 4));
        assertTrue(Math.abs(view.getWheel().body.getAngularVelocity()) <= 0.1f);
        assertTrue(run.waitFor(2, () -> on(level.spinStage.getRoot(), NewRecordDialog.class) != null));
        // In the timed mode, the score is what gets stored as the best time.
        assertEquals(view.getScore(), progress().getBestTime());
    }

    @Test
    public void pauseFreezesTheRoundResumeContinuesItAndMainMenuLeavesIt() {
        GameRun run = ownerOfAll();
        ClassicSpinnerScreen level = freeSpin(run);
        // A flick with 5 ms pauses, then half a second of spinning before the pause.
        run.frames(10).flick(12, 5).seconds(0.5f);
        run.tap(GameRun.find(level.spinStage, "button_pause"));
        PauseLayer pause = GameRun.find(level.spinStage, "PauseLayer");
        assertNotNull(pause);
        assertEquals(3, level.state);
        float angle = wheel(level).getAngle();
        long score = level.spinnerView.getScore();
        run.seconds(1);
        // Angle and score must match exactly after one second paused.
        assertEquals(angle, wheel(level).getAngle(), 0);
        assertEquals(score, level.spinnerView.getScore());

        run.tap(pause.findActor("button_resume")).seconds(0.5f);
        assertEquals(2, level.state);
        // Resume takes the pause layer off the stage.
        assertNull(pause.getStage());
        assertNotEquals(angle, wheel(level).getAngle(), 0);
        assertTrue(level.spinnerView.getScore() > score);

        run.tap(GameRun.find(level.spinStage, "button_pause")).seconds(0.5f);
        run.tap(GameRun.find(level.spinStage, "button_main_menu"));
        // Main menu switches screens within one frame.
        assertTrue(run.frames(1).screen() instanceof MenuScreen);
    }

    @Test
    public void unlockDuringARoundOffersTheSpinnerAndYesEquipsItOnTheSpinningWheel() {
        GameRun run = new GameRun(true);
        run.until(MenuScreen.class);
        progress().addExp(8999); // level 2, one point short of level 3, which unlocks spinner 5 (L_3)
        assertEquals(2, progress().getCurrentLevel());
        ClassicSpinnerScreen level = freeSpin(run);
        run.frames(10).flick(12, 5);
        // Allows up to 5 s for the round's experience to reach level 3 and open the equip dialog;
        // spinner 5 is still at progress 0 then.
        assertTrue(run.waitFor(5, () -> on(level.spinStage.getRoot(), EquipSpinnerDialog.class) != null));
        assertEquals(3, level.state);
        assertEquals(0, progress().getSpinProgress(5));
        // The body and its speed are saved before yes, to compare with the replacement.
        Body old = wheel(level);
        float w = old.getAngularVelocity();
        run.tap(on(level.spinStage.getRoot(), EquipSpinnerDialog.class).findActor("button_yes"));

        WheelConfig five = GameManager.getInstance().getSpinnerDefs().get(5);
        assertEquals(5, progress().getCurrentSpin());
        assertEquals(2, level.state);
        assertSame(five, level.spinnerView.getWheel().getConfig());
        assertNotSame(old, wheel(level));
        // The new body takes its inertia from spinner 5's config, to within 1e-4.
        assertEquals(five.getInertia(), wheel(level).getInertia(), 1e-4f);
        // The spin carries over within 5%: at w = 20, the new speed must lie between 19 and 21.
        assertEquals(w, wheel(level).getAngularVelocity(), w * 0.05f);
        long score = level.spinnerView.getScore();
        run.seconds(1);
        assertTrue(wheel(level).getAngularVelocity() > 0.1f);
        assertTrue(level.spinnerView.getScore() > score);

        // A run without a fresh profile reloads the saved choice, so spinner 5 is still equipped
        // and used by the next free spin.
        run = new GameRun(false);
        assertEquals(5, progress().getCurrentSpin());
        assertEquals(5, freeSpin(run).spinnerView.getWheel().getConfig().getId());
    }

    /** Flicks, taps End once it shows, and returns the record dialog. */
    static NewRecordDialog playRound(GameRun run, ClassicSpinnerScreen level) {
        // Pauses of 0 ms make the flick as short as it can be in wall-clock time.
        run.frames(10).flick(12, 0);
        Actor end = GameRun.find(level.spinStage, "button_end");
        // End stays untouchable until the game enables it; up to 60 s are allowed.
        assertTrue(run.waitFor(60, () -> end.isTouchable()));
        run.seconds(0.5f).tap(end);
        assertTrue(run.waitFor(2, () -> on(level.spinStage.getRoot(), NewRecordDialog.class) != null));
        assertEquals(5, level.state);
        return on(level.spinStage.getRoot(), NewRecordDialog.class);
    }

    @Test
    public void ratePromptOpensOnceAfterTheFirstRoundAndNeverAgain() {
        GameRun run = ownerOfAll();
        ClassicSpinnerScreen level = freeSpin(run);
        NewRecordDialog record = playRound(run, level);
        // The rate prompt follows the first record dialog within 2 s.
        assertTrue(run.waitFor(2, () -> on(level.spinStage.getRoot(), RateDialog.class) != null));
        RateDialog rate = on(level.spinStage.getRoot(), RateDialog.class);
        run.seconds(0.5f).tap(rate.findActor("button_later"));
        // Later removes the rate dialog from the stage.
        assertNull(rate.getStage());

        run.seconds(0.5f).tap(record.findActor("button_next"));
        ClassicSpinnerScreen second = (ClassicSpinnerScreen) run.frames(1).screen();
        assertNotSame(level, second);
        playRound(run, second);
        // Two more seconds give a second prompt time to appear, which must not happen.
        run.seconds(2);
        assertNull(on(second.spinStage.getRoot(), RateDialog.class));

        // A reloaded profile must not ask again either, so having been asked is persisted.
        run = new GameRun(false);
        ClassicSpinnerScreen third = freeSpin(run);
        playRound(run, third);
        run.seconds(2);
        assertNull(on(third.spinStage.getRoot(), RateDialog.class));
    }

    @Test
    public void backKeyLeavesBeforeTheFlickIsIgnoredWhileSpinningAndClosesThePause() {
        GameRun run = ownerOfAll();
        freeSpin(run);
        // Before the flick, key 131 sends the player back to the menu within a frame.
        run.frames(10).key(131);
        assertTrue(run.frames(1).screen() instanceof MenuScreen);
        run.fromMenu("button_time_spin");
        run.until(ModernSpinnerScreen.class);
        // Key 4 does the same from the timed mode.
        run.frames(10).key(4);
        assertTrue(run.frames(1).screen() instanceof MenuScreen);

        ClassicSpinnerScreen level = freeSpin(run);
        // Once the wheel spins, both keys are ignored: the screen and state 2 stay after ten
        // frames.
        run.frames(10).flick(12, 5).key(131).key(4);
        assertSame(level, run.frames(10).screen());
        assertEquals(2, level.state);
        run.tap(GameRun.find(level.spinStage, "button_pause")).seconds(0.5f);
        assertEquals(3, level.state);
        // With the pause layer open, key 4 closes it, and the round resumes at state 2 on the same
        // screen.
        run.key(4).seconds(0.5f);
        assertNull(GameRun.find(level.spinStage, "PauseLayer"));
        assertSame(level, run.screen());
        assertEquals(2, level.state);
    }
}
