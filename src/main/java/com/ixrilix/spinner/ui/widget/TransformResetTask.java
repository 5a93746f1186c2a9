/*
 * Turns off the button's transform after it has scaled back to its rest size on release.
 */
package com.ixrilix.spinner.ui.widget;

class TransformResetTask implements Runnable {
    final AnimatedButton button;

    TransformResetTask(AnimatedButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.setTransform(false);
    }
}
