package app.screen;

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
    public boolean keyUp(final int n) {
        // Key codes 4 and 131 record an exit press; the key still reaches the stage.
        if (n == 4 || n == 131) {
            ExitGuard.markExitPress();
        }
        return super.keyUp(n);
    }
}
