/*
 * Checks the round rules of the two spinner levels on a running game, with the wheel's speed set
 * directly on its physics body. Each test enters a level from the menu through start, which also
 * gives the first flick. Free spin ends only after half a second at idle speed, and a timed round
 * stops taking flicks at time up. Coin payouts are counted frame by frame against score growth,
 * and one test checks that the spinner stage is letterboxed on a wide screen.
 */
package app.game.level;

import static app.game.level.LevelJobsTest.progress;
import static org.junit.Assert.*;

import app.GameRun;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import game.session.GameManager;
import org.junit.Test;

/** The round rules the level jobs rest on, checked on the running game with the wheel set by hand. */
public class LevelRulesTest {
    final GameRun run = LevelJobsTest.ownerOfAll();

    <T extends SpinnerLevel> T start(String button, Class<T> type) {
        // Each caller relies on this: after ten settling frames the flick must leave the level in
        // state 2, which is the state the tests read while the wheel spins.
        run.fromMenu(button);
        T level = run.until(type);
        run.frames(10).flick(12, 0);
        assertEquals(2, level.state);
        return level;
    }

    static Body wheel(SpinnerLevel level) {
        // Throws ClassCastException if the level's score source is not a WheelHost.
        return ((WheelTouchListener.WheelHost) level.getScoreSource()).getWheel().body;
    }

    @Test
    public void freeSpinEndsOnlyAfterHalfASecondOfUnbrokenIdleAndScoresNothingMeanwhile() {
        ClassicSpinnerScreen level = start("button_free_spin", ClassicSpinnerScreen.class);
        Body body = wheel(level);
        // The level counts 0.09 rad/s as idle and 1 rad/s as not idle.
        body.setAngularVelocity(0.09f);
        long score = level.spinnerView.getScore();
        // 0.4 s of idle is under the half second, so the round goes on and the score does not
        // move.
        run.seconds(0.4f);
        assertEquals(2, level.state);
        assertEquals(score, level.spinnerView.getScore());
        body.setAngularVelocity(1f);
        run.frames(1);
        body.setAngularVelocity(0.09f);
        // 0.4 s after the reset is still short of 0.5 s; the next 0.15 s brings the unbroken idle
        // time to 0.55 s and ends the round (state 5).
        run.seconds(0.4f);
        assertEquals("one faster frame restarts the idle time", 2, level.state);
        run.seconds(0.15f);
        assertEquals(5, level.state);
    }

    @Test
    public void timedRoundTakesFlicksOnlyBeforeTimeUpScoresOnWhileSpinningAndEndsAtOnceWhenStopped() {
        ModernSpinnerScreen level = start("button_time_spin", ModernSpinnerScreen.class);
        Body body = wheel(level);
        run.seconds(5);
        float w = body.getAngularVelocity();
        run.flick(12, 0);
        assertTrue("a second flick counts", body.getAngularVelocity() > w);
        // Allows up to 16 s for the countdown to reach zero.
        assertTrue(run.waitFor(16, () -> level.spinnerView.getRemainingTime() == 0));
        // Keeps the wheel spinning past time up, so the score can be seen to keep rising.
        body.setAngularVelocity(5);
        long score = level.spinnerView.getScore();
        run.seconds(0.5f);
        assertEquals(2, level.state);
        assertTrue("scores past time up", level.spinnerView.getScore() > score);
        w = body.getAngularVelocity();
        run.flick(12, 0);
        // The flick adds nothing, so the wheel's own damping has slowed it below w.
        assertTrue("flick after time up refused", body.getAngularVelocity() < w);
        body.setAngularVelocity(0.09f);
        run.frames(1);
        assertEquals("no idle wait in timed mode", 5, level.state);
    }

    /** Coin changes with the wheel held at 40 rad/s: every 5 s, chance x score gained / 5 s x scale. */
    void assertPayouts(SpinnerLevel level, float scale) {
        // With damping at 0 the wheel holds 40 rad/s, so the score rises at a steady rate and each
        // five-second payout can be checked exactly.
        Body body = wheel(level);
        body.setAngularDamping(0);
        body.setAngularVelocity(40);
        float chance = GameManager.getInstance().getSpinnerDefs().get(0).getChance();
        long coins = progress().getCoinCount(), score = 0;
        int last = -1, paid = 0;
        // The loop is capped at 1200 frames, 20 s at 60 fps, and stops after three checked
        // payouts.
        for (int frame = 0; frame < 20 * 60 && paid < 3; frame++) {
            run.frames(1);
            if (progress().getCoinCount() == coins) continue;
            long now = level.getScoreSource().getScore();
            // The first coin change only sets the baseline, because the start of its window is not
            // known.
            if (last >= 0) {
                // 300 frames is 5 s at 60 fps, with one frame of slack either way.
                assertEquals(300, frame - last, 1);
                // Worked example: with chance 0.5 and 6000 score gained in a window, 6000 / 5 =
                // 1200, times 0.5 is 600, and times 1/600 is 1 coin.
                assertEquals((int) (chance * ((now - score) / 5f) * scale), progress().getCoinCount() - coins);
                paid++;
            }
            last = frame;
            score = now;
            coins = progress().getCoinCount();
        }
        assertEquals(3, paid);
    }

    @Test
    public void freeSpinPaysChanceTimesScoreRateOverSixHundredEveryFiveSeconds() {
        assertPayouts(start("button_free_spin", ClassicSpinnerScreen.class), 1 / 600f);
    }

    @Test
    public void timedRoundPaysTwiceTheFreeSpinRate() {
        assertPayouts(start("button_time_spin", ModernSpinnerScreen.class), 1 / 600f * 2);
    }

    @Test
    public void spinnerStageKeepsTheDesignAspectCentredOnAWideScreen() {
        Stage stage = run.fromMenu("button_free_spin").until(ClassicSpinnerScreen.class).backdropStage;
        // Fits the 480x800 design into a 1000x800 screen. The height sets the scale at 1, so the
        // width stays 480 and (1000 - 480) / 2 = 260 is left on each side.
        new ViewportFitter(480, 800).fitViewport(stage, 1000, 800);
        Viewport wide = stage.getViewport();
        assertArrayEquals(new int[]{260, 0, 480, 800},
                new int[]{wide.getScreenX(), wide.getScreenY(), wide.getScreenWidth(), wide.getScreenHeight()});
    }
}
