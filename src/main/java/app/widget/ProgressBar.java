/*
 * A bar that draws a tinted fill, cut to the current progress, beneath a background frame. Both
 * parts are scaled by the public scale field and placed from the anchor. setProgress clamps to
 * 0..1 and resizes a sub-region of the fill texture; drawContent only draws. Width and height
 * report the background's texel size, ignoring scale and any setSize.
 */
package app.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class ProgressBar extends AnchoredActor {
    public float scale;
    TextureRegion background;
    TextureRegion fill;
    TextureRegion clipped;
    float progress;
    float padLeft;
    float padRight;
    Color tint = Color.WHITE;

    public ProgressBar(final TextureRegion background, final TextureRegion region) {
        this.scale = 1.0f;
        this.background = background;
        this.fill = region;
        // The sub-region starts zero wide, so no fill shows until setProgress is called.
        this.clipped = new TextureRegion(region, 0, 0, 0, region.getRegionHeight());
    }

    public void setTint(final Color tint) {
        this.tint = tint;
    }

    public void setPadding(final float padLeft, final float padRight) {
        this.padLeft = padLeft;
        this.padRight = padRight;
    }

    public void setProgress(float value) {
        final float clamp = MathUtils.clamp(value, 0.0f, 1.0f);
        this.progress = clamp;
        value = this.padLeft;
        // Padding is read only here, so set it first. The width is in texels; drawContent applies
        // the scale. Fill 200, pads 10 and 10, progress 0.5: 10 + 180 × 0.5 = 100.
        this.clipped.setRegionWidth(MathUtils.floor(value + (this.fill.getRegionWidth() - value - this.padRight) * clamp));
    }

    @Override
    public float getHeight() {
        return this.background.getRegionHeight();
    }

    @Override
    public float getWidth() {
        return this.background.getRegionWidth();
    }

    @Override
    public void drawContent(final Batch batch, final float n) {
        super.drawContent(batch, n);
        if (this.background != null) {
            // Left edge: a background 300 wide at scale 2 with anchor 0.5 starts 300 left of x.
            final float left = this.getX() - this.getAnchorX() * (this.background.getRegionWidth() * this.scale);
            // The tint replaces the colour AnchoredActor.draw set, so the actor's colour and
            // parentAlpha do not reach the fill, and the frame is drawn in white.
            batch.setColor(this.tint);
            // The fill is drawn first so the frame covers it; it is inset 20 units times scale
            // from the left, and both parts sit 22 unscaled units above y.
            batch.draw(this.clipped, left + this.scale * 20.0f, this.getY() + 22.0f - this.getAnchorY() * (this.clipped.getRegionHeight() * this.scale), this.scale * this.clipped.getRegionWidth(), this.scale * this.clipped.getRegionHeight());
            batch.setColor(Color.WHITE);
            batch.draw(this.background, left, this.getY() + 22.0f - this.getAnchorY() * (this.background.getRegionHeight() * this.scale), this.scale * this.background.getRegionWidth(), this.scale * this.background.getRegionHeight());
        }
    }
}
