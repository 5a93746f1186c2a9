/*
 * Re-enables the button's press scaling once its fade-in action sequence has finished.
 */
package com.ixrilix.spinner.ui.widget;

class FadeInEndTask implements Runnable {
    final AnimatedButton button;

    FadeInEndTask(AnimatedButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.needsUpdate = true;
    }
}
