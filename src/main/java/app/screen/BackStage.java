package app.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

class BackStage extends Stage {
    final BaseScreen screen;

    BackStage(final BaseScreen screen, final Viewport viewport, final Batch batch) {
        super(viewport, batch);
        this.screen = screen;
    }

    @Override
    public boolean keyUp(final int keycode) {
        // The back and F1 keys record an exit press; the key still reaches the stage.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.F1) {
            ExitGuard.markExitPress();
        }
        return super.keyUp(keycode);
    }
}
