/*
 * Static helpers for level screens. Screen switching reads the EventPayload held by the current
 * SpinnerLevel ("tClass", "backClass"). loadList turns an internal CSV file into typed rows.
 * claimIndices and applyReward update the global spinner progress and the reward payload. The rest
 * build the overlay, place actors and format text.
 */
package app.game.level;

import com.badlogic.gdx.Gdx;
import app.game.core.MenuScreen;
import app.screen.Assets;
import app.screen.ScreenHost;
import app.screen.BaseScreen;
import app.screen.Constants;
import app.csv.CsvListReader;
import app.csv.CsvParser;
import app.widget.FlippableImage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.ixrilix.spinner.common.ScreenLayout;

import game.session.EventPayload;
import game.session.GameManager;
import game.session.SpinnerProgress;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Locale;

public class WheelUtils {


    /**
     * The enabled touchable and a listener that accepts every touchDown make this full-design-size
     * tinted image absorb presses instead of passing them to actors beneath.
     */
    public static FlippableImage createBackground() {
        TextureRegion bg = com.ixrilix.spinner.common.Assets.instance.uiSkin.getRegion("white");
        HitBlocker image = new HitBlocker(bg);
        image.addListener(new ConsumeTouchListener());
        image.setTouchable(Touchable.enabled);
        image.setAnchor(0, 0);
        image.setBounds(0, 0, ScreenLayout.baseWidth, ScreenLayout.designHeight);
        image.setColor(Constants.OVERLAY_COLOR);
        return image;
    }

    /**
     * Builds the class stored under "tClass" through its ScreenHost constructor, gives it the
     * payload, then makes it current. Any failure, including a missing key or constructor, is
     * swallowed and returns null with the current screen kept.
     */
    public static <T extends SpinnerLevel> T newScreen(EventPayload referPayload) {
        try {
            ScreenHost app = Assets.getApp();
            Class<T> clz = referPayload.get("tClass", Class.class);
            Constructor ct = clz.getConstructor(ScreenHost.class);
            SpinnerLevel sc = (SpinnerLevel) ct.newInstance(app);
            // The payload is set before setScreen, so the new screen already holds it when it
            // becomes current.
            sc.setState(referPayload);
            app.setScreen(sc);
            return (T) sc;
        } catch(Exception ex) {
        }
        return null;
    }

    /**
     * Only a current SpinnerLevel whose "backClass" is MenuScreen leads to a new MenuScreen; any
     * other value or screen type leaves the screen unchanged.
     */
    public static void openBackScreen() {
        ScreenHost app = Assets.getApp();
        BaseScreen prevScreen = app.getScreen();
        if (prevScreen instanceof SpinnerLevel) {
            EventPayload referPayload = ((SpinnerLevel)prevScreen).getState();
            Integer level = referPayload.get("lv", Integer.class);
            Class<?> cls = referPayload.get("backClass", Class.class);

            if (cls == MenuScreen.class) {
                app.setScreen(new MenuScreen(app));
            }
        }


    }

    /**
     * Builds a fresh instance of the same level class from the current payload; on failure
     * newScreen keeps the current screen.
     */
    public static void refreshScreen() { BaseScreen prevScreen = Assets.getApp().getScreen();
        if (prevScreen instanceof SpinnerLevel) {
            EventPayload referPayload = ((SpinnerLevel)prevScreen).getState();
            newScreen(referPayload);
        }
    }

    public static void readLevel(){
        int level = 0;
        BaseScreen prevScreen = Assets.getApp().getScreen();

        if (prevScreen instanceof SpinnerLevel) {
            EventPayload referPayload = ((SpinnerLevel)prevScreen).getState();

            Integer curLv = referPayload.get("lv", Integer.class);
            if (curLv != null) {
                level = curLv;
            }
        }

    }

    /**
     * Any read or parse failure is printed and rethrown wrapped in RuntimeException. The stream is
     * closed in finally, where a close error is only logged so it cannot replace the result or the
     * original exception.
     */
    public static <T> List<T> loadList(Class<T> clz, String filename) {
        CsvParser<T> csvParser = new CsvListReader<T>(clz);
        InputStream in = null;
        try {
            in = Gdx.files.internal(filename).read();
            List<T> items = csvParser.read(in);
            return items;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignore) {
                    Gdx.app.error("StickBoy", "in.close() failed", ignore);
                }
            }
        }
    }

    /**
     * Groups thousands with US commas: 1234567 gives "1,234,567".
     */
    public static String formatCount(long count) {
        return String.format(Locale.US, "%,d", count);
    }

    public static void addAt(Group parent, Actor w, float x, float y) {
        w.setPosition(x, y);
        parent.addActor(w);
    }

    /**
     * Each listed index with a negative spin state is reset to 0, and the first such index in list
     * order is offered to the screen. When none qualifies, nothing is offered.
     */
    public static void claimIndices(BaseSpinScreen menu, com.badlogic.gdx.utils.Array<Integer> available) {
        if (available.size != 0) {
            SpinnerProgress progress = GameManager.getInstance().getProgress();

            int target = -1;
            for (int i = 0; i < available.size; i++) {
                int index = (int) available.get(i);
                int state = progress.getSpinProgress(index);
                // E.g. available [3, 5, 7] with states 0, -1, -2: spinners 5 and 7 are reset to 0,
                // and 5 is offered.
                if (state < 0) {
                    progress.setSpinState(index, Math.max(0, state));
                    if (target < 0) {
                        target = index;
                    }

                }
            }
            if (target >= 0) {
                menu.addSpinner(target);
            }

        }
    }


    public static int applyReward(EventPayload data) {
        SpinnerProgress progress = GameManager.getInstance().getProgress();
        int curSpin = progress.getCurrentSpin();
        WheelConfig curCfg = (WheelConfig) GameManager.getInstance().getSpinnerDefs().get(curSpin);
        float sp = data.get("percent", Float.class);
        // Chance times 200 times the payload's percent, truncated: chance 0.75 and percent 0.5
        // give 75, which is also stored as "reward" in the same payload.
        int reward = (int) (curCfg.getChance() * 200.0f * sp);
        data.put("reward", reward);
        return reward;
    }

    /**
     * Levels are zero-based, so 0 shows as "LVL 1".
     */
    public static String levelLabel(int x) {
        return "LVL " + (x + 1);
    }


    static class ConsumeTouchListener extends InputListener{
        public ConsumeTouchListener() {
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning true claims the touch, so this listener's actor also receives the
            // following drag and up events.
            return true;
        }
    }

}
