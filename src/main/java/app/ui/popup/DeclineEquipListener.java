/*
 * Handles the decline path of an EquipSpinnerDialog: a click plays the button sound, then runs
 * decline, loadCurrentAtlas and close on the owner, so the atlas is reloaded whichever answer is
 * given.
 */
package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

/**
 * Calls decline, which sets level state 2 and fades out without selecting a spinner. After that
 * it pops and removes the dialog.
 */
class DeclineEquipListener extends ClickListener {
   final EquipSpinnerDialog owner;

   DeclineEquipListener (EquipSpinnerDialog owner) {
      this.owner = owner;
   }

   @Override
   public void clicked (InputEvent event, float x, float y) {
      super.clicked(event, x, y);
      AudioManager.playButton();
      owner.decline();
      owner.loadCurrentAtlas();
      owner.close();
   }
}
