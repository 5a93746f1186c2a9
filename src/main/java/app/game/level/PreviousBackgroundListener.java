/*
 * A libGDX click listener bound to one ShopScreen.ItemPage. Each click on its actor plays the
 * shared button sound and moves that page backward through its items; it keeps no other state.
 */
package app.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

/**
 * Plays the button sound, then steps the item page back one item. It does not call super.clicked.
 */
class PreviousBackgroundListener extends ClickListener {
    final ShopScreen.ItemPage owner;

    PreviousBackgroundListener(ShopScreen.ItemPage owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        AudioManager.playButton();
        owner.previousItem();
    }
}
