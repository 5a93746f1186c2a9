package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

/**
 * Plays the button sound, then asks the hud to open the menu.
 */
class SkipListener extends ClickListener {
   final GameHud owner;

   SkipListener (GameHud owner) {
      this.owner = owner;
   }

   @Override
   public void clicked (InputEvent event, float x, float y) {
      super.clicked(event, x, y);
      AudioManager.playButton();
      owner.openMenu();
   }
}
