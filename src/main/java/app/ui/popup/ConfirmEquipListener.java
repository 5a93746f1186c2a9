/*
 * Handles the yes button of an EquipSpinnerDialog: a click plays the button sound, then calls
 * equip, loadCurrentAtlas and close on the owning dialog, in that order.
 */
package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

/**
 * Calls equip, which selects the spinner and sets state 2. After that it pops and removes
 * the dialog.
 */
class ConfirmEquipListener extends ClickListener {
   final EquipSpinnerDialog owner;

   ConfirmEquipListener (EquipSpinnerDialog owner) {
      this.owner = owner;
   }

   @Override
   public void clicked (InputEvent event, float x, float y) {
      super.clicked(event, x, y);
      AudioManager.playButton();
      owner.equip();
      owner.loadCurrentAtlas();
      owner.close();
   }
}
