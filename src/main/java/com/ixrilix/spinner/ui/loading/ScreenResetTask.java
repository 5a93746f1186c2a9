/*
 * Clears the listeners registered under id 12 and detaches itself from the menu screen by setting
 * its afterRender field back to null.
 */
package com.ixrilix.spinner.ui.loading;

import app.game.core.MenuScreen;
import game.session.EventUtil;

class ScreenResetTask implements Runnable {
    final LoadingScreen loadingScreen;
    final MenuScreen screen;

    ScreenResetTask(LoadingScreen loadingScreen, MenuScreen screen) {
        this.loadingScreen = loadingScreen;
        this.screen = screen;
    }

    @Override
    public void run() {
        EventUtil.clearListener(12);
        screen.afterRender = null;
    }
}
