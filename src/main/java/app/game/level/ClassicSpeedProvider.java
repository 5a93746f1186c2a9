package app.game.level;

import com.badlogic.gdx.physics.box2d.Body;

class ClassicSpeedProvider extends SpeedProvider {
    final ClassicSpinnerScreen screen;
    final Spinner spinner;

    ClassicSpeedProvider(ClassicSpinnerScreen screen, Spinner spinner) {
        this.screen = screen;
        this.spinner = spinner;
    }

    @Override
    public float getSpeed() {
        // Returns 0 until the spinner body exists.
        Body body1 = this.screen.spinnerView.getSpinner().body;
        if (body1 == null)
            return 0.0F;
        // Scaled by score over 900, so a score of 450 halves the value.
        return body1.b() * (this.spinner.getScore() / 900.0F);
    }
}
