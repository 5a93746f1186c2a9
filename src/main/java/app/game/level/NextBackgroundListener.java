/*
 * A libGDX click listener bound to one ShopScreen.ItemPage. Each click on its actor plays the
 * shared button sound and moves that page forward through its items; it keeps no other state.
 */
package app.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

/**
 * Plays the button sound, then advances the item page one item. It does not call super.clicked.
 */
class NextBackgroundListener extends ClickListener {
    final ShopScreen.ItemPage owner;

    NextBackgroundListener(ShopScreen.ItemPage panel) {
        owner = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        AudioManager.playButton();
        owner.nextItem();
    }

}
