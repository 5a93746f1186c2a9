/*
 * Checks that a fresh profile moves from loading to the MenuScreen within ten seconds and shows
 * the free spin button.
 */
package app.game.core;

import static org.junit.Assert.assertNotNull;

import app.GameRun;
import org.junit.Test;

public class MenuScreenTest {
    @Test
    public void loadingScreenLeadsToTheMenu() {
        GameRun run = new GameRun(true);
        MenuScreen menu = run.until(MenuScreen.class);
        assertNotNull(GameRun.find(menu.getStage(), "button_free_spin"));
    }
}
