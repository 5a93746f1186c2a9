/*
 * Abstract popup that copies results into spinState and coordinates a one-time rating dialog.
 * showRateDialogOnce marks the rating shown, disables touch and queues the dialog after a second.
 * showDialog then adds it to the stage, and SpinDelayAction later clears currentDialog and
 * re-enables touch. While currentDialog is set, refreshUnlessDialogPending skips the screen
 * refresh.
 */
package app.ui.popup;

import app.game.level.SpinOrganizer;
import app.game.level.WheelUtils;
import game.session.EventPayload;
import game.session.GameManager;
import game.session.SpinnerProgress;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public abstract class SpinnerPopup extends AnchoredPopup {

   final EventPayload spinState = new EventPayload();
   private RateDialog currentDialog;

   static void collectSpinners () {
      SpinOrganizer spinups = GameManager.getInstance().getSpinOrganizer();
      Array<Integer> queue = new Array<>();

      SpinnerProgress table = GameManager.getInstance()
            .getProgress();

      // The contract count is passed to collectClassic, which fills queue with spinner ids; each
      // id is then set to state 0 and the organizer marked dirty.
      int i = table.getContractCount();

      spinups.collectClassic(queue, i);
      for (Integer spinup : queue) {
         table.setSpinState(spinup, 0);
         spinups.markDirty();
      }
   }

   @Override
   protected void onEnter () {
      super.onEnter();
   }

   void openWatchVideoDialog () {
      WatchVideoDialog popup = new WatchVideoDialog();
      popup.build();
      Stage stage = getStage();
      // build runs first because WatchVideoDialog's onEnter inserts a backdrop that build creates.
      stage.addActor(popup);
   }

   void refreshUnlessDialogPending () {
      if (currentDialog == null) {
         WheelUtils.refreshScreen();
      }

   }

   void showDialog () {
      Stage stage = getStage();
      stage.addActor(currentDialog);
      addAction(new SpinDelayAction());
   }

   // waits two frames, then clears the dialog and re-enables touch
   class SpinDelayAction extends Action {

      int remaining = 1;

      @Override
      public boolean act (float delta) {
         // Starting at 1, the post-decrement returns false on the first two calls (1, then 0) and
         // finishes on the third.
         if (remaining-- >= 0) return false;
         currentDialog = null;
         setTouchable(Touchable.enabled);
         return true;
      }

   }

   class ShowDialogAction extends Action {

      @Override
      public boolean act (float delta) {
         showDialog();
         return true;
      }

   }

   boolean showRateDialogOnce () {
      // Cleared first so that a false return leaves no dialog pending.
      currentDialog = null;
      SpinnerProgress table = GameManager.getInstance()
            .getProgress();

      if (table.isRatingShown()) {
         return false;
      }
      // Marked at once, so any later call returns false.
      table.markRated();
      setTouchable(Touchable.disabled);
      RateDialog dialog = new RateDialog();
      dialog.buildLayout();
      currentDialog = dialog;
      // show the dialog after a one second delay
      addAction(Actions.delay(1f, new ShowDialogAction()));
      return true;
   }

   void applyResult () {
      throw new NullPointerException();
   }

   @Override
   public final void onResult (EventPayload payload) {
      super.onResult(payload);
      // The payload is copied before applyResult, which can then read the new values from
      // spinState.
      EventPayload.copy(payload, spinState);
      applyResult();
   }

}
