/*
 * Handles taps on the settings dialog's sound toggle by flipping the stored sound preference;
 * unlike the music toggle, it starts or stops no playback.
 */
package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

class SoundToggleListener extends ClickListener {

    final SettingsDialog dialog;

    SoundToggleListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);

        AudioManager.playButton();

        dialog.soundCheck.setChecked(dialog.soundCheck.isChecked());
        // Flips from the stored value, not from the toggle's state.
        dialog.prefs.setSoundOn(!dialog.prefs.isSoundOn());

    }

}
