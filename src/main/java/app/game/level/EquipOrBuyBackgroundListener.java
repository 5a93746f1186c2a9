/*
 * A libGDX click listener bound to one ShopScreen.ItemPage. Each click on its actor produces one
 * button sound and one equipOrBuy call on that page. It keeps no state beyond the page it was
 * built with.
 */
package app.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

/**
 * Runs the base click handling, plays the button sound, then equips or buys the item shown on the
 * page.
 */
class EquipOrBuyBackgroundListener extends ClickListener {
    final ShopScreen.ItemPage owner;

    EquipOrBuyBackgroundListener(ShopScreen.ItemPage owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);

        AudioManager.playButton();
        owner.equipOrBuy();
    }
}
