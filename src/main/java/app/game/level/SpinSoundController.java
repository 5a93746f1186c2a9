/*
 * Drives one looped sound from the spinner's angle value. load starts sound 0 looping and keeps
 * its handle, and every update call turns the value into a volume and a pitch. reset stops sound 0
 * through the shared game sound manager.
 */
package app.game.level;

import app.game.core.SoundManager.SoundEntry;
import game.session.GameManager;

public class SpinSoundController {
    private final double spinScale = 94.24777960769379;
    private final double angleOffset = 0.10471975511965977;
    SoundEntry spinHandle;
    BaseSpinScreen screen;

    public SpinSoundController() {
        reset();
    }

    /**
     * The constructor stops sound 0 before anything has played it.
     */
    void reset() {
        GameManager.getInstance().getSoundManager().stop(0);
    }

    /**
     * update does nothing until load stores a handle.
     */
    public void load() {
        this.spinHandle = GameManager.getInstance().getSoundManager().playLooped(0, true);
    }

    // Maps the normalised spin speed onto the spin sound.
    public void update(float angle) {
        if (this.spinHandle != null) {
            double value = angle;
            // Normalised so that an angle equal to angleOffset gives 0 and one equal to spinScale
            // gives 1.
            double result = (value - angleOffset) / (spinScale - angleOffset);
            passAngle(result);
            passFraction(result);
            // Example: a result of 0.5 gives volume 0.5 and pitch 1.2 + 0.2 = 1.4, while a value
            // below angleOffset gives volume 0 and pitch 1.2.
            float power = com.badlogic.gdx.math.MathUtils.clamp((float) result, 0.0F, 1.0F);
            // Pitch rises by 0.4 per unit of result and stops at 2.7 once result passes 3.75,
            // while volume already tops out at a result of 1.
            float speed = 1.2F + com.badlogic.gdx.math.MathUtils.clamp((float) (result * 0.4D), 0.0F, 1.5F);
            // Settings are sent only when the sound id is non-negative.
            if (this.spinHandle.soundId >= 0L) {
                this.spinHandle.sound.setPitch(this.spinHandle.soundId, speed);
                this.spinHandle.sound.setVolume(this.spinHandle.soundId, power);
            }
        }
    }

    double passFraction(double result) {
        return result;
    }

    double passAngle(double p1) {
        return p1;
    }
}
