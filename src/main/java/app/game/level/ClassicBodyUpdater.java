package app.game.level;

import app.game.graphics.PhysicsBody;
import app.game.graphics.SceneBuilder;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

class ClassicBodyUpdater extends SceneBuilder.BodyListener {
    final ClassicSpinnerScreen screen;
    final Spinner spinner;

    ClassicBodyUpdater(ClassicSpinnerScreen screen, Spinner spinner) {
        this.screen = screen;
        this.spinner = spinner;
    }

    @Override
    public void drawContent(PhysicsBody paramPhysicsBody, Body paramBody) {
        // Only dynamic bodies are adjusted; static and kinematic bodies are left as they are.
        if (paramBody.getType() == BodyDef.BodyType.DynamicBody) {
            com.badlogic.gdx.physics.box2d.h massData = paramBody.getMassData();
            massData.c = this.spinner.getSpinScale();
            // The edited mass data takes effect only once it is written back with setMassData.
            paramBody.setMassData(massData);
            paramBody.a(this.spinner.getAngularVelocity());
        }
    }
}
