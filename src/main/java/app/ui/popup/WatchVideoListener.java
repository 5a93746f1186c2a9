/*
 * Handles the watch button of a WatchVideoDialog: after the button sound it calls
 * closeAndWatchVideo and then unregister on that same dialog, never the other way round.
 */
package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

/**
 * Takes the video path: closeAndWatchVideo runs before the dialog is unregistered from the stack.
 */
class WatchVideoListener extends ClickListener {

    final WatchVideoDialog layer;

    WatchVideoListener(WatchVideoDialog layer) {
        this.layer = layer;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);

        AudioManager.playButton();

        layer.closeAndWatchVideo();
        layer.unregister();
    }

}
