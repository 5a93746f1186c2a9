/*
 * Modal offer to watch a rewarded video for coins. build creates the layout and backdrop and
 * starts the scale-in. When the popup first acts, onEnter pushes it on the screen stack, puts the
 * backdrop beneath it, pauses audio and flushes progress. decline and closeAndWatchVideo both fade
 * the popup out and restore audio, and closeAndWatchVideo also asks the ad service for a video
 * with this popup as callback. onResult grants the reward on success and runs the same close
 * sequence.
 */
package app.ui.popup;

import app.ads.mediation.AdCallback;
import app.ads.mediation.network.CallbackAdUnit;
import app.game.core.MainGame;
import app.game.level.SpinnerLevel;
import app.game.level.WheelUtils;
import game.session.GameManager;
import app.screen.Assets;
import app.screen.BaseScreen;
import app.screen.stack.ScreenStack;
import app.widget.FlippableImage;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ixrilix.spinner.common.AudioManager;
import com.ixrilix.spinner.common.ScreenLayout;
import com.ixrilix.spinner.ui.widget.AnimatedButton;

public class WatchVideoDialog extends ScalePopup implements ScreenStack.ScreenAction, CallbackAdUnit.ResultCallback {

   private Skin skin;
   AnimatedButton noButton;
   AnimatedButton yesButton;
   FlippableImage backdrop;

   public WatchVideoDialog () {

   }

   /**
    * Called by the ad unit once it finishes. Coins are granted only when result is true. Clearing
    * the pause flag undoes the one set in closeAndWatchVideo.
    */
   @Override
   public void onResult(boolean result) {
      if (result) {
         grantReward();
      }
      SpinnerLevel.paused = false;
      // The fade and removal mirror decline, so a finished ad also dispatches event 21 and leaves
      // the screen stack through DelayedCloseAction.
      setTouchable(Touchable.disabled);
      addAction(Actions.sequence(Actions.fadeOut(0.2f), new DelayedCloseAction(), Actions.removeActor()));
      backdrop.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.removeActor()));
      AudioManager.setMusicPaused(false);
   }

   @Override
   protected void onEnter () {
      ScreenStack.push(Assets.getApp().getScreen(), this);
      // getParent is dereferenced here, so the popup must already be in a group; the backdrop is
      // inserted just below it in that parent.
      getParent().addActorBefore(this, backdrop);
      GameManager.getInstance().getSoundManager().pause(0);
      GameManager.getInstance().getProgress().flush();
      AudioManager.setMusicPaused(true);
   }

   void decline () {
      setTouchable(Touchable.disabled);
      // Actions.fadeOut is the scene2d alpha fade, not ScalePopup.fadeOut, so there is no shrink
      // and onHideEnd is not called; DelayedCloseAction runs after 0.2 seconds, then the popup is
      // detached.
      addAction(Actions.sequence(Actions.fadeOut(0.2f), new DelayedCloseAction(), Actions.removeActor()));
      backdrop.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.removeActor()));
      GameManager.getInstance().getSoundManager().resume(0);
      AudioManager.setMusicPaused(false);
   }

   void closeAndWatchVideo () {
      setTouchable(Touchable.disabled);
      addAction(Actions.sequence(Actions.fadeOut(0.2f), new DelayedCloseAction(), Actions.removeActor()));
      backdrop.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.removeActor()));
      GameManager.getInstance().getSoundManager().resume(0);
      AudioManager.setMusicPaused(false);

      AdCallback ads = MainGame.adService;
      // With no ad service the dialog still closes, but no video is shown and SpinnerLevel.paused
      // stays unchanged.
      if (ads != null) {
         ads.showRewardedVideo(this);
         SpinnerLevel.paused = true;
      }
   }

   class DelayedCloseAction extends Action {

      @Override
      public boolean act (float delta) {
         // Dispatches event 21 with a null payload, then pops this popup from the screen stack
         // only if it is on top for the current screen.
         GameManager.getInstance().getListeners().dispatch(null, 21);
         unregister();
         return true;
      }

   }

   void unregister () {
      ScreenStack.popIfTop(Assets.getApp().getScreen(), this);
   }

   void grantReward() {
      // Adds a fixed 250 coins, then dispatches event 50 with a null payload and plays the gold
      // sound.
      GameManager.getInstance().getProgress().addCoins(250);
      GameManager.getInstance().getListeners().dispatch(null, 50);

      AudioManager.playAddGold();
   }

   /**
    * Must run before the popup is added to a stage, because onEnter needs backdrop to exist.
    */
   public void build () {
      skin = com.ixrilix.spinner.common.Assets.instance.uiSkin;
      Table content = new Table(skin);
      content.setSize(425, 418.75f);
      content.pad(0f);

      Image icon = new Image(skin.getDrawable("image_watch_video"));

      noButton = new AnimatedButton(skin, "no");
      noButton.setName("button_no");
      noButton.invalidate();
      noButton.setPressedScale(0.92f);
      noButton.setSize(111 * ScreenLayout.scaleY, 100 * ScreenLayout.scaleY);
      noButton.addListener(new DismissListener(this));

      yesButton = new AnimatedButton(skin, "yes");
      yesButton.setName("button_yes");
      yesButton.invalidate();
      yesButton.setPressedScale(0.92f);
      yesButton.setSize(111 * ScreenLayout.scaleY, 100 * ScreenLayout.scaleY);
      yesButton.addListener(new WatchVideoListener(this));

      content.add(icon).size(371.875f, 123.75f).pad(25f);
      content.row();
      Table buttons = new Table();
      buttons.add(noButton).size(196.875f, 105f).pad(0f);
      buttons.add(yesButton).size(196.875f, 105f).pad(0f);
      content.add(buttons);

      // Not added here; onEnter inserts it into the popup's parent rather than into the popup.
      backdrop = WheelUtils.createBackground();

      addCentered(content, ScreenLayout.halfWidth - content.getWidth() / 2f, ScreenLayout.halfHeight - content.getHeight()/2f);

      setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);
      setOrigin(getWidth() / 2f, getHeight() / 2f);
      // show starts the scale-in from 0.1 to 0.9, keeping the buttons untouchable until it ends.
      show();
   }

   @Override
   public void apply(BaseScreen screen) {

   }
}
