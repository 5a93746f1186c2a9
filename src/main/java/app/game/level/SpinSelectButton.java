/*
 * A SpinButton that remembers a screen and a spin index. When dismissed it lets the base class
 * finish its own dismissal first, then tells the screen which spin to select.
 */
package app.game.level;

class SpinSelectButton extends SpinButton {
    final ModernSpinnerScreen screen;
    final int spinIndex;

    SpinSelectButton(ModernSpinnerScreen screen, int index, int spinIndex) {
        super(index);
        this.screen = screen;
        this.spinIndex = spinIndex;
    }

    /**
     * Selects the spin only when the button is clicked; timed expiry removes the button without
     * calling this.
     */
    @Override
    void onDismissed() {
        super.onDismissed();
        this.screen.selectSpin(this.spinIndex);
    }
}
