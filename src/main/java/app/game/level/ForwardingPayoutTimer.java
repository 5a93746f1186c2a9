/*
 * Overrides award so that coins reach target's awardReward; everything else is inherited from
 * PayoutTimer, which was built on other.
 */
package app.game.level;

class ForwardingPayoutTimer extends PayoutTimer {
    final SpinnerLevel target;

    /**
     * Rewards go to target, not to the level passed to the superclass.
     */
    ForwardingPayoutTimer(SpinnerLevel target, SpinnerLevel other) {
        super(other);
        this.target = target;
    }

    @Override
    public void award(int coins) {
        this.target.awardReward(coins);
    }
}
