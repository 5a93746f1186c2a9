/*
 * Closes the settings dialog on a tap after the button sound; hide flushes the stored preferences,
 * so toggle changes are saved when the dialog closes.
 */
package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

class SettingsCloseListener extends ClickListener {

    final SettingsDialog dialog;

    SettingsCloseListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);

        AudioManager.playButton();

        dialog.hide();
    }

}
