/*
 * Adds scale-based show and hide animations to PopupBase. show grows the popup from 0.1 scale with
 * touch disabled until ShowEndAction re-enables it. fadeOut shrinks and fades it before
 * RemoveAction detaches it and calls onHideEnd, the hook subclasses extend for cleanup.
 */
package app.ui.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ScalePopup extends PopupBase {

   public ScalePopup () {
      super(0);
   }

   public ScalePopup (int height) {
      super(height);
   }

   public ScalePopup scaleIn (float time, Interpolation interpolation) {
      // Turned on so the scale applies to children; touch stays off until onShowEnd, so taps
      // during the swing from 0.1 to 0.9 are ignored.
      setTransform(true);
      setTouchable(Touchable.disabled);
      setScale(0.1f);
      // show calls this with 0.4 seconds and swingOut, ending at 0.9 rather than full size.
      addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, time, interpolation), new ShowEndAction()));
      return this;
   }

   public ScalePopup scaleInFull (float time, Interpolation interpolation) {
      setTransform(true);
      setTouchable(Touchable.disabled);
      setScale(0.1f);
      addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, time, interpolation), new ShowEndAction()));
      return this;
   }

   @Override
   protected void onEnter () {

   }

   protected void onShowEnd () {
      setTouchable(Touchable.enabled);
   }

   protected void onHideEnd () {

   }

   public ScalePopup show () {
      scaleIn(0.4f, Interpolation.swingOut);
      return this;
   }

   public ScalePopup showFullSize () {
      scaleInFull(0.4f, Interpolation.swingOut);
      return this;
   }

   public ScalePopup fadeOut (float time) {
      setTransform(true);
      setTouchable(Touchable.disabled);
      addAction(
            Actions.sequence(
                  Actions.parallel(
                        Actions.scaleTo(0.1f, 0.1f, time),
                        Actions.alpha(0, time)
                  ),
                  new RemoveAction()
            )
      );
      return this;
   }

   class ShowEndAction extends Action {


      @Override
      public boolean act (float delta) {
         onShowEnd();
         return true;
      }

   }

   class RemoveAction extends Action {


      @Override
      public boolean act (float delta) {
         // Detaching happens before onHideEnd, so the hook runs with the popup already off its
         // parent.
         remove();
         onHideEnd();
         return true;
      }

   }

}
