/*
 * Clickable spinner image inside a SpinButton. A click plays the button sound and dismisses the
 * owner, which removes the whole group and this region with it.
 */
package app.game.level;

import app.widget.button.PressScaleButton;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixrilix.spinner.common.AudioManager;

class SpinButtonRegion extends PressScaleButton {
    final SpinButton spinButton;

    SpinButtonRegion(SpinButton spinButton, TextureRegion region) {
        super(region);
        this.spinButton = spinButton;
    }

    @Override
    public void onClick() {
        AudioManager.playButton();
        this.spinButton.dismiss();
    }
}
