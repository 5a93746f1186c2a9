package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.ixrilix.spinner.common.AudioManager;

/**
 * Plays the button sound, then opens the main menu through the owning PauseLayer.
 */
class MenuClickListener
        extends ClickListener {

    final PauseLayer owner;

    MenuClickListener(PauseLayer owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        AudioManager.playButton();
        owner.openMainMenu();
    }
}
