/*
 * Popup base that keeps a companion anchor actor in step with itself: it registers on the screen
 * stack when it first acts, and it takes the anchor away when its hide animation ends.
 */
package app.ui.popup;

import game.session.EventPayload;
import game.session.ListenerRegistry;
import app.screen.Assets;
import app.screen.BaseScreen;
import app.screen.stack.ScreenStack;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class AnchoredPopup extends ScalePopup implements ScreenStack.ScreenAction, ListenerRegistry.Listener<EventPayload> {

   Actor anchor;

   @Override
   protected void onEnter() {
      super.onEnter();
      ScreenStack.push(Assets.getApp().getScreen(), this);
      Group group = getParent();
      if (group != null) {
         Actor actor = anchor;
         // addActorBefore(this, actor) inserts the anchor directly below this popup, so it draws
         // underneath; a null parent or anchor skips the insert.
         if (actor != null) group.addActorBefore(this, actor);
      }
   }

   @Override
   protected void onHideEnd() {
      super.onHideEnd();
      Actor actor = anchor;
      if (actor != null) actor.remove();
   }

   @Override
   public void apply(BaseScreen screen) {

   }

   public void onResult(EventPayload payload) {

   }

}
