/*
 * Runs the untimed spin round as a scene2d group that owns a Box2D world and one wheel. init
 * builds the world, wheel, sound controller and score ticker, and it must run before onStart,
 * which sends the start events and switches the owner to state 2. While the owner is in state 2,
 * act steps physics and updateWheel turns spin into experience, tracks the slow/fast flag and
 * counts idle time. end sets state 4, and reportResults publishes score, percent, rank and reward
 * as event 23. Events 21, 22 and 62 move the shared owner state between 2, 3 and 4.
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
 * Mode with no time limit. It ends after |wheel.body.getAngularVelocity()| stays at or below 0.1 for idleLimit
 * seconds, or on event 62 while in state 2.
 */
public class FreeSpinLevel extends Group
        implements ListenerRegistry.Listener<EventPayload>, Disposable, ScoreSource, WheelTouchListener.WheelHost {

    /**
     * Runs registerListeners on the group's first act, then returns true so scene2d drops the
     * action after that single run.
     */
    class RegisterListenersAction extends Action {
        @Override
        public boolean act(float delta) {
            registerListeners();
            return true;
        }
    }

    /**
     * Seconds of continuous near-stillness (|angular velocity| at or below 0.1) after which
     * updateWheel calls end; any faster frame restarts the count.
     */
    final float idleLimit = 0.5f;
    /**
     * owner screen
     */
    private BaseSpinScreen owner;

    World physicsWorld;

    private Wheel wheel;

    SpinnerProgress progress;


    /**
     * Seconds added in updateWheel only while in state 2; updateFastSpin stays silent until this
     * passes 2.
     */
    float spinTime;
    /**
     * High score read in init; reportResults flags newRecord only when the final score is strictly
     * greater.
     */
    long bestScore;

    private Array<BodyView> drawables = new Array<BodyView>();
    ScoreCurve scoreTable = ScoreCurve.createFreeSpinCurve();
    float idleTime = 0;
    /**
     * Last value sent by updateFastSpin, so events 60 and 61 fire only on a change, not every
     * frame.
     */
    boolean spinningFast;
    SpinTicker scoreCounter;

    private long lastPayout = -1;
    final Vector2 gravity = new Vector2();
    SpinSoundController spinSound;

    public FreeSpinLevel(BaseSpinScreen owner) {
        this.owner = owner;
        progress = GameManager.getInstance().getProgress();
        addAction(new RegisterListenersAction());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isRunning()) {
            // Steps only while running, by a fixed 1/60 s whatever delta is, so simulated time
            // advances 1/60 s per act call.
            physicsWorld.step(1 / 60f, 10, 10);
        }
        // Called in every state; updateWheel itself returns unless the state is 2.
        updateWheel(delta);
    }


    /**
     * The flag is true while abs * 1.75 < π, i.e. below about 1.795: abs 1.5 gives 2.625 < 3.14,
     * so true; abs 2 gives 3.5, so false. Event 60 is sent on turning true and 61 on turning
     * false.
     */
    void updateFastSpin(float abs) {
        if (spinTime <= 2)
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

        // Counted only in state 2, so time paused in state 3 is not included.
        spinTime += delta;

        // update idle time
        Wheel wheel = getWheel();
        float av = wheel.body.getAngularVelocity();
        float abs = Math.abs(av);
        // Idle frames award nothing. With idleLimit 0.5 and 1/60 s frames, about 30 consecutive
        // idle frames end the round.
        if (Math.abs(av) <= 0.1f) {
            idleTime += delta;
            if (idleTime >= idleLimit) {
                // end sets state 4, so later calls return at the state check; spinSound.update
                // still runs in this frame.
                end();
            }
        } else {
            awardScore(delta);

            // Any movement above 0.1 restarts the idle count, so only continuous stillness ends
            // the round.
            idleTime = 0;

            updateFastSpin(abs);
        }

        spinSound.update(abs);
    }

    void awardScore(float delta) {
        // advance returns the points gained in this step; only positive gains are added as
        // experience.
        long p = scoreCounter.advance(delta);
        if (p > 0)
            progress.addExp(p);
    }

    @Override
    public void dispose() {
        // Nulls the world after disposing it, so a second dispose call does nothing.
        if (physicsWorld != null) {
            physicsWorld.dispose();
            physicsWorld = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Wheel views are drawn after the group's children, so they appear on top of them.
        drawLayers(batch, parentAlpha);
    }

    @Override
    public SpinnerLevel getLevel() {
        // Throws ClassCastException if the owner is not a SpinnerLevel.
        return (SpinnerLevel) owner;
    }

    void end() {
        owner.state = 4;
        reportResults();
    }

    @Override
    public Wheel getWheel() {
        return wheel;
    }

    void initialize() {
        setTouchable(Touchable.enabled);
        // Bounds span the design screen so the wheel touch listener gets input across it.
        setBounds(0, 0, ScreenLayout.baseWidth, ScreenLayout.designHeight);
        WheelTouchListener l = new WheelTouchListener(this);
        addListener(l);

        wheel.getPosition(null);

        // Needs the wheel, so initialize must follow setupWheel in init.
        scoreCounter = new SpinTicker(getWheel());
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor a = super.hit(x, y, touchable);
        // Falls back to this group when Group.hit finds nothing, so the wheel touch listener still
        // receives those touches.
        if (a == null) a = this;
        return a;
    }

    void createWorld() {
        gravity.set(0, 0);
        physicsWorld = new World(gravity, false);
    }

    void reportResults() {
        EventPayload stateObj = GameManager.getInstance().getPayload();
        // The payload is shared from GameManager; it is recycled first and then refilled before
        // being dispatched.
        stateObj.recycle();

        long score = getScore();
        // Rank is random for a given score (see computeRank), while percent is fixed: 350000 on
        // the free-spin curve gives 0.2.
        long rank = scoreTable.getRank(score);
        float p = scoreTable.getPercent(score);
        boolean g = bestScore < score;

        stateObj.put("score", score);
        stateObj.put("newRecord", g);
        stateObj.put("percent", p);
        stateObj.put("rank", rank);
        // applyReward receives the filled payload before reward is set; its return value is stored
        // under reward.
        int reward = WheelUtils.applyReward(stateObj);
        stateObj.put("reward", reward);

        GameManager.getInstance().getListeners().dispatch(stateObj, 23);

        // Submits the same tick count that getScore returned above.
        progress.submitHighScore(scoreCounter.getTicks());
        GameManager.getInstance().getSoundManager().stopAtRoundEnd(0);
    }

    void registerListeners() {
        // Registers tags 62, 22 and 21, the ones onEvent handles; it runs from
        // RegisterListenersAction, not from the constructor.
        GameManager.getInstance().getListeners().addListeners(this, 62, 22, 21);
    }

    boolean isRunning() {
        return owner.state == 2;
    }

    @Override
    public void onStart() {
        GameManager.getInstance().getListeners().dispatch(null, 20);

        SpinnerProgress p = GameManager.getInstance().getProgress();

        EventUtil.sendMission(NavTarget.mission("level_start", p.getCurrentLevel()));
        EventUtil.sendMission(NavTarget.fillShared("MISSION", "play_mode", "freeSpin"));
        EventUtil.sendMission(NavTarget.fillShared("MISSION", "spinner", "idx_" + p.getCurrentSpin()));

        GameManager.getInstance().getSpinOrganizer().ensureBuilt();
        // Set after the start events and ensureBuilt; from here on, act steps physics and
        // updateWheel runs.
        owner.setState((short) 2);
        idleTime = 0;
        // spinSound is created in init, so init must run before onStart.
        spinSound.load();
    }

    void init(RubeLoader.Listener callback) {
        // The world must exist before setupWheel, which creates the wheel's bodies in it and then
        // overwrites the gravity vector with the wheel position.
        createWorld();
        GameManager instance = GameManager.getInstance();
        SpinnerProgress current = instance.getProgress();
        setupWheel(instance.getSpinnerDefs().get(current.getCurrentSpin()), callback);

        spinSound = new SpinSoundController();
        spinSound.screen = owner;

        bestScore = current.getHighScore();

        initialize();
    }

    @Override
    public long getScore() {
        return scoreCounter.getTicks();
    }

    @Override
    public float getRemainingTime() {
        // This mode has no time limit, so callers always get 0.
        return 0;
    }

    void drawLayers(Batch batch, float parentAlpha) {
        for (BodyView w : drawables) {
            w.draw(batch, parentAlpha);
        }
    }

    public void setupWheel(WheelConfig config, RubeLoader.Listener rubeEventCallback) {
        // Reuses the gravity vector as scratch space for the wheel position; the world was already
        // built from it in createWorld.
        Vector2 loc = gravity;
        loc.set(ScreenLayout.halfWidth, 420f);

        createWheel(config, loc, rubeEventCallback);
    }

    public void createWheel(WheelConfig config, Vector2 v, RubeLoader.Listener rubeEventCallback) {
        // Scales v in place from pixels to physics units, so the caller's vector is changed.
        v.scl(owner.pixelsToUnits);
        wheel = Wheel.create(config, physicsWorld, v, owner.unitsToPixels, rubeEventCallback);
        drawables.add(wheel.getView());
    }

    @Override
    public boolean onEvent(int tag, EventPayload o) {
        // While detached from a parent, events are left unhandled by returning false.
        if (getParent() == null) return false;

        switch (tag) {
            case 21:
                // Tag 21 resumes only from state 3 and tag 22 pauses only from state 2; in other
                // states nothing changes, but the tag still counts as handled.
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
        // The view is removed by identity and added back after reattach, so drawables lists the
        // wheel's current view once.
        drawables.removeValue(w.getView(), true);

        w.reattach(config, physicsWorld);

        drawables.add(w.getView());
    }
}
