/*
 * Temporary spinner button: a group holding the spinner's atlas region as a clickable image with a
 * badge over it. It bounces in, waits five seconds, shrinks and removes itself. The atlas comes
 * from the shared atlas cache, so building a button also makes that type the most recently used. A
 * click on the region calls dismiss, which runs onDismissed and removes the group at once.
 */
package app.game.level;

import app.widget.AnchoredActor;
import game.session.GameManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.ixrilix.spinner.common.Assets;

public class SpinButton extends Group {
    private int spinIndex;
    private Skin skin;
    private AnchoredActor spinRegion;
    private Image labelImage;

    public SpinButton(int type)
    {
        initSpin(type);
    }

    void initSpin(int type) {
        this.skin = Assets.instance.uiSkin;
        this.spinIndex = type;
        // The type is both the cache key and part of the region name, so type 4 looks up region
        // spin4 in type 4's atlas.
        TextureAtlas.AtlasRegion atlasRegion = GameManager.getInstance().getAtlasCache().getAtlas(spinIndex).findRegion("spin" + type);
        this.spinRegion = new SpinButtonRegion(this, atlasRegion);
        this.labelImage = new Image(skin, "image_new");
        this.labelImage.setSize(224.00000F, 77.000000F);
        this.labelImage.setScale(0.4f);

        // Shows the region at 40 percent of its natural size, with its origin at the centre so the
        // region scales around its middle.
        float width = 0.4f * this.spinRegion.getWidth();
        float height = 0.4f * this.spinRegion.getHeight();
        this.spinRegion.setSize(width, height);
        this.spinRegion.setOrigin(width / 2.0F, height / 2.0F);
        this.spinRegion.setTouchable(Touchable.enabled);
        WheelUtils.addAt(this, this.spinRegion, 86, 180.0F);
        WheelUtils.addAt(this, this.labelImage, 138.0F, 240.0F);
        this.labelImage.setTouchable(Touchable.disabled);
        // Puts the label's origin at the region's position in label coordinates, so the label
        // scales about that point.
        this.labelImage.setOrigin(this.spinRegion.getX() - this.labelImage.getX(), this.spinRegion.getY() - this.labelImage.getY());
        setOrigin(this.spinRegion.getX(), this.spinRegion.getY());
        // The group starts at 1 percent scale and fully transparent, and the action below brings
        // it in.
        setScale(0.01F);
        (getColor()).a = 0.0F;
        // Alpha jumps to 1 with no duration. Scale then bounces to full in 0.6 s, holds for 5 s,
        // and bounces down in 0.5 s before removal, about 6.1 s in all if the button is not
        // clicked.
        Action action1 = Actions.sequence(Actions.delay(0.0F), Actions.alpha(1.0F),
                Actions.scaleTo(1.0F, 1.0F, 0.6F, com.badlogic.gdx.math.Interpolation.bounceOut),
                Actions.delay(5.0F), Actions.scaleTo(0.01F, 0.01F, 0.5F, com.badlogic.gdx.math.Interpolation.bounceIn), Actions.removeActor());
        addAction(action1);
    }

    @Override
    public void act(float paramFloat) {
        super.act(paramFloat);
        // Each frame the label takes 0.32 times the region's scale, replacing the 0.4 set at
        // build, so the label follows any scale the region applies.
        this.labelImage.setScale(this.spinRegion.getScaleX() * 0.32F, this.spinRegion.getScaleY() * 0.32F);
    }

    void dismiss() {
        onDismissed();
        remove();
    }


    /**
     * Empty hook for subclasses; it runs before the group is removed.
     */
    void onDismissed() {}
}
