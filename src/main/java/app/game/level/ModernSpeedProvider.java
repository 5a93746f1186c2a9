/*
 * Supplies the speed label with the modern screen's wheel angular velocity, scaled by the
 * spinner's gain. It looks up the wheel body on every call, so it follows wheel replacement.
 */
package app.game.level;

import com.badlogic.gdx.physics.box2d.Body;

class ModernSpeedProvider extends SpinsPerMinuteLabel {
    final ModernSpinnerScreen screen;
    final WheelConfig spinner;

    ModernSpeedProvider(ModernSpinnerScreen screen, WheelConfig spinner) {
        this.screen = screen;
        this.spinner = spinner;
    }

    @Override
    public float getSpeed() {
        Body body = this.screen.spinnerView.getWheel().body;
        // Reports 0 while the wheel has no physics body.
        if (body == null)
            return 0.0F;
        // Scaled by gain over 900, so a gain of 450 halves the value.
        return body.getAngularVelocity() * (this.spinner.getGain() / 900.0F);
    }
}
