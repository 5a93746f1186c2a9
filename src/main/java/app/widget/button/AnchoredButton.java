/*
 * Implements a scene2d button whose texture is placed around an anchor point rather than its
 * lower-left corner. A TouchHandler listener records where a press began in stage coordinates. On
 * release it checks both the distance from that point and the actor's own hit test before calling
 * onClick. onClick queues a DelayAction, so fireClick runs only once that action has acted twice.
 * Subclasses customise behaviour through the protected hooks onTouchDown, onTouchDragged and
 * isTouchInside, and the size follows the texture through setTexture.
 */
package app.widget.button;

import app.screen.touch.Tappable;
import app.widget.AnchoredActor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

// Button actor drawing an anchored texture. A tap counts as a click when it is
// released within touchRadius of where it went down; the click is fired one
// frame later through DelayAction.
public class AnchoredButton extends AnchoredActor implements Tappable {
    /**
     * Region drawn by drawContent; while it is null the actor draws nothing and keeps its current
     * size.
     */
    protected TextureRegion texture;
    private float touchRadius;
    /**
     * Stage coordinates of the last accepted press, written by onTouchDown and read by
     * isTouchInside on release.
     */
    private float pressX;
    private float pressY;
    private int activePointer;
    /**
     * Set only by the constructor, so a button built disabled stays disabled for its lifetime.
     */
    private boolean enabled;
    /**
     * Copied onto each touch-down event by TouchHandler; nothing in this class sets it to true.
     */
    private boolean bubbles;

    public AnchoredButton(final boolean enabled) {
        this.bubbles = false;
        this.activePointer = -1;
        // A release within 16 stage units of the press still counts as a click.
        this.touchRadius = 16.0f;
        this.texture = null;
        this.enabled = enabled;
        this.setTouchable(Touchable.enabled);
        this.setupListeners();
    }

    private void setupListeners() {
        this.addListener(new TouchHandler());
    }

    private boolean getBubbles() {
        return this.bubbles;
    }

    /**
     * The local x and y arguments are ignored; the test uses the event's stage position, so it
     * compares with pressX and pressY in the same space.
     */
    protected boolean isTouchInside(final InputEvent inputEvent, final float n, final float n2) {
        final float dx = inputEvent.getStageX() - this.pressX;
        final float dy = inputEvent.getStageY() - this.pressY;
        // Squared distances avoid a square root: a move of 10, 12 gives 244 ≤ 256 and clicks; 12,
        // 12 gives 288 and doesn't.
        return dx * dx + dy * dy <= this.touchRadius * this.touchRadius;
    }

    /**
     * The press is kept in stage coordinates, matching isTouchInside; returning true keeps touchUp
     * coming for this touch.
     */
    protected boolean onTouchDown(final InputEvent inputEvent, final float n, final float n2) {
        this.pressX = inputEvent.getStageX();
        this.pressY = inputEvent.getStageY();
        return true;
    }

    protected void onTouchDragged(final InputEvent inputEvent, final float n, final float n2) {
    }

    /**
     * Hook called by TouchHandler on an accepted release; an override that skips super also skips
     * the delayed fireClick.
     */
    public void onClick() {
        this.startClickDelay();
    }

    public void startClickDelay() {
        // Each click adds its own action, so two quick clicks fire twice.
        this.addAction(new DelayAction());
    }

    public void fireClick() {
        throw null;
    }

    public void updateSize() {
        this.updateSizeFromTexture();
    }

    /**
     * Example: a 100x40 region with anchor 0.5, 0.5 gives size 100x40 and origin 50, 20. A null
     * texture leaves size and origin untouched.
     */
    protected void updateSizeFromTexture() {
        if (this.texture != null) {
            final float n = this.texture.getRegionWidth();
            final float n2 = this.texture.getRegionHeight();
            this.setSize(n, n2);
            // Origin at the anchor point, so scaling shrinks around it.
            this.setOrigin(this.getAnchorX() * n, this.getAnchorY() * n2);
        }
    }

    /**
     * Setting a texture always resizes through updateSize, so a subclass that overrides updateSize
     * changes this path too.
     */
    public void setTexture(final TextureRegion texture) {
        this.texture = texture;
        this.updateSize();
    }

    @Override
    public void drawContent(final Batch batch, final float n) {
        if (this.texture != null) {
            final float width = this.getWidth();
            final float height = this.getHeight();
            // The drawn rectangle starts at the position minus anchor times size, so the actor's
            // x, y is the anchor point: x 200, anchor 0.5 and width 100 draw from 150 to 250.
            batch.draw(this.texture, this.getX() - this.getAnchorX() * width, this.getY() - this.getAnchorY() * height, this.getOriginX(), this.getOriginY(), width, height, this.getScaleX(), this.getScaleY(), this.getRotation());
        }
    }

    /**
     * The no-argument form builds an enabled button.
     */
    public AnchoredButton() {
        this(true);
    }

    /**
     * Each startClickDelay creates a fresh instance; frames counts the acts already seen and is
     * never reset, since a finished action is removed.
     */
    class DelayAction extends Action {
        int frames;

        DelayAction() {
            this.frames = 0;
        }

        @Override
        public boolean act(final float n) {
            // The first act only counts; the click fires on the second, and returning true removes
            // the action.
            if (this.frames < 1) {
                ++this.frames;
                return false;
            }
            AnchoredButton.this.fireClick();
            return true;
        }
    }

    public interface TapListener {
    }

    /**
     * Connects scene2d input to the button's hooks, reading enabled and bubbles directly from the
     * outer instance.
     */
    class TouchHandler extends InputListener {
        @Override
        public boolean touchDown(final InputEvent inputEvent, final float n, final float n2, final int n3, final int n4) {
            // bubbles is false by default, so parents don't see the touch-down.
            inputEvent.setBubbles(getBubbles());
            // A disabled button returns false, so no touchUp follows and the press is not
            // recorded.
            return enabled && onTouchDown(inputEvent, n, n2);
        }

        @Override
        public void touchDragged(final InputEvent inputEvent, final float n, final float n2, final int n3) {
            // Drag events pass through without changing the recorded press, so the release test
            // still measures from the original press point.
            onTouchDragged(inputEvent, n, n2);
        }

        @Override
        public void touchUp(final InputEvent inputEvent, final float x, final float y, final int n, final int n2) {
            // isTouchInside is always called first, which PressScaleButton relies on to restore
            // its scale.
            if (AnchoredButton.this.isTouchInside(inputEvent, x, y) && AnchoredButton.this.hit(x, y, AnchoredButton.this.getTouchable() == Touchable.enabled) != null) {
                // Reached only when the release lies within touchRadius of the press and hit,
                // given the release in the actor's own coordinates, returns an actor; both
                // conditions must hold.
                AnchoredButton.this.onClick();
            }
        }
    }
}
