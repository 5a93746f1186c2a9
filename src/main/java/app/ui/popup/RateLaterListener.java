/*
 * Handles the rating prompt's "later" button: after the click sound it pops the dialog from the
 * screen stack, removes it with its backdrop and logs a "no" choice.
 */
package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

class RateLaterListener extends ClickListener {

    final RateDialog rateDialog;

    RateLaterListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);

        AudioManager.playButton();

        rateDialog.unregisterLayer();
        rateDialog.dismiss();

        rateDialog.logRateChoice(false);
    }

}
