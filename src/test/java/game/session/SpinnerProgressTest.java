/*
 * Exercises SpinnerProgress's coins, spinner upgrades, experience levels and records on a real
 * preferences file, reloading from that file to check that each change was saved. setUp swaps a
 * fresh progress and a recording dispatcher into the shared GameManager singleton and registers
 * recorder on channels 2 and 3. tearDown puts back the old progress, dispatcher and spinnerDefs.
 * Listener events and dispatcher navigations land in one events list, so their order can be
 * checked together.
 */
package game.session;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import app.csv.CsvListReader;
import app.game.level.WheelConfig;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SpinnerProgressTest {
    /**
     * Every preferences object built by prefs() points at this one file, and setUp deletes it, so
     * each test starts from the defaults, such as 1000 coins.
     */
    static final File FILE = new File("target/test-prefs/progress").getAbsoluteFile();
    final GameManager manager = GameManager.getInstance();
    final List<String> events = new ArrayList<>();
    final ListenerRegistry.Listener<EventPayload> recorder = (channel, p) ->
            events.add(channel == 2 ? "2:" + p.index : channel + ":" + p.oldValue + ">" + p.newValue);
    SpinnerProgress progress;
    SpinnerProgress savedProgress;
    Dispatcher savedDispatcher;
    Object savedDefs;

    @BeforeClass
    public static void screen() {
        // ScreenLayout (read by SpinnerProgress) sizes itself from Gdx.graphics once, as the game does.
        if (Gdx.graphics == null) {
            // Installed only when no graphics exists yet, so graphics set up earlier in the same
            // JVM are kept.
            Gdx.graphics = new MockGraphics() {
                @Override public int getWidth() { return 480; }
                @Override public int getHeight() { return 800; }
            };
        }
    }

    /**
     * A new instance reads the file afresh, so the reloads in the tests see only what progress
     * wrote to disk.
     */
    static Preferences prefs() {
        return new HeadlessPreferences(new HeadlessFileHandle(FILE, FileType.Absolute));
    }

    static Field defs() throws Exception {
        Field field = GameManager.class.getDeclaredField("spinnerDefs");
        field.setAccessible(true);
        return field;
    }

    @Before
    public void setUp() throws Exception {
        FILE.delete();
        progress = new SpinnerProgress().load(prefs());
        savedProgress = manager.progress;
        savedDispatcher = manager.getDispatcher();
        savedDefs = defs().get(manager);
        manager.progress = progress;
        // The payload is cast to NavTarget; level-ups arrive here on channel 10 with detail lv_N.
        manager.setDispatcher((channel, p) -> events.add(channel + ":" + ((NavTarget) p.payload).detail));
        manager.getListeners().addListeners(recorder, 2, 3);
    }

    @After
    public void tearDown() throws Exception {
        manager.progress = savedProgress;
        manager.setDispatcher(savedDispatcher);
        defs().set(manager, savedDefs);
    }

    @Test
    public void coinsPayForUpgradesUntilTheLastLevel() throws Exception {
        // Spinner 0 has three levels; the steps cost 200 and 600.
        defs().set(manager, new CsvListReader<>(WheelConfig.class).read(new ByteArrayInputStream(
                "A,F,H\n0,\"350,280,227\",\"200,600\"\n".getBytes())));
        assertEquals(1000, progress.getCoinCount());
        assertFalse(progress.spendCoins(1001));
        assertEquals(1000, progress.getCoinCount());
        assertTrue(progress.spendCoins(900));
        // After 1000 − 900 = 100 coins, the 200 step is unaffordable: the unchanged level 0 comes
        // back and no coins are taken.
        assertEquals(0, progress.upgradeSpin(0));
        assertEquals(100, progress.getCoinCount());
        assertEquals(0, progress.getSpinLevel(0));
        progress.addCoins(900);
        // 1000 − 200 = 800 and level 1 is returned; next, 800 − 600 = 200 reaches level 2, the
        // last.
        assertEquals(1, progress.upgradeSpin(0));
        assertEquals(800, progress.getCoinCount());
        assertEquals(2, progress.upgradeSpin(0));
        assertEquals(200, progress.getCoinCount());
        // At the last level the result is −1 and nothing is charged.
        assertEquals(-1, progress.upgradeSpin(0));
        assertEquals(200, progress.getCoinCount());

        SpinnerProgress back = new SpinnerProgress().load(prefs());
        assertEquals(200, back.getCoinCount());
        assertEquals(2, back.getSpinLevel(0));
    }

    @Test
    public void experienceCrossesLevelThresholds() {
        progress.addExp(900);
        assertEquals(0, progress.getCurrentLevel());
        assertTrue(events.isEmpty());
        // Extra experience carries over: 4400 − 1000 − 3000 = 400 is left at level 2.
        progress.addExp(3500); // 4400: past level 0 (1000) and level 1 (3000)
        assertEquals(2, progress.getCurrentLevel());
        assertEquals(400, progress.getExp());
        // 400 + 4600 = 5000 equals the threshold exactly, which is enough to level up and leaves
        // 0.
        progress.addExp(4600); // exactly the 5000 of level 2
        assertEquals(3, progress.getCurrentLevel());
        assertEquals(0, progress.getExp());
        // One channel-2 event and one channel-10 navigation per addExp call, naming the final
        // level, even though the first call crossed two levels.
        assertEquals(asList("2:2", "10:lv_2", "2:3", "10:lv_3"), events);
        // Around level 150, each level needs 3000 more than the one before.
        assertEquals(394000, progress.expForLevel(149));
        assertEquals(397000, progress.expForLevel(150));
        assertEquals(400000, progress.expForLevel(151));

        SpinnerProgress back = new SpinnerProgress().load(prefs());
        assertEquals(3, back.getCurrentLevel());
        assertEquals(10000, back.getNextExpThreshold());
    }

    @Test
    public void onlyNewRecordsAreKeptAndAnnounced() {
        progress.submitHighScore(500);
        // An equal score is not a new record, so no second event is sent.
        progress.submitHighScore(500);
        progress.submitBestTime(20);
        // A lower time is ignored; as with the score, only a larger value counts as a record.
        progress.submitBestTime(10);
        assertEquals(asList("3:0>500", "3:0>20"), events);
        assertEquals(500, progress.getHighScore());

        SpinnerProgress back = new SpinnerProgress().load(prefs());
        assertEquals(500, back.getHighScore());
        assertEquals(20, back.getBestTime());
        assertEquals(4, back.getContractCount());

        progress.submitHighScore(800);
        // Starting from 0, 1000 experience reaches the level-0 threshold, so a level-up happens
        // between the record and the check.
        progress.addExp(1000);
        assertEquals("the record's score, not the level that the level-up left", 800, EventUtil.currentScore());
    }
}
