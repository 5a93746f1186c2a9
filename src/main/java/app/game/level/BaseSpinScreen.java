/*
 * Base for spinner screens: it holds a short state code, which starts at 1, and the scale between
 * world units and pixels. Subclasses decide how a spinner is added and selected.
 */
package app.game.level;

import app.screen.BaseScreen;
import app.screen.ScreenHost;

public abstract class BaseSpinScreen extends BaseScreen {
    short state = 1;

    public BaseSpinScreen(ScreenHost screenStack) {
        super(screenStack);
    }

    public boolean isState(short requested) {
        return (this.state == requested);
    }

    public void setState(short newState) {
        this.state = newState;
    }

    /**
     * Returns false when called with no arguments.
     */
    public boolean isAnyState(short... requested) {
        int count = requested.length;
        for (int i = 0; i < count; i++) {
            if (this.state == requested[i])
                return true;
        }
        return false;
    }

    public abstract void addSpinner(int spinIndex);

    public abstract void selectSpin(int spinIndex);

    /**
     * Keeps pixelsToUnits the inverse of unitsToPixels, so 180 gives about 0.00556. Assigning
     * either field directly would leave them out of step.
     */
    protected void setUnitsToPixels(float unitsToPixels) {
        this.unitsToPixels = unitsToPixels;
        this.pixelsToUnits = 1.0F / this.unitsToPixels;
    }

    float unitsToPixels = 160.0F;

    /**
     * Field initialisers run in declaration order, so this starts at 1/160 = 0.00625.
     */
    float pixelsToUnits = 1.0F / this.unitsToPixels;
}
