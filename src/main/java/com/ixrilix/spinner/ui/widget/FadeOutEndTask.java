/*
 * Re-enables the button's press scaling once its fade-out action sequence has finished.
 */
package com.ixrilix.spinner.ui.widget;

class FadeOutEndTask implements Runnable {
    final AnimatedButton button;

    FadeOutEndTask(AnimatedButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.needsUpdate = true;
    }
}
