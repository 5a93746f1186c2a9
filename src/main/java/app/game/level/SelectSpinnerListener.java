/*
 * A libGDX click listener holding one ShopScreen.DetailPanel. Each click goes through the panel's
 * shop field, so that shop must be set before the first click, and the call acts on whichever item
 * is current at that moment.
 */
package app.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

/**
 * Runs the base click handling, plays the button sound, then asks the panel's shop to select its
 * current item.
 */
class SelectSpinnerListener extends ClickListener {
    final ShopScreen.DetailPanel owner;

    SelectSpinnerListener(ShopScreen.DetailPanel detailPanel) {
        owner = detailPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);

        AudioManager.playButton();
        owner.shop.selectCurrent();
    }
}
