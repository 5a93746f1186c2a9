/*
 * Handles the rating prompt's "yes" button: it calls openRateStore first, then pops the dialog
 * from the stack, removes it with its backdrop and logs a "yes" choice.
 */
package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixrilix.spinner.common.AudioManager;

class RateYesListener extends ClickListener {

    final RateDialog rateDialog;

    RateYesListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);

        AudioManager.playButton();

        rateDialog.openRateStore();
        rateDialog.unregisterLayer();
        rateDialog.dismiss();

        rateDialog.logRateChoice(true);
    }

}
