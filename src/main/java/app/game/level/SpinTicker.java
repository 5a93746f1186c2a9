/*
 * Converts a wheel body's rotation into whole ticks. Each advance call compares angle and angular
 * velocity with the previous call, or with construction, adds a scaled amount to a fractional
 * carry, and moves the carry's integer part into the running total.
 */
package app.game.level;

import com.badlogic.gdx.physics.box2d.Body;

public class SpinTicker {

    private Wheel wheel;
    public SpinTicker(Wheel spinner) {
        wheel = spinner;
        lastAngle = wheel.body.getAngle();
        lastVelocity = wheel.body.getAngularVelocity();
        scale = wheel.getConfig().getGainTime();
    }
    float lastAngle, lastVelocity;
    float fraction = 0;
    long ticks = 0;
    float scale;
    public long getTicks() {
        return ticks;
    }
    public long advance(float dt) {
        Body body = wheel.body;
        float angle = body.getAngle();
        float velocity = body.getAngularVelocity();
        // Change in angle times the mean angular velocity, scaled by 1.8 and the config
        // gain time.
        float delta = Math.abs((lastAngle - angle)*((lastVelocity + velocity)/2));
        delta = delta * 1.2f * 1.5f;
        delta *= scale;
        lastAngle = angle;
        lastVelocity = velocity;
        fraction += delta;

        // E.g. a turn of 0.5 rad at mean velocity 5 with gain time 0.5 gives 0.5*5*1.8*0.5 = 2.25,
        // so two ticks are returned and 0.25 is carried.
        long whole = (long) fraction;
        if (whole > 0) {
            ticks += whole;
            fraction = (fraction - whole);
        }
        return whole;
    }
}
