/*
 * Drives the real MainGame in tests on libGDX's headless backend, with the frame loop under the
 * test's control. The constructor builds a HeadlessApplication whose own loop thread has already
 * ended. It then installs fixed-size graphics, a recording input and a mocked GL before creating
 * the game. Each frame first runs posted runnables and then renders with a fixed delta, so game
 * time depends only on the number of frames. Helpers such as tap, key, drag and flick feed events
 * straight to whatever input processor the game has set, and until and waitFor render frame by
 * frame until a condition holds.
 */
package app;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import app.ads.mediation.AdCallback;
import app.ads.mediation.network.CallbackAdUnit;
import app.game.core.MainGame;
import app.game.core.MenuScreen;
import app.screen.BaseScreen;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Runs the real MainGame on libGDX's headless backend: a mocked GL20 that compiles every shader,
 * a 480x800 screen, real assets from the class path and Preferences under target/prefs.
 */
public class GameRun {
    /**
     * Headless Preferences are written here; the constructor turns this into a path relative to
     * the user home.
     */
    static final File PREFS = new File("target/prefs");
    /**
     * Static and public, so a change affects every GameRun, including how seconds and waitFor
     * convert time into frames.
     */
    public static float delta = 1 / 60f;

    public final MainGame game;
    /**
     * Both counters are bumped by the ad callback and never reset, so tests compare them within
     * one run.
     */
    public int interstitials;
    public int videos;

    /**
     * Lets the test own the loop: the superclass gets an empty listener, and the constructor waits
     * for its loop thread to finish.
     */
    static class App extends HeadlessApplication {
        ApplicationListener game;

        App(HeadlessApplicationConfiguration config) {
            super(new ApplicationAdapter() {}, config);
            try {
                // Because this returns only after that thread has ended, later frames run only on
                // the test thread.
                mainLoopThread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Reports MainGame, set after construction, as the listener instead of the empty adapter
         * given to the superclass.
         */
        @Override
        public ApplicationListener getApplicationListener() {
            return game;
        }
    }

    /**
     * Keeps whatever processor the game installs, so tap, key, drag and flick can call it
     * directly.
     */
    static class Input extends MockInput {
        InputProcessor processor;

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }
    }

