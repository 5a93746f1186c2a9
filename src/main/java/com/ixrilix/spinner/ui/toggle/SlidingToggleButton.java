/*
 * An ImageButton whose image slides right when checked and left when unchecked. The constructor
 * sizes the image by the screen height scale and adds a touchable table wide enough for the image
 * plus the background. setChecked animates only real changes, which it tracks in its own flag.
 */
package com.ixrilix.spinner.ui.toggle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixrilix.spinner.common.ScreenLayout;

public class SlidingToggleButton extends ImageButton {

    public Image image;

    boolean isChecked = false;
    private float slideDistance;

    public SlidingToggleButton(Skin skin, String imageButtonStyle) {
        super(skin, imageButtonStyle);

        Drawable backDrawable = getStyle().up;

        // The style's up drawable and the image drawable must both be TextureRegionDrawables, or
        // these casts throw ClassCastException.
        TextureRegionDrawable backDrawableTex = (TextureRegionDrawable) backDrawable;
        float width = backDrawableTex.getRegion().getRegionWidth();
        float height = backDrawableTex.getRegion().getRegionHeight();


        image = getImage();

        // the image is sized by the screen scale and the button gets a touchable cell wide enough for both
        getImageCell().reset();
        TextureRegion imageTex = ((TextureRegionDrawable)image.getDrawable()).getRegion();
        // For a 60×40 region on a 1920-pixel-high screen, heightScale is 2.4 and the image becomes
        // 144×96.
        image.setSize(imageTex.getRegionWidth()* ScreenLayout.heightScale,imageTex.getRegionHeight()*ScreenLayout.heightScale);

        float cellHeightMax = height;
        if(image.getHeight() > cellHeightMax){
            cellHeightMax = image.getHeight();
        }

        Table t = new Table();
        t.setTouchable(Touchable.enabled);
        // The cell is as tall as the taller of the image and the background, and as wide as both
        // together.
        add(t).size(image.getWidth()+width, cellHeightMax);

        // The button itself is then sized to the background region alone.
        setSize(width,height);

        slideDistance = 26f;
    }

    public void setImagePosition(float x, float y) {
        image.setPosition(x,y);
    }

    public void setSlideDistance(float slideDistance) {
        this.slideDistance = slideDistance;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        // Because moveBy is relative, setting the current value again would shift the image again;
        // this check stops that, so checking twice moves the image only once, by 26.
        if(isChecked != checked) {
            if(checked) {
                // slide the image right
                image.addAction(Actions.moveBy(slideDistance,0,0.27f, Interpolation.exp5));
            }
            else {
                // slide the image left
                image.addAction(Actions.moveBy(-slideDistance,0,0.27f, Interpolation.exp5));
            }
        }

        isChecked = checked;
    }
}
