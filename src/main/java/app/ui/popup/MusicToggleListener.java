/*
 * Handles a tap on the settings dialog's music toggle by flipping the stored music preference and
 * then starting or stopping music to match it.
 */
package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

class MusicToggleListener extends ClickListener {

    final SettingsDialog dialog;

    MusicToggleListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);

        AudioManager.playButton();

        dialog.musicCheck.setChecked(dialog.musicCheck.isChecked());
        // The preference is flipped from its own stored value rather than read from the toggle, so
        // each tap alternates it.
        dialog.prefs.setMusicOn(!dialog.prefs.isMusicOn());

        if (dialog.prefs.isMusicOn()) {
            AudioManager.playMusic();
        } else {
            AudioManager.stopMusic();
        }

    }

}
