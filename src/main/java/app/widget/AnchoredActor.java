/*
 * An Actor whose position marks an anchor point inside it, by default its centre (0.5, 0.5),
 * rather than its lower-left corner. draw tints the batch with the actor's colour faded by
 * parentAlpha, calls drawContent for subclasses, then restores the batch colour. hit shifts the
 * point by the anchor offset before the usual bounds test.
 */
package app.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnchoredActor extends Actor {
    private float anchorX;
    private float anchorY;

    public AnchoredActor() {
        this.anchorX = 0.5f;
        this.anchorY = 0.5f;
    }

    public void setAnchor(final float anchorX, final float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setAnchorX(final float anchorX) {
        this.anchorX = anchorX;
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (this.isVisible()) {
            final Color color = batch.getColor();
            // The components are copied out because the colour returned may be the batch's own
            // object, which setColor overwrites.
            final float r = color.r;
            final float g = color.g;
            final float b = color.b;
            final float a = color.a;
            final Color tint = this.getColor();
            batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);
            this.drawContent(batch, parentAlpha);
            batch.setColor(r, g, b, a);
        }
    }

    public float getAnchorX() {
        return this.anchorX;
    }

    @Override
    public Actor hit(final float n, final float n2, final boolean b) {
        if (b) {
            // Width 100 and anchor 0.5: local x −50 maps to 0, the left edge.
            return super.hit(n + this.getWidth() * this.anchorX, n2 + this.getHeight() * this.anchorY, b);
        }
        return null;
    }

    public float getAnchorY() {
        return this.anchorY;
    }

    public void drawContent(final Batch batch, final float n) {
    }
}
