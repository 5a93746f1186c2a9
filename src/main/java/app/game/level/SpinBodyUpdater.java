package app.game.level;

import app.graphics.PhysicsBody;
import app.graphics.RubeLoader;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * Reload listener that overwrites the body named "spin" with captured values. Every other body in
 * the RUBE file loads exactly as defined.
 */
class SpinBodyUpdater extends RubeLoader.ListenerAdapter {
    final Wheel wheel;
    final float startX;
    final float startY;
    final Vector2 startPos;
    final float startAngle;
    final WheelConfig config;

    SpinBodyUpdater(Wheel spinner, float startX, float startY, Vector2 startPos, float startAngle, WheelConfig config) {
        this.wheel = spinner;
        this.startX = startX;
        this.startY = startY;
        this.startPos = startPos;
        this.startAngle = startAngle;
        this.config = config;
    }

    @Override
    public void onBodyDef(PhysicsBody bi, com.badlogic.gdx.physics.box2d.BodyDef bd) {
        // Applied to the definition before the body exists, so the new body is created with these
        // values.
        if (bi.getName().equals("spin")) {
            bd.angle = startX;
            bd.angularVelocity = startY;
            bd.linearVelocity.set(startPos);
            bd.angularDamping = startAngle;
        }
    }

    @Override
    public void onBody(PhysicsBody bi, Body body) {
        // After creation, config.getSpinTime() is written into the structure read from the body
        // and applied back.
        if (bi.getName().equals("spin")) {
            com.badlogic.gdx.physics.box2d.MassData t = body.getMassData();
            t.I = config.getSpinTime();
            body.setMassData(t);
        }
    }
}
