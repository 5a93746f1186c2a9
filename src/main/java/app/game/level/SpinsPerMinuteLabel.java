package app.game.level;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ixrilix.spinner.ui.label.ShaderLabel;

/**
 * Actor that shows the spin speed in revolutions per minute on a label.
 * Updated every tick.
 */
public class SpinsPerMinuteLabel extends Actor {
    ShaderLabel label;


    void setLabel(ShaderLabel label) {
        this.label = label;
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        updateText(delta);
    }

    /**
     * Speed in rad/s times 30/pi gives turns per minute: 2*pi rad/s shows "60 /min". The sign is
     * dropped and the result truncated.
     */
    void updateText(float delta) {
        float speed = getSpeed();
        speed = (speed < 0) ? -speed : speed;

        double ipm = (speed * 30f / Math.PI);
        int rpm = (int) (float) ipm;

        label.setText(rpm + " /min");
    }

    public float getSpeed() {
        throw null;
    }
}
