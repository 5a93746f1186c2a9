package app.game.level;

class SpinSelectAction extends SpinButton {
    final ModernSpinnerScreen screen;
    final int spinIndex2;

    SpinSelectAction(ModernSpinnerScreen screen, int index, int spinIndex2) {
        super(index);
        this.screen = screen;
        this.spinIndex2 = spinIndex2;
    }

    /**
     * Selects the spin only when the button is clicked; timed expiry removes the button without
     * calling this.
     */
    @Override
    void onDismissed() {
        super.onDismissed();
        this.screen.selectSpin(this.spinIndex2);
    }
}
