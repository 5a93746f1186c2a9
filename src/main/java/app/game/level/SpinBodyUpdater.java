package app.game.level;

import app.graphics.RubeItem;
import app.graphics.RubeLoader;

import com.badlogic.gdx.math.H;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * Reload listener that overwrites the body named "spin" with captured values. Every other body in
 * the RUBE file loads exactly as defined.
 */
class SpinBodyUpdater extends RubeLoader.ListenerAdapter {
    final Wheel wheel;
    final float startX;
    final float startY;
    final H startPos;
    final float startAngle;
    final WheelConfig config;

    SpinBodyUpdater(Wheel spinner, float startX, float startY, H startPos, float startAngle, WheelConfig config) {
        this.wheel = spinner;
        this.startX = startX;
        this.startY = startY;
        this.startPos = startPos;
        this.startAngle = startAngle;
        this.config = config;
    }

    @Override
    public void onBodyDef(RubeItem bi, com.badlogic.gdx.physics.box2d.a_2 bd) {
        // Applied to the definition before the body exists, so the new body is created with these
        // values.
        if (bi.getName().equals("spin")) {
            bd.c = startX;
            bd.e = startY;
            bd.d.d(startPos);
            bd.g = startAngle;
        }
    }

    @Override
    public void onBody(RubeItem bi, Body body) {
        // After creation, config.getSpinTime() is written into the structure read from the body
        // and applied back.
        if (bi.getName().equals("spin")) {
            com.badlogic.gdx.physics.box2d.h t = body.h();
            t.c = config.getSpinTime();
            body.a(t);
        }
    }
}
