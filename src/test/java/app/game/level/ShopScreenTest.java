/*
 * Drives the shop from a free-spin level's HUD. The helpers open the level and then the shop, move
 * the item reel one slot per drag, and check refused purchases. The spinner test buys an item, is
 * refused one it can't afford, upgrades to the maximum, equips an owned wheel and leaves, and gets
 * a fresh level with that wheel. The background test buys and equips a backdrop. It then starts a
 * second GameRun and expects the saved progress to hold the coins, the spinner and the background.
 */
package app.game.level;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.*;

import app.GameRun;
import app.game.core.MenuScreen;
import app.ui.popup.WatchVideoDialog;
import app.widget.ProgressBar;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixrilix.spinner.common.Assets;
import game.session.GameManager;
import game.session.SpinnerProgress;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class ShopScreenTest {
    GameRun run = new GameRun(true);
    SpinnerProgress progress;
    ShopScreen shop;
    Stage stage;

    /** Menu FREE SPIN: the fresh level, its HUD shown. */
    ClassicSpinnerScreen openLevel() {
        run.seconds(1.5f).tap(GameRun.find(run.until(MenuScreen.class).getStage(), "button_free_spin"));
        ClassicSpinnerScreen level = run.until(ClassicSpinnerScreen.class);
        // Progress is read after the level opens, so it is the object the purchases below change.
        progress = GameManager.getInstance().getProgress();
        run.seconds(1.5f);
        return level;
    }

    /** The HUD shop button of a fresh level, before the first flick. */
    void openShop() {
        ClassicSpinnerScreen level = openLevel();
        run.tap(GameRun.find(level.spinStage, "button_shop"));
        shop = run.until(ShopScreen.class);
        stage = shop.getStage();
        assertSame(level, shop.getParent());
        run.seconds(1);
    }

    /** Drags the reel one slot (dir 1 = next) and holds still before letting go, so it snaps. */
    void slide(int dir) {
        // 33 points, 66 ints. For dir 1 the first point is at x 390 and all 32 others at x 90, all
        // at y 350. One 300-pixel jump is followed by a long still hold, so the reel snaps to the
        // next slot instead of being flung.
        int[] xy = new int[66];
        for (int i = 0; i < 66; i += 2) {
            xy[i] = 240 + (i == 0 ? 150 : -150) * dir;
            xy[i + 1] = 350;
        }
        run.drag(xy).seconds(1);
    }

    GameRun tap(String name) {
        // Every tap is followed by half a second of frames, so animations and dialogs settle
        // before the next assertion.
        return run.tap(GameRun.find(stage, name)).seconds(0.5f);
    }

    /** Asserts a refused purchase: coins unchanged and the video dialog open; then answers "no". */
    void assertRefused(long coins) {
        assertEquals(coins, progress.getCoinCount());
        assertNotNull("video dialog", GameRun.find(stage.getRoot(), WatchVideoDialog.class));
        // Key 4 is the libGDX BACK key code.
        run.key(4);
        assertSame("the back key is ignored while the dialog is open", shop, run.screen());
        tap("button_no").seconds(0.5f);
        assertNull(GameRun.find(stage.getRoot(), WatchVideoDialog.class));
    }

    /** The fill is drawn once at the bar's scale: a full bar spans its whole fill region. */
    static void assertFullBarFillsItsRegion(ProgressBar bar) {
        bar.setProgress(1);
        Batch batch = mock(Batch.class);
        // A mock batch records the draw calls. Exactly two are expected, and the first width
        // captured is the fill's, which must equal scale times the fill region's width within one
        // pixel.
        bar.drawContent(batch, 1);
        ArgumentCaptor<Float> width = ArgumentCaptor.forClass(Float.class);
        verify(batch, times(2)).draw(any(TextureRegion.class), anyFloat(), anyFloat(), width.capture(), anyFloat());
        float fill = Assets.instance.uiSkin.getRegion("image_fill_bar").getRegionWidth();
        assertEquals(bar.scale * fill, width.getAllValues().get(0), 1);
    }

    @Test
    public void spinnerPageBuysUpgradesEquipsAndBackGivesAFreshLevel() {
        openShop();
        // Three slots on is an item that is not owned and is affordable, as asserted below.
        for (int i = 0; i < 3; i++) slide(1);
        int id = shop.itemIdAt(shop.currentIndex);
        WheelConfig def = GameManager.getInstance().getSpinnerDefs().get(id);
        long coins = progress.getCoinCount();
        assertTrue(progress.getSpinProgress(id) < 0 && def.getExtra() > 0 && def.getExtra() <= coins);
        tap("button_buy");
        // The expected coins are lowered in place, so later checks track the running balance.
        assertEquals(coins -= def.getExtra(), progress.getCoinCount());
        assertTrue(progress.getSpinProgress(id) >= 0);
        assertEquals(id, progress.getCurrentSpin());

        slide(1);
        int dear = shop.itemIdAt(shop.currentIndex);
        assertTrue(GameManager.getInstance().getSpinnerDefs().get(dear).getExtra() > coins);
        tap("button_buy");
        assertRefused(coins);
        assertTrue(progress.getSpinProgress(dear) < 0);

        slide(-1);
        // Back on the bought wheel, the first upgrade costs more than is left, so it is refused.
        assertTrue(def.getUpgradeCost() > coins);
        tap("button_upgrade");
        assertRefused(coins);
        // Adds 5000 coins so that every level up to getCount() - 1 can be paid for, one upgrade
        // per tap.
        progress.addCoins(5000);
        coins += 5000;
        for (int level = 1; level < def.getCount(); level++) {
            coins -= def.getUpgradeCost();
            tap("button_upgrade");
            assertEquals(level, progress.getSpinLevel(id));
            assertEquals(coins, progress.getCoinCount());
        }
        // A tap at the top level changes neither level nor coins and opens no video dialog; a
        // direct upgradeSpin call returns -1.
        tap("button_upgrade");
        assertFullBarFillsItsRegion(shop.detail.coinBar);
        assertEquals(def.getCount() - 1, progress.getSpinLevel(id));
        assertEquals(coins, progress.getCoinCount());
        assertNull(GameRun.find(stage.getRoot(), WatchVideoDialog.class));
        assertEquals(-1, progress.upgradeSpin(id));

        slide(-1);
        slide(-1);
        int owned = shop.itemIdAt(shop.currentIndex);
        tap("button_equip");
        assertEquals(owned, progress.getCurrentSpin());
        BaseSpinScreen old = (BaseSpinScreen) shop.getParent();
        // Key 131 is the libGDX ESCAPE code. Leaving the shop builds a new level rather than
        // returning to the old one.
        run.key(131);
        ClassicSpinnerScreen level = run.until(ClassicSpinnerScreen.class);
        assertNotSame(old, level);
        assertEquals(owned, level.spinnerView.getWheel().getConfig().getId());
    }

    @Test
    public void backgroundPageBuysAndEquipsAndAllProgressSurvivesARestart() {
        openShop();
        slide(1);
        int spinner = shop.itemIdAt(shop.currentIndex);
        tap("button_equip");
        tap("button_go_right");
        assertTrue(shop.itemPage.isVisible());
        // Two taps to the right reach a background that is not owned; its index must be above 0.
        tap("button_right_background");
        tap("button_right_background");
        int bg = shop.itemPage.itemIndex;
        assertTrue(bg > 0 && progress.getBackgroundSlot(bg) < 0);
        long coins = progress.getCoinCount();
        // Fewer than 5000 coins means this purchase is refused.
        assertTrue(coins < 5000);
        tap("button_equip_background");
        assertRefused(coins);
        progress.addCoins(6000);
        tap("button_equip_background");
        // After 6000 is added the balance rises by a net 1000, so the background cost 5000.
        assertEquals(coins += 1000, progress.getCoinCount());
        assertTrue(progress.getBackgroundSlot(bg) >= 0);
        assertEquals(0, progress.getEquippedBackground());
        // The first tap only bought the background (equipped stays 0); this second tap equips it.
        tap("button_equip_background");
        assertEquals(bg, progress.getEquippedBackground());
        tap("button_back");
        ClassicSpinnerScreen level = run.until(ClassicSpinnerScreen.class);
        // The level's first stage actor is the backdrop image, which must show the equipped
        // background.
        assertSame(Assets.backgrounds.get(bg), ((Image) level.getStage().getActors().first()).getDrawable());

        // The second run must load progress as a new object with the same saved values.
        GameRun restart = new GameRun(false);
        MenuScreen menu = restart.until(MenuScreen.class);
        assertNotNull(GameRun.find(menu.getStage(), "button_free_spin"));
        SpinnerProgress saved = GameManager.getInstance().getProgress();
        assertNotSame(progress, saved);
        assertEquals(coins, saved.getCoinCount());
        assertEquals(spinner, saved.getCurrentSpin());
        assertEquals(bg, saved.getEquippedBackground());
        assertTrue(saved.getBackgroundSlot(bg) >= 0);
    }
}
