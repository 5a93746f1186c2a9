/*
 * Modal prompt offering to equip a spinner. setup builds a no/yes table over a backdrop and the
 * spinner's atlas image, and onEnter pauses sound channel 0 and the music. The two button
 * listeners lead to decline or equip, and each of these sets the level's state to 2 and restores
 * audio. setup must run before the popup acts, since onEnter and the handlers rely on level,
 * spinnerIndex and backdrop.
 */
package app.ui.popup;

import app.game.level.BaseSpinScreen;
import app.game.level.WheelUtils;
import game.session.GameManager;
import app.screen.Assets;
import app.screen.BaseScreen;
import app.screen.stack.ScreenStack;
import app.widget.FlippableImage;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ixrilix.spinner.common.AudioManager;
import com.ixrilix.spinner.common.ScreenLayout;
import com.ixrilix.spinner.ui.widget.AnimatedButton;

public class EquipSpinnerDialog extends ScalePopup implements ScreenStack.ScreenAction {

   private Skin skin;
   AnimatedButton noButton;
   AnimatedButton yesButton;
   int spinnerIndex;
   BaseSpinScreen level;
   FlippableImage backdrop;

   public EquipSpinnerDialog () {

   }

   /**
    * id is both the index later passed to selectSpin and the atlas key used by addSpinner.
    */
   public void setup (BaseSpinScreen level, int id) {
      skin = com.ixrilix.spinner.common.Assets.instance.uiSkin;
      Table content = new Table(skin);
      content.setSize(425, 418.75f);
      content.pad(0f);

      Image icon = new Image(skin.getDrawable("image_equip_spinner"));

      noButton = new AnimatedButton(skin, "no");
      noButton.setName("button_no");
      noButton.invalidate();
      noButton.setPressedScale(0.92f);
      // This size is provisional; once the button sits in a table cell, layout gives it the cell's
      // 196.875 by 105.
      noButton.setSize(111 * ScreenLayout.scaleY, 100 * ScreenLayout.scaleY);
      noButton.addListener(new DeclineEquipListener(this));

      yesButton = new AnimatedButton(skin, "yes");
      yesButton.setName("button_yes");
      yesButton.invalidate();
      yesButton.setPressedScale(0.92f);
      yesButton.setSize(111 * ScreenLayout.scaleY, 100 * ScreenLayout.scaleY);
      yesButton.addListener(new ConfirmEquipListener(this));

      content.add(icon).size(365, 70.625f).pad(25f);
      content.row();
      Table buttons = new Table();
      buttons.add(noButton).size(196.875f, 105f).pad(0f);
      buttons.add(yesButton).size(196.875f, 105f).pad(0f);
      content.add(buttons);

      this.level = level;
      spinnerIndex = id;

      // The backdrop is a child of this popup here, added first so it draws beneath the spinner
      // and the content.
      backdrop = WheelUtils.createBackground();
      addActor(backdrop);
      addSpinner(id);

      // addCentered places the lower-left corner, so subtracting half of 425 by 418.75 centres the
      // content on the layout's midpoint.
      addCentered(content, ScreenLayout.halfWidth - content.getWidth() / 2f, ScreenLayout.halfHeight - content.getHeight()/2f);

      // Full design size with a centred origin makes the scale-in grow from the screen centre.
      setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);
      setOrigin(getWidth() / 2f, getHeight() / 2f);
   }

   @Override
   protected void onEnter () {
      super.onEnter();
      GameManager.getInstance().getSoundManager().pause(0);
      AudioManager.setMusicPaused(true);
   }

   @Override
   protected void onHideEnd () {
      super.onHideEnd();
   }

   /**
    * fadeOut shrinks and fades this popup, then removes it and calls onHideEnd; the backdrop fades
    * on its own timeline and detaches itself.
    */
   void decline() {
      // The stage is resumed with the extra true flag, as in equip.
      level.setState((short) 2);
      fadeOut(0.3f);
      backdrop.addAction(Actions.sequence(Actions.alpha(0, 0.3f), Actions.removeActor()));
      GameManager.getInstance().getSoundManager().resume(0, true);
      AudioManager.setMusicPaused(false);
   }

   void equip() {
      level.selectSpin(spinnerIndex);
      level.setState((short) 2);

      GameManager.getInstance().getSoundManager().resume(0, true);
      AudioManager.setMusicPaused(false);
   }

   void close() {
      // Pops this popup only if it is the top entry for the current screen, then detaches it from
      // its parent.
      ScreenStack.popIfTop(Assets.getApp().getScreen(), this);
      remove();
   }

   void loadCurrentAtlas() {
      GameManager.getInstance().getAtlasCache().getAtlas(GameManager.getInstance().getProgress().getCurrentSpin());
   }

   /**
    * Looks up the atlas for id and the region named "spin" plus id, so id 3 gives "spin3".
    */
   void addSpinner (int id) {
      TextureAtlas atlas = GameManager.getInstance().getAtlasCache().getAtlas(id);

      Actor spinSprite = PopupBase.createRegion(atlas, "spin" + id);
      spinSprite.setTouchable(Touchable.enabled);
      spinSprite.setScale(0.65f);
      spinSprite.setOrigin(spinSprite.getWidth() / 2f, spinSprite.getHeight() / 2f);
      Image newBadge = new Image(skin, "image_new");
      newBadge.setSize(224, 77);
      newBadge.setScale(0.5f);

      // The sprite's lower-left goes to (halfWidth, 580); the badge is offset from it by 38 and
      // 60, landing at (halfWidth + 38, 618).
      addCentered(spinSprite, ScreenLayout.halfWidth, 580);
      addCentered(newBadge, spinSprite.getX() + 38, spinSprite.getY() + 60);
   }

   @Override
   public void apply(BaseScreen screen) {

   }
}
