/*
 * Turns one-finger drags around a wheel into angular impulses. touchDown claims a single pointer
 * and stores the touch point relative to the wheel centre. Each drag step that moves at least 30
 * units from that point applies an impulse from the cross product, scaled by speed, inertia and
 * elapsed time, then moves the stored point. Input is taken only while the level reports state 1
 * or 2.
 */
package app.game.level;

import app.game.core.DoubleBufferQueue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Handles drag-to-spin touch input for a wheel.
 * Translates drag gestures into spin applied to the wheel body.
 */
public class WheelTouchListener extends InputListener {
    long pressTime;
    long dragStart;
    final Vector2 offset = new Vector2();
    int pointer = -1;
    DoubleBufferQueue<Long> pressTimes = new DoubleBufferQueue<>();
    final Vector2 dragVector = new Vector2();
    WheelHost host;

    public WheelTouchListener(WheelHost host) {
        this.host = host;
    }


    boolean hasInput(short input) {
        return host.getLevel().isState(input);
    }

    Wheel getWheel() {
        return host.getWheel();
    }


    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer_, int button) {
        // Only one pointer is tracked; other fingers are refused until touchUp or reset clears it.
        if (pointer != -1) {
            return false;
        }
        if (!hasInput((short) 2) && !hasInput((short) 1)) {
            return false;
        }
        pointer = pointer_;
        Wheel wheelAssembly = getWheel();
        Vector2 wheelPos = wheelAssembly.getPosition((Vector2) null);
        float fx = event.getStageX() - wheelPos.x;
        float fy = event.getStageY() - wheelPos.y;
        offset.set(fx, fy);
        pressTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        if (this.pointer != pointer) {
            return;
        }

        if (!hasInput((short) 2) && !hasInput((short) 1)) {
            return;
        }

        if (dragStart < 0) {
            dragStart = System.currentTimeMillis();
        }

        Wheel wheelAssembly = getWheel();
        Vector2 wheelPos = wheelAssembly.getPosition((Vector2) null);

        Vector2 dragVector = this.dragVector;
        dragVector.set(event.getStageX() - wheelPos.x,
                event.getStageY() - wheelPos.y);
        dragVector.sub(offset);

        // Shorter moves are ignored without updating offset, so small moves add up until their
        // total reaches 30.
        if (dragVector.len() < 30) {
            return;
        }
        if (hasInput((short) 1)) {
            host.onStart();
        }
        // The sign gives the direction: offset (100,0) and drag (0,40) give 4000, a
        // counter-clockwise impulse, while dragging straight toward or away from the centre gives
        // 0.
        float angleDelta = offset.crs(dragVector);
        float speed = speedOf(dragVector);
        // Divided by the wheel's inertia, so the wheel must report a non-zero value there.
        float strength = (angleDelta / wheelAssembly.inertia) * speed;

        long currentTime = System.currentTimeMillis();
        // Time since touchDown or since the previous applied step, e.g. 50 ms gives 0.05.
        float dt = (currentTime - pressTime) / 1000f;
        pressTime = currentTime;

        float dx = event.getStageX() - wheelPos.x;
        float dy = event.getStageY() - wheelPos.y;

        this.offset.set(dx, dy);
        applyAngularVelocity(wheelAssembly.body, strength*dt);

        onSpin();
    }

    // Called after each applied drag step.
    void onSpin() {

    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.pointer = -1;
    }


    /**
     * Linear in drag length and capped at 10: a 40-unit drag gives 40*4/230400*10, about 0.007,
     * and the cap is reached at 57600 units.
     */
    static float speedOf(Vector2 vec) {
        float distance = vec.len();
        float percent = Math.min(distance * 4f / (120 * 32 * 60), 1f);

        return percent * 10f;
    }


    void applyAngularVelocity(Body body, float angularVelocity) {
        body.applyAngularImpulse(angularVelocity, true);
    }

    public void reset() {
        this.pointer = -1;
    }

    public static interface WheelHost {
        SpinnerLevel getLevel();
        Wheel getWheel();

        void onStart();
    }
}
