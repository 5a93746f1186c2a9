/*
 * Base screen for spinner rounds. It suspends render and act while the static paused flag is set,
 * and it owns a PayoutTimer whose awards go through awardReward. It also opens the bonus dialog
 * from state 2 and keeps a state payload tagged with the level's class.
 */
package app.game.level;

import app.screen.ScreenHost;
import app.ui.popup.EquipSpinnerDialog;
import game.session.EventPayload;
import game.session.GameManager;

public abstract class SpinnerLevel extends BaseSpinScreen {
    /**
     * Static, so setting it pauses every SpinnerLevel instance at once.
     */
    public static boolean paused;
    EventPayload statePayload;
    /**
     * Overrides award so coins go through awardReward, which subclasses may override.
     */
    PayoutTimer payoutTimer = new PayoutTimer(this) {
        @Override
        public void award(int coins) {
            awardReward(coins);
        }
    };

    /**
     * Calls payoutInterval() and payoutScale() during construction, so overrides run before
     * subclass fields are set and must not read them.
     */
    public SpinnerLevel(ScreenHost owner) {
        super(owner);

        payoutTimer.setInterval(payoutInterval());
        payoutTimer.setPayoutScale(payoutScale());
    }

    @Override
    public void render(float delta) {
        if (paused)
            return;
        super.render(delta);
    }

    @Override
    public void act(float delta) {
        if (paused)
            return;
        super.act(delta);
    }


    public abstract ScoreSource getScoreSource();

    public void awardReward(int bonus) {
        if (bonus > 0) {
            GameManager.getInstance().getProgress().addCoins(bonus);
            GameManager.getInstance().getListeners().dispatch(null, 50);
        }
    }

    protected EquipSpinnerDialog startBonus(int spinIndex) {
        // Works only from state 2: it moves the level to state 3, and in any other state it
        // returns null.
        if (state != 2) return null;

        state = 3;

        EquipSpinnerDialog dlg = new EquipSpinnerDialog();
        dlg.setup(this, spinIndex);
        return dlg;
    }

    @Override
    public void onFirstAct() {
        super.onFirstAct();
    }

    public PayoutTimer getPayoutTimer() {
        return payoutTimer;
    }

    public EventPayload getState() {
        return statePayload;
    }

    public SpinnerLevel setState(EventPayload state) {
        statePayload = state;
        // Changes the given payload by adding the runtime class under tClass.
        state.put("tClass", getClass());
        return this;
    }

    public float payoutScale() {
        // With the default 5 s interval and chance 1, a gain of 30000 points pays 10 coins.
        return 1/600f;
    }

    public float payoutInterval() {
        return 5f;
    }
}
