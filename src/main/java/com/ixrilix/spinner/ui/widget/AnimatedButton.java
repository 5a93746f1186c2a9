/*
 * A button that pops in and out with scale and alpha animations around its centre and, between
 * those, scales to a pressed size while held. needsUpdate is off during the fades and is turned
 * back on by the end tasks. While it is on, every draw queues a new scale action for the current
 * press state.
 */
package com.ixrilix.spinner.ui.widget;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AnimatedButton extends Button {

    private float pressedScaleX = 1f;
    private float pressedScaleY = 1f;

    private float releasedScaleX = 1f;
    private float releasedScaleY = 1f;

    public boolean needsUpdate = false;

    public AnimatedButton(Skin skin, String pressed) {
        super(skin, pressed);
    }

    public void fadeIn(float delay) {
        setTransform(true);
        setOrigin(getWidth()/2f,getHeight()/2f);

        needsUpdate = false;

        // Snaps to invisible at 10% size and holds for delay seconds. It then fades in over 0.2 s
        // while scaling to full size over 0.4 s with a swingOut overshoot.
        addAction(sequence(parallel(alpha(0,0),scaleTo(0.1f,0.1f,0)),
                alpha(0,delay),
                parallel(alpha(1,0.2f),
                        scaleTo(1,1,0.4f, Interpolation.swingOut)),
                run(new FadeInEndTask(this))));
    }

    public void fadeOut(float delay) {
        setTransform(true);
        setOrigin(getWidth()/2f,getHeight()/2f);

        needsUpdate = false;

        addAction(sequence(alpha(1,delay),parallel(alpha(0,0.4f),
                scaleTo(0.1f,0.1f,0.4f, Interpolation.swingIn)),
                run(new FadeOutEndTask(this))));
    }

    public void setPressedScale(float scale) {
        pressedScaleX = scale;
        pressedScaleY = scale;
        // The pressed scale stays 1 unless it is set here, so by default the press animation is
        // not visible.
        needsUpdate = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(needsUpdate) {
            animateScale();
        }
        super.draw(batch, parentAlpha);
    }

    public void animateScale() {
        if(isPressed()) {
            setTransform(true);
            setOrigin(getWidth()/2f,getHeight()/2f);
            addAction(scaleTo(pressedScaleX,pressedScaleY,0.1f));
        }
        else {
            // unpressed
            setTransform(true);
            setOrigin(getWidth() / 2f, getHeight() / 2f);
            addAction(sequence(scaleTo(releasedScaleX, releasedScaleY, 0.1f), run(new TransformResetTask(this))));
        }
    }

}
