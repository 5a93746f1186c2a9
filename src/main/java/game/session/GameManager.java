/*
 * Serves as the lazily created, process-wide holder of session state: init loads saved progress
 * from libGDX Preferences, creates the sound manager, reads spinner definitions and per-slot body
 * data from CSV, then builds the spin organizer. Events leave by two paths that carry the same
 * EventPayload: an externally supplied Dispatcher and an in-process ListenerRegistry. Getters for
 * progress, definitions and managers return null until init has run.
 */
package game.session;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import app.game.core.SoundManager;
import app.game.level.AtlasCache;
import app.game.level.SpinOrganizer;
import app.game.level.WheelConfig;
import app.game.level.WheelUtils;
import app.ui.popup.BlankScreen;
import app.graphics.RubeLoader;
import app.graphics.GameData;
import com.badlogic.gdx.utils.Array;
import com.ixrilix.spinner.common.ScreenLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameManager {
    private static GameManager instance;
    public boolean initialized;
    public boolean isPaused;
    SoundManager soundManager;
    AtlasCache atlasCache;
    SpinOrganizer spinOrganizer;
    public int mode = 0;
    /**
     * Null until setDispatcher is called; EventUtil and checkLifetime send through it, so they
     * need it set first.
     */
    private Dispatcher dispatcher;
    SpinnerProgress progress = null;
    private Preferences prefs;
    private List<WheelConfig> spinnerDefs;
    private List<BlankScreen> ltsRecords;
    /**
     * Refilled by loadCsv with one RubeLoader result per spinner slot, in slot order.
     */
    private Array<GameData> dataPool = new Array<>(6 * 2);
    private final ListenerRegistry<EventPayload> listeners = new ListenerRegistry<>();
    /**
     * The single payload every sender here reuses; they set only the fields they need and never
     * call reset, so other fields keep values from earlier events.
     */
    private final EventPayload payload = new EventPayload();
    final Map<String, Object> sharedValues = new HashMap<>();
    long lastSpinTime = -1;
    long scoreCache = -1;

    public void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public EventPayload getPayload() {
        return payload;
    }

    public ListenerRegistry<EventPayload> getListeners() {
        return listeners;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public SpinnerProgress getProgress() {
        return progress;
    }

    public List<WheelConfig> getSpinnerDefs() {
        return spinnerDefs;
    }

    public AtlasCache getAtlasCache() {
        return atlasCache;
    }

    public SpinOrganizer getSpinOrganizer() {
        return spinOrganizer;
    }

    /**
     * Needs the libGDX application running, since it reads Gdx.app preferences; progress is loaded
     * before loadCsv because loadCsv reads and writes slot states through it.
     */
    public void init() {
        prefs = Gdx.app.getPreferences("spinner");
        progress = new SpinnerProgress().load(prefs);
        soundManager = new SoundManager();
        loadCsv();
        spinOrganizer = new SpinOrganizer();
    }

    /**
     * Expects the spinner CSV to yield at least cellSize rows; fewer makes the get calls throw.
     */
    void loadCsv() {
        spinnerDefs = WheelUtils.loadList(WheelConfig.class,
                "csv/spinner.csv");
        for (int i = 0; i < ScreenLayout.cellSize; i++) {
            spinnerDefs.get(i).load();
        }
        dataPool.clear();
        for (int i = 0; i < ScreenLayout.cellSize; i++) {
            dataPool.add(RubeLoader.load(spinnerDefs.get(i).getBodyPath()));
        }
        // Unlock free spinners that have no saved state yet
        for (int i = 0; i < ScreenLayout.cellSize; i++) {
            WheelConfig sd = spinnerDefs.get(i);
            if (progress.getSpinProgress(i) < 0 && sd.isFree()) {
                progress.setSpinState(i, 0);
            }
        }
        // getCurrentSpin defaults to 0 when eqSpin is missing, so this runs only for a stored
        // negative value.
        if (progress.getCurrentSpin() < 0) {
            progress.setCurrentSpin(0);
        }
        ltsRecords = WheelUtils.loadList(BlankScreen.class,
                "csv/lts.csv");
        // setSpinState already flushed each changed slot; this final flush also covers the
        // current-spin fallback.
        progress.flush();
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * With lastSpinTime at zero or below, including its initial -1, sends channel 30 with a null
     * payload, so the dispatcher must accept null.
     */
    public void checkLifetime() {
        if (lastSpinTime <= 0) {
            EventUtil.clearListener(30);
        }
    }

    /**
     * Created on first call and reused afterwards; the other classes here reach shared state only
     * through it.
     */
    public static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public void setAtlasCache(AtlasCache atlasCache) {
        this.atlasCache = atlasCache;
    }
}
