/*
 * An anchored image that draws one TextureRegion with the actor's size, origin, scale and
 * rotation, and can mirror it on either axis without leaving the region flipped afterwards. It
 * starts untouchable and sized to the region's pixel size.
 */
package app.widget;

import app.screen.touch.Tappable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class FlippableImage extends AnchoredActor implements Tappable {
    protected TextureRegion region;
    protected boolean flipX;
    protected boolean flipY;

    public FlippableImage(final TextureRegion region) {
        this.setRegion(region);
        this.setTouchable(Touchable.disabled);
    }

    @Override
    public void drawContent(final Batch batch, final float n) {
        if (this.region != null) {
            final float width = this.getWidth();
            final float height = this.getHeight();
            // Lower-left corner from the anchor: x 100, width 40 and anchor 0.5 give 80.
            final float n2 = this.getX() - this.getAnchorX() * width;
            final float n3 = this.getY() - this.getAnchorY() * height;
            final boolean flipX = this.region.isFlipX();
            final boolean flipY = this.region.isFlipY();
            // XOR flips only the axes where the wanted state differs from the region's current
            // one; the call after drawing flips those same axes back, because the region may be
            // shared.
            this.region.flip(this.flipX ^ flipX, this.flipY ^ flipY);
            batch.draw(this.region, n2, n3, this.getOriginX(), this.getOriginY(), width, height, this.getScaleX(), this.getScaleY(), this.getRotation());
            this.region.flip(flipX ^ this.flipX, flipY ^ this.flipY);
        }
    }

    @Override
    protected void sizeChanged() {
        // Keeps rotation and scale pivoting on the anchor point; only size changes update it, so a
        // later setAnchor keeps the old pivot.
        this.setOrigin(this.getAnchorX() * this.getWidth(), this.getAnchorY() * this.getHeight());
    }

    public void setRegion(final TextureRegion region, final boolean b) {
        this.region = region;
        if (region != null && b) {
            // super.setSize triggers sizeChanged, which moves the origin to match.
            super.setSize(region.getRegionWidth(), this.region.getRegionHeight());
        }
    }

    public void setRegion(final TextureRegion textureRegion) {
        this.setRegion(textureRegion, true);
    }
}
