package app.game.level;

class ForwardingListener extends PayoutTimer {
    final SpinnerLevel target;

    /**
     * Rewards go to target, not to the level passed to the superclass.
     */
    ForwardingListener(SpinnerLevel target, SpinnerLevel other) {
        super(other);
        this.target = target;
    }

    @Override
    public void award(int paramInt) {
        this.target.awardReward(paramInt);
    }
}
