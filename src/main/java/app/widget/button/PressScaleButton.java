/*
 * Press feedback for an anchored button: touch-down saves the current scale and shrinks the button
 * to 0.85, and the inside test puts the saved scale back before it decides whether the touch ended
 * inside.
 */
package app.widget.button;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

// Button that shrinks to pressedScale while held and restores its previous
// scale when the touch is released.
public class PressScaleButton extends AnchoredButton {
    private float pressedScale;
    private float startScaleX;
    private float startScaleY;

    public PressScaleButton(final TextureRegion texture) {
        this.pressedScale = 0.85f;
        this.setTexture(texture);
    }

    @Override
    protected boolean onTouchDown(final InputEvent inputEvent, final float n, final float n2) {
        final boolean onTouchDown = super.onTouchDown(inputEvent, n, n2);
        this.startScaleX = this.getScaleX();
        this.startScaleY = this.getScaleY();
        this.setScale(this.pressedScale);
        return onTouchDown;
    }

    @Override
    protected boolean isTouchInside(final InputEvent inputEvent, final float n, final float n2) {
        // Restores first, so the check runs against the actor at its saved scale, not the shrunken
        // one.
        this.setScale(this.startScaleX, this.startScaleY);
        return super.isTouchInside(inputEvent, n, n2);
    }
}
