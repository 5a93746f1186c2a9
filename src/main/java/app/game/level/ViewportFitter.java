/*
 * Letterboxes a stage. It compares the screen's aspect ratio with the design size and installs a
 * new FitViewport whose screen area is the largest centred rectangle with the design aspect,
 * leaving bars either on the two sides or at top and bottom.
 */
package app.game.level;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class ViewportFitter {
    float designWidth;
    float designHeight;

    public ViewportFitter(float w, float h) {
        designWidth = w;
        designHeight = h;
    }

    public void fitViewport(Stage stage, float screenWidth, float screenHeight) {

        float designAspect = designWidth / designHeight;
        float screenAspect = screenWidth / screenHeight;

        // Equal aspects take the else branch, where the bars have zero height.
        if (screenAspect > designAspect) {
            // Screen is wider than design — black bars on left/right
            float visibleWidth = screenHeight * designAspect;

            com.badlogic.gdx.utils.viewport.FitViewport viewport = new com.badlogic.gdx.utils.viewport.FitViewport(designWidth, designHeight);
            viewport.apply(true);
            viewport.setScreenX((int)((screenWidth - visibleWidth) / 2));
            viewport.setScreenY(0);
            viewport.setScreenSize((int) visibleWidth, (int) screenHeight);

            stage.setViewport(viewport);

        } else {
            // Screen is taller than design — black bars on top/bottom
            float visibleHeight = screenWidth / designAspect;

            com.badlogic.gdx.utils.viewport.Viewport viewport = new com.badlogic.gdx.utils.viewport.FitViewport(designWidth, designHeight);
            viewport.apply(true);
            viewport.setScreenX(0);
            viewport.setScreenY((int)((screenHeight - visibleHeight) / 2));
            viewport.setScreenSize((int) screenWidth, (int) visibleHeight);


            stage.setViewport(viewport);
        }
    }
}
