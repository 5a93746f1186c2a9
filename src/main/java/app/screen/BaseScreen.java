/*
 * A libGDX Screen that owns a scene2d stage on an ExtendViewport sized to the layout's base width
 * and design height, drawing with the host's batch. render acts the stage, clears to the
 * background colour and draws; show routes input to the stage and catches the back key. The stage
 * is the first entry in disposables, so dispose releases it along with anything a subclass adds.
 * Subclasses override onFirstAct for one-time work once the first frame acts.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import app.screen.stack.ScreenStack;
import com.ixrilix.spinner.common.ScreenLayout;
import com.ixrilix.spinner.ui.widget.SelectionGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.utils.Disposable;

import java.util.Iterator;

public class BaseScreen extends SelectionGroup implements Screen {

    protected ScreenHost host;
    protected Stage stage;
    protected com.badlogic.gdx.utils.Array<Disposable> disposables;
    protected Color background = new Color(0.0f, 0.0f, 0.0f, 1.0f);
    public com.badlogic.gdx.utils.Array<ScreenStack.ScreenAction> actionStack;

    public BaseScreen(ScreenHost host) {
        this.actionStack = new com.badlogic.gdx.utils.Array<>();
        this.host = host;
        Viewport logicalViewport = new com.badlogic.gdx.utils.viewport.ExtendViewport(
                ScreenLayout.baseWidth, ScreenLayout.designHeight);
        // apply(true) centres the camera on the world; resize passes the same flag.
        logicalViewport.apply(true);
        this.stage = new BackStage(this, logicalViewport, host.batch);
        this.disposables = new com.badlogic.gdx.utils.Array<>();
        this.disposables.add(this.stage);
        // onFirstAct() therefore runs on the first stage act, inside the first render.
        this.stage.addAction(new FirstActAction());
    }

    @Override
    public void render(float deltaTime) {
        // act() with no argument ignores deltaTime and uses Gdx.graphics.getDeltaTime(), which
        // Stage caps at 1/30 s.
        this.stage.act();
        Gdx.gl.glClearColor(this.background.r, this.background.g, this.background.b, this.background.a);
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        this.stage.getViewport().update(width, height, true);
    }

    @Override
    public void onSelected(String name) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
        // Every show takes over input, and catching the back key lets BackStage see it instead of
        // the system closing the app.
        Gdx.input.setInputProcessor(this.stage);
        Gdx.input.setCatchBackKey(true);
    }

    public void onFirstAct() {
    }

    public void dispose() {
        // Disposes in insertion order, so the stage goes first.
        Iterator<Disposable> it = this.disposables.iterator();
        while (it.hasNext()) {
            it.next().dispose();
        }
    }

    @Override
    public Stage getStage() {
        return this.stage;
    }

    public ScreenHost getHost() {
        return this.host;
    }

    // Runs once on the stage's first act, then removes itself.
    class FirstActAction extends Action {
        FirstActAction() {
        }

        @Override
        public boolean act(float f) {
            BaseScreen.this.onFirstAct();
            // Returning true marks the action finished, so the stage removes it after this one
            // call.
            return true;
        }
    }
}
