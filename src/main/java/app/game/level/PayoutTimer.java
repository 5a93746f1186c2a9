/*
 * Converts score gained while the level is in state 2 into coin awards at a fixed interval. tick
 * adds up time, and each time the interval is reached it pays for the score gained since the last
 * payout, scaled by the current spinner's chance and by payoutScale.
 */
package app.game.level;

import game.session.GameManager;

public class PayoutTimer {
    private float payoutScale, accumulated, interval;
    private long lastScore = 0;

    SpinnerLevel level;

    public PayoutTimer(SpinnerLevel level) {
        this.level = level;
    }

    public PayoutTimer setPayoutScale(float payoutScale) {
        this.payoutScale = payoutScale;
        return this;
    }

    public PayoutTimer setInterval(float interval) {
        this.interval = interval;
        return this;
    }

    public void tick(float delta) {
        if (!level.isState((short) 2))
            return;

        accumulated += delta;
        // At most one payout per tick, and the remainder carries over: interval 5 and accumulated
        // 5.3 leave 0.3.
        if (accumulated < interval)
            return;

        accumulated -= interval;

        ScoreSource ss = level.getScoreSource();
        long score = ss.getScore();

        long scoreDiff = score - lastScore;
        payOut(scoreDiff);

        lastScore = score;
    }

    private void payOut(long score) {
        float chance = GameManager.getInstance().getSpinnerDefs()
                .get(GameManager.getInstance().getProgress().getCurrentSpin())
                .getChance();

        // With chance 1, interval 5 and payoutScale 1/600, a gain of 30000 gives 30000 / 5 / 600 =
        // 10 coins; the int cast drops fractions.
        float coins = chance * (score / interval)
                * payoutScale;

        award((int) coins);
    }

    public void award(int coins) {
        if(coins>0){

            GameManager.getInstance().getProgress().addCoins(coins);
            GameManager.getInstance().getListeners().dispatch(null,50);
        }

    }
}
