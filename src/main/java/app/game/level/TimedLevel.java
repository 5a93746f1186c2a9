/*
 * Runs the timed round as a scene2d group that owns a zero-gravity Box2D world and one wheel. The
 * constructor builds the world; init adds the wheel, sound controller, 20 s limit and score
 * ticker; onStart then switches the owner to state 2. While running, act steps physics by the
 * frame delta, and updateWheel advances the clock, keeps remainingTime current and turns spin into
 * experience. Once time is up and the wheel has nearly stopped, end publishes the results as event
 * 23. TouchGuard blocks new spins after the limit.
 */
package app.game.level;

import app.graphics.RubeLoader;
import app.graphics.BodyView;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.ixrilix.spinner.common.ScreenLayout;
import game.session.EventPayload;
import game.session.EventUtil;
import game.session.GameManager;
import game.session.ListenerRegistry;
import game.session.NavTarget;
import game.session.SpinnerProgress;

/**
 * Timed mode with a 20 s limit. After time runs out, scoring goes on until |wheel.body.getAngularVelocity()| drops
 * to 0.1 or below, and then the level ends.
 */
public class TimedLevel extends Group implements ScoreSource,
        ListenerRegistry.Listener<EventPayload>, Disposable, WheelTouchListener.WheelHost {
    /**
     * Registers listeners on the first act; returning true makes scene2d remove it after one run.
     */
    class RegisterListenersAction extends Action {
        @Override
        public boolean act(float delta) {
            registerListeners();
            return true;
        }
    }

    static final float width = ScreenLayout.baseWidth;
    final float idleLimit = 0.5f;
    /**
     * owner screen
     */
    private BaseSpinScreen owner;

    World physicsWorld;

    private Wheel wheel;

    SpinnerProgress progress;


    /**
     * timeLimit is set to 20 s in init; elapsedTime counts running time and stops growing once it
     * reaches timeLimit.
     */
    float timeLimit, elapsedTime;
    /**
     * Also returned by getRemainingTime; updateRemaining keeps it at timeLimit − elapsedTime,
     * never below 0.
     */
    public float remainingTime = 0;
    /**
     * Best time read from progress; reportResults sets newRecord only when the score is strictly
     * greater.
     */
    long bestScore;

    private Array<BodyView> drawables = new Array<>();
    private Array<Wheel> wheels = new Array<>();
    ScoreCurve scoreTable = ScoreCurve.createTimedCurve();
    float idleTime = 0;
    private boolean spinningFast;
    SpinTicker scoreCounter;
    TouchGuard touchGuard;
    private long lastPayout = -1;
    final Vector2 gravity = new Vector2();
    private SpinSoundController spinSound;

    public TimedLevel(BaseSpinScreen owner) {
        this.owner = owner;
        progress = GameManager.getInstance().getProgress();

        // The world is created here, before init, because setupWheel needs it and then reuses the
        // gravity vector for the wheel position.
        createWorld(0f, 0f);
        addAction(new RegisterListenersAction());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isRunning()) {
            // Steps by the real frame delta rather than a fixed step, so simulated time follows
            // elapsed frame time.
            physicsWorld.step(delta, 10, 10);
        }

        updateWheel(delta);
    }


    /**
     * The flag is true while abs * 1.75 < π (below about 1.795) and is checked only after 2 s of
     * elapsed time; 60 is sent on turning true and 61 on turning false.
     */
    void updateFastSpin(float abs) {
        if (elapsedTime <= 2)
            return;
        boolean speed = abs * 1.75f < Math.PI;
        if (spinningFast == speed) return;

        if (speed) {
            spinningFast = true;
            GameManager.getInstance().getListeners().dispatch(null, 60);
        } else {
            spinningFast = false;
            GameManager.getInstance().getListeners().dispatch(null, 61);
        }
    }

    void updateWheel(float delta) {
        if (owner.state != 2)
            return;
        // timeUp is read before delta is added, so the frame that crosses the limit still scores:
        // elapsed 19.99 + 0.02 gives 20.01 and scores, and the next frame sees timeUp and may end.
        boolean timeUp = elapsedTime >= timeLimit;
        if (!timeUp)
            elapsedTime += delta;

        updateRemaining();

        Wheel wheel = getWheel();
        float av = wheel.body.getAngularVelocity();
        float abs = Math.abs(av);
        boolean stopped = !(Math.abs(av) > 0.1f);
        // Ending needs both conditions. Before the limit even a still wheel keeps calling
        // awardScore; after it, scoring goes on until the wheel is at or below 0.1.
        if (timeUp && stopped) {
            end();
        } else {
            awardScore(delta);

            idleTime = 0;

            updateFastSpin(abs);
        }

        spinSound.update(abs);
    }

    void awardScore(float delta) {
        long p = scoreCounter.advance(delta);
        if (p > 0)
            progress.addExp(p);
    }

    @Override
    public void dispose() {
        // Nulled after disposing, so repeated dispose calls do nothing.
        if (physicsWorld != null) {
            physicsWorld.dispose();
            physicsWorld = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        drawLayers(batch, parentAlpha);
    }

    @Override
    public SpinnerLevel getLevel() {
        // Throws ClassCastException if the owner is not a SpinnerLevel.
        return (SpinnerLevel) owner;
    }

    void end() {
        owner.setState((short) 4);
        reportResults();
    }

    @Override
    public float getRemainingTime() {
        return remainingTime;
    }

    @Override
    public Wheel getWheel() {
        return wheel;
    }

    void initialize() {
        setTouchable(Touchable.enabled);
        // Height is 400 rather than the design height; hit still returns this group when nothing
        // else is hit.
        setBounds(0, 0, ScreenLayout.baseWidth, 400f);
        touchGuard = new TouchGuard(this);
        addListener(touchGuard);

        // Needs the wheel, so initialize must follow setupWheel.
        scoreCounter = new SpinTicker(getWheel());

        wheel.getPosition(null);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor a = super.hit(x, y, touchable);
        // Falls back to this group when nothing else is hit, so TouchGuard receives those touches.
        if (a == null) a = this;
        return a;
    }

    void createWorld(float gx, float gy) {
        gravity.set(gx, gy);
        physicsWorld = new World(gravity, false);
    }

    void reportResults() {
        EventPayload stateObj = GameManager.getInstance().getPayload();
        // Shared payload, recycled and then refilled before it is dispatched as event 23.
        stateObj.recycle();

        long score = getScore();
        // Rank is random on each call. Percent uses the timed curve: 300000 lies between 200000
        // and 400000 and gives 0.4 + 0.4 × 0.5 = 0.6.
        long rank = scoreTable.getRank(score);
        float p = scoreTable.getPercent(score);
        boolean g = bestScore < score;

        stateObj.put("score", score);
        stateObj.put("newRecord", g);
        stateObj.put("percent", p);
        stateObj.put("rank", rank);
        // applyReward sees the filled payload; its result is stored as reward.
        int reward = WheelUtils.applyReward(stateObj);
        stateObj.put("reward", reward);

        GameManager.getInstance().getListeners().dispatch(stateObj, 23);

        // The score goes to both submitBestTime and tryBestTime, with the sound stop in between.
        progress.submitBestTime(score);
        GameManager.getInstance().getSoundManager().stopAtRoundEnd(0);

        progress.tryBestTime(score);
    }

    void registerListeners() {
        // Matches the three tags that onEvent handles.
        GameManager.getInstance().getListeners().addListeners(this, 62, 22, 21);
    }

    boolean isRunning() {
        return owner.state == 2;
    }

    public void updateRemaining() {
        float left = timeLimit - elapsedTime;
        // Clamped at 0: a limit of 20 and elapsed time of 20.01 give 0, not −0.01.
        remainingTime = left < 0 ? 0 : left;
    }

    @Override
    public void onStart() {
        GameManager.getInstance().getListeners().dispatch(null, 20);

        SpinnerProgress p = GameManager.getInstance().getProgress();

        EventUtil.sendMission(NavTarget.mission("level_start", p.getCurrentLevel()));
        EventUtil.sendMission(NavTarget.fillShared("MISSION", "play_mode", "timed"));
        EventUtil.sendMission(NavTarget.fillShared("MISSION", "spinner", "idx_" + p.getCurrentSpin()));

        GameManager.getInstance().getSpinOrganizer().ensureBuilt();
        // Set after the start events and ensureBuilt; from here on, act steps physics and
        // updateWheel runs.
        owner.state = 2;
        idleTime = 0;
        // spinSound is created in init, so init must come before onStart.
        spinSound.load();
    }

    void init(RubeLoader.Listener callback) {
        // Relies on the world created in the constructor.
        setupWheel(GameManager.getInstance().getSpinnerDefs().get(progress.getCurrentSpin()), callback);
        spinSound = new SpinSoundController();
        spinSound.screen = owner;
        bestScore = progress.getBestTime();

        // The limit is fixed at 20 s, so updateRemaining starts remainingTime at 20.
        timeLimit = 20f;
        updateRemaining();
        initialize();
    }

    @Override
    public long getScore() {
        return scoreCounter.getTicks();
    }

    public void setupWheel(WheelConfig config, RubeLoader.Listener rubeEventCallback) {
        Vector2 loc = gravity;
        loc.set(ScreenLayout.halfWidth, 420f);

        createWheel(config, loc, rubeEventCallback);
    }

    public void createWheel(WheelConfig config, Vector2 v, RubeLoader.Listener rubeEventCallback) {
        // Scales v in place from pixels to units, changing the caller's vector.
        v.scl(owner.pixelsToUnits);
        wheel = Wheel.create(config, physicsWorld, v, owner.unitsToPixels, rubeEventCallback);
        drawables.add(wheel.getView());
    }

    void drawLayers(Batch batch, float parentAlpha) {
        for (BodyView w : drawables) {
            w.draw(batch, parentAlpha);
        }
    }

    @Override
    public boolean onEvent(int tag, EventPayload o) {
        // A detached group leaves events unhandled by returning false.
        if (getParent() == null) return false;

        switch (tag) {
            case 21:
                // Tag 21 resumes only from state 3, 22 pauses only from state 2, and 62 ends only
                // while in state 2; each of these tags returns true even when the state does not
                // change.
                if (owner.state == 3) owner.state = 2;
                break;
            case 22:
                if (owner.state == 2) owner.state = 3;
                break;
            case 62:
                if (owner.isState((short) 2)) {
                    end();
                }
                break;
            default:
                return false;
        }

        return true;
    }

    void replaceWheel(WheelConfig config) {
        Wheel w = getWheel();
        // The view is removed by identity and added back after reattach, so it is listed once.
        drawables.removeValue(w.getView(), true);

        w.reattach(config, physicsWorld);

        drawables.add(w.getView());
    }

    /**
     * Wheel touch listener that stops spin input once elapsedTime reaches timeLimit.
     */
    class TouchGuard extends WheelTouchListener {
        TouchGuard(WheelHost h) {
            super(h);
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // After the limit a touch-down returns false, so no new drag starts.
            if (elapsedTime >= timeLimit)
                return false;
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            // A drag still in progress when time runs out calls reset instead of the normal drag
            // handling.
            if (elapsedTime >= timeLimit)
                reset();
            else
                super.touchDragged(event, x, y, pointer);
        }
    }
}
