/*
 * A Game that defers screen changes: setScreen and replaceScreen only store a pending screen, and
 * render installs it before drawing or right after the active screen renders, so a change asked
 * for during a render takes effect after it returns. A swap from setScreen disposes the outgoing
 * screen; replaceScreen keeps it alive and returns it so the caller can hold it as a parent.
 * create must run before any BaseScreen is built, since each takes the batch made there.
 */
package app.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import game.session.GameManager;
import app.game.core.SharedState;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScreenHost extends Game {
    protected BaseScreen screen;
    protected SpriteBatch batch;
    protected boolean disposeOnSwap;
    protected BaseScreen pending;

    public ScreenHost() {
        this.disposeOnSwap = true;
        this.pending = null;
    }

    /**
     * Only records the screen for render() to install; disposeOnSwap makes that swap dispose the
     * outgoing screen.
     */
    @Override
    public void setScreen(final Screen screen) {
        this.pending = (BaseScreen)screen;
        this.disposeOnSwap = true;
    }

    public BaseScreen getScreen() {
        return this.screen;
    }

    @Override
    public void resume() {
        super.resume();
        GameManager.getInstance().getDispatcher();
    }

    @Override
    public void create() {
        this.batch = new SpriteBatch();
        this.screen = null;
    }

    @Override
    public void dispose() {
        this.batch.dispose();
        super.dispose();
    }

    public SpriteBatch getBatch() {
        return this.batch;
    }

    /**
     * The old screen is disposed after the new one is installed, and only when disposeOnSwap; the
     * flag stays as last set.
     */
    protected void swapScreen() {
        final BaseScreen screen = this.screen;
        this.screen = this.pending;
        this.pending = null;
        // Also sets Game's own screen field, which Game's pause and resume use; it hides the old
        // screen, then shows and resizes the new one.
        super.setScreen(this.screen);
        if (screen != null && this.disposeOnSwap) {
            screen.dispose();
        }
    }

    @Override
    public void pause() {
        final SharedState instance = SharedState.getCurrent();
        if (instance != null) {
            instance.unsupported();
            throw null;
        }
        super.pause();
    }

    @Override
    public void render() {
        if (this.pending != null) {
            this.swapScreen();
        }
        final Screen active = this.getScreen();
        if (active != null) {
            active.render(Gdx.graphics.getDeltaTime());
            // A screen that asked for a change while rendering is swapped now, so the new one is
            // shown within this frame.
            if (this.pending != null) {
                this.swapScreen();
                return;
            }
        }
    }

    public BaseScreen replaceScreen(final BaseScreen pending) {
        // Example: while A is active, replaceScreen(B) returns A; at the next swap B becomes
        // active and A is left undisposed.
        this.pending = pending;
        this.disposeOnSwap = false;
        return this.screen;
    }
}
