/*
 * Root group for popups. The constructor queues a one-shot action so that each subclass's onEnter
 * runs on the popup's first act. Hit testing lets a modal popup absorb touches that reach none of
 * its children.
 */
package app.ui.popup;

import app.widget.FlippableImage;
import app.widget.button.AnchoredButton;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class PopupBase extends Group {

   private AnchoredButton.TapListener listener = new NoopListener();
   int height;
   boolean modal = true;

   public PopupBase (int height) {
      this.height = height;
      // Transform stays off by default; ScalePopup turns it on before any scale animation, since a
      // group without transform draws its children unscaled.
      setTransform(false);
      setOrigin(240, 400);
      // ShowAction finishes on its first act, so onEnter runs once.
      addAction(new ShowAction());
   }

   public Actor addCentered (Actor actor, float x, float y) {
      actor.setPosition(x, y);
      addActor(actor);
      return actor;
   }

   protected abstract void onEnter ();

   @Override
   public Actor hit (float x, float y, boolean touchable) {
      // check superclass for actual actor at position
      Actor realActor = super.hit(x, y, touchable);

      // if an actor exists, use it as target
      if (realActor != null) return realActor;

      // a modal popup swallows touches that hit none of its children
      return modal ? this : null;
   }


   /**
    * The image wraps whatever findRegion returns for name.
    */
   public static FlippableImage createRegion(TextureAtlas atlas, String name) {
      TextureAtlas.AtlasRegion region =  atlas.findRegion(name);
      FlippableImage image = new FlippableImage(region);
      return image;
   }

   class NoopListener implements AnchoredButton.TapListener {

   }

   class ShowAction extends Action {

      @Override
      public boolean act (float delta) {
         onEnter();
         return true;
      }

   }

}
