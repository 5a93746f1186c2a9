/*
 * Scene2d action that lets two act calls pass, then disposes the given screen on the third call
 * and returns true, which marks the action finished.
 */
package app.game.level;

import app.screen.BaseScreen;

import com.badlogic.gdx.scenes.scene2d.Action;

class DelayedDisposeAction extends Action {
    final ShopScreen owner;
    final BaseScreen screen;
    int framesLeft = 2;

    DelayedDisposeAction(ShopScreen owner, BaseScreen screen) {
        this.owner = owner;
        this.screen = screen;
    }

    @Override
    public boolean act(float delta) {
        if (framesLeft-- > 0) {
            return false;
        } else {
            screen.dispose();
            return true;
        }
    }
}
