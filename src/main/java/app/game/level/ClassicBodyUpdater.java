/*
 * Listener for the scene loader that gives each dynamic body the chosen spinner's rotational
 * inertia and angular damping. Static and kinematic bodies are left as loaded.
 */
package app.game.level;

import app.graphics.PhysicsBody;
import app.graphics.RubeLoader;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

class ClassicBodyUpdater extends RubeLoader.ListenerAdapter {
    final ClassicSpinnerScreen screen;
    final WheelConfig spinner;

    ClassicBodyUpdater(ClassicSpinnerScreen screen, WheelConfig spinner) {
        this.screen = screen;
        this.spinner = spinner;
    }

    @Override
    public void onBody(PhysicsBody physicsBody, Body body) {
        if (body.getType() == BodyDef.BodyType.DynamicBody) {
            com.badlogic.gdx.physics.box2d.MassData massData = body.getMassData();
            massData.I = this.spinner.getInertia();
            body.setMassData(massData);
            body.setAngularDamping(this.spinner.getAngularDamping());
        }
    }
}