    /** Starts the game; a fresh profile deletes the saved Preferences first. */
    public GameRun(boolean freshProfile) {
        if (freshProfile) {
            // Only the file named spinner is removed; other files under target/prefs stay.
            new File(PREFS, "spinner").delete();
        }
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Together with the join in App, this hands every frame to frames().
        config.updatesPerSecond = -1;
        // Headless Preferences resolve against the user home directory, so target/prefs is given
        // relative to it.
        config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(PREFS.getAbsoluteFile().toPath()) + "/";
        App app = new App(config);
        // Installed after new App because the headless application's constructor sets its own Gdx
        // globals, which these replace.
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 480; }
            @Override public int getHeight() { return 800; }
            @Override public int getBackBufferWidth() { return 480; }
            @Override public int getBackBufferHeight() { return 800; }
            // Every frame reports the same delta, 1/60 s unless changed, whatever real time has
            // passed.
            @Override public float getDeltaTime() { return delta; }
        };
        Gdx.input = new Input();
        // The same mock serves as both Gdx.gl and Gdx.gl20.
        Gdx.gl = Gdx.gl20 = mockGl();
        game = new MainGame(new AdCallback() {
            @Override public void setVisible(boolean isVisible) {}
            @Override public void showInterstitial() { interstitials++; }
            // Counts the request and posts a successful result, which the next frames() call
            // delivers before rendering.
            @Override public void showRewardedVideo(CallbackAdUnit.ResultCallback onClose) {
                videos++;
                Gdx.app.postRunnable(() -> onClose.onResult(true));
            }
        });
        // Set before create, so anything asking Gdx.app for its listener during create gets the
        // game.
        app.game = game;
        game.create();
        // Sizes the game to the same 480x800 that the mock graphics report.
        game.resize(480, 800);
    }

    /**
     * Handle 1 makes shader and program creation look successful, since 0 would mean failure in
     * GL. Every shader query reads 1, so compilation passes. Program queries read 1 only for the
     * link status and 0 otherwise, so a program links and counts such as active uniforms come back
     * 0.
     */
    static GL20 mockGl() {
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, (int) i.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0))
                .when(gl).glGetProgramiv(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any());
        return gl;
    }

    public BaseScreen screen() {
        return game.getScreen();
    }

    /** Renders frames, running what was posted to the next frame first, as the backends do. */
    public GameRun frames(int count) {
        // Example: a rewarded-video result posted during frame 1 is delivered at the start of
        // frame 2, before that frame renders.
        for (int i = 0; i < count; i++) {
            ((HeadlessApplication) Gdx.app).executeRunnables();
            game.render();
        }
        return this;
    }

    public GameRun seconds(float seconds) {
        // Rounded to whole frames: 1.5 s is 90 frames and 0.5 s is 30 at the default delta.
        return frames(Math.round(seconds / delta));
    }

    /** Renders until the screen is of the given type, at most ten seconds. */
    public <T> T until(Class<T> type) {
        // 600 frames at 1/60 s make the ten seconds. If the type never appears, the cast below
        // throws ClassCastException, unless the screen is null, in which case it returns null.
        for (int i = 0; i < 600 && !type.isInstance(screen()); i++) {
            frames(1);
        }
        return type.cast(screen());
    }

    /**
     * Searches the whole stage by actor name and returns null when none matches; the generic cast
     * is unchecked, so a wrong T fails only where the caller uses it.
     */
    public static <T extends Actor> T find(Stage stage, String name) {
        return stage.getRoot().findActor(name);
    }

    /**
     * Depth-first in child order: each child is tested before its own children, and the first
     * match anywhere wins; returns null when none is found.
     */
    public static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) return type.cast(actor);
            if (actor instanceof Group) {
                T found = find((Group) actor, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Goes from local to stage to screen coordinates; screen y grows downward, unlike stage y.
     */
    Vector2 toScreen(Actor actor, float x, float y) {
        Vector2 v = actor.localToStageCoordinates(new Vector2(x, y));
        return actor.getStage().stageToScreenCoordinates(v);
    }

    /** Presses and releases the middle of an actor through the screen's input processor. */
    public GameRun tap(Actor actor) {
        // The centre is truncated to whole pixels below, and down and up go to pointer 0 with no
        // frame between them.
        Vector2 v = toScreen(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) v.x, (int) v.y, 0, 0);
        input.touchUp((int) v.x, (int) v.y, 0, 0);
        return frames(1);
    }

    public GameRun key(int keycode) {
        Gdx.input.getInputProcessor().keyDown(keycode);
        Gdx.input.getInputProcessor().keyUp(keycode);
        return frames(1);
    }

    /** Drags a finger in screen coordinates through the given points, one frame per step. */
    public GameRun drag(int... xy) {
        InputProcessor input = Gdx.input.getInputProcessor();
        // Expects an even number of values, at least two. For example, drag(100, 200, 150, 200)
        // presses at 100,200, renders 3 frames, drags to 150,200 and releases there.
        input.touchDown(xy[0], xy[1], 0, 0);
        for (int i = 2; i < xy.length; i += 2) {
            frames(3);
            input.touchDragged(xy[i], xy[i + 1], 0);
        }
        input.touchUp(xy[xy.length - 2], xy[xy.length - 1], 0, 0);
        return frames(1);
    }

    /** Renders frame by frame until the condition holds, at most the given seconds; returns whether it held. */
    public boolean waitFor(float maxSeconds, BooleanSupplier done) {
        // The condition is checked before each frame and once more at the end: maxSeconds 2 allows
        // up to 120 frames, and a condition that is already true renders none.
        for (int i = Math.round(maxSeconds / delta); i > 0 && !done.getAsBoolean(); i--) {
            frames(1);
        }
        return done.getAsBoolean();
    }

    /** Waits for the menu, lets its buttons settle and taps the named one. */
    public GameRun fromMenu(String button) {
        MenuScreen menu = until(MenuScreen.class);
        // Half a second at the default delta before the tap.
        frames(30);
        return tap(find(menu.getStage(), button));
    }

    /**
     * Flicks the wheel: a finger goes anticlockwise round its centre (screen 240,380) at radius 150,
     * 30 degrees a step, resting pauseMs before each step (the impulse grows with that wall-clock time).
     */
    public GameRun flick(int steps, long pauseMs) {
        InputProcessor input = Gdx.input.getInputProcessor();
        // The press starts at angle 0 on the circle, 150 to the right of the centre.
        input.touchDown(390, 380, 0, 0);
        int x = 390, y = 380;
        for (int i = 1; i <= steps; i++) {
            frames(1);
            try {
                // Real sleep between frames: game time advances one frame per step while the
                // wall-clock gap is pauseMs.
                Thread.sleep(pauseMs);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Step 1 is 30 degrees: x = 240 + 150·cos 30° ≈ 370 and y = 380 − 75 = 305.
            // Subtracting the sine moves the finger up on screen, and after 12 steps it is back at
            // 390, 380.
            x = (int) Math.round(240 + 150 * Math.cos(Math.PI * i / 6));
            y = (int) Math.round(380 - 150 * Math.sin(Math.PI * i / 6));
            input.touchDragged(x, y, 0);
        }
        // Released at the last point reached; with zero steps, that is the starting point.
        input.touchUp(x, y, 0, 0);
        return frames(1);
    }
}
