/*
 * Loader listener that carries a wheel's motion across a reload. Wheel.rebuild captures the old
 * spin body's angle, angular velocity and linear velocity, and passes them here with the new
 * config's damping. This listener writes them into the new "spin" body's definition, then
 * overrides that body's rotational inertia with the config value.
 */
package app.game.level;

import app.graphics.PhysicsBody;
import app.graphics.RubeLoader;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

class SpinBodyUpdater extends RubeLoader.ListenerAdapter {
    final Wheel wheel;
    final float angle;
    final float angularVelocity;
    final Vector2 linearVelocity;
    final float angularDamping;
    final WheelConfig config;

    SpinBodyUpdater(Wheel wheel, float angle, float angularVelocity, Vector2 linearVelocity, float angularDamping, WheelConfig config) {
        this.wheel = wheel;
        this.angle = angle;
        this.angularVelocity = angularVelocity;
        this.linearVelocity = linearVelocity;
        this.angularDamping = angularDamping;
        this.config = config;
    }

    @Override
    public void onBodyDef(PhysicsBody bi, com.badlogic.gdx.physics.box2d.BodyDef bd) {
        // Matched by name, so every other body in the file is built as loaded.
        if (bi.getName().equals("spin")) {
            bd.angle = angle;
            bd.angularVelocity = angularVelocity;
            bd.linearVelocity.set(linearVelocity);
            bd.angularDamping = angularDamping;
        }
    }

    @Override
    public void onBody(PhysicsBody bi, Body body) {
        // After creation, config.getInertia() is written into the structure read from the body
        // and applied back.
        if (bi.getName().equals("spin")) {
            com.badlogic.gdx.physics.box2d.MassData t = body.getMassData();
            t.I = config.getInertia();
            body.setMassData(t);
        }
    }
}
