/*
 * Runs the real game through GameRun to check how often interstitials appear across screen
 * changes, and that every SoundManager play request reaches the sound.
 */
package app.game.core;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

import app.GameRun;
import app.game.level.ClassicSpinnerScreen;
import com.badlogic.gdx.audio.Sound;
import game.session.GameManager;
import org.junit.Test;

public class MainGameTest {
    @Test
    public void everyThirdScreenChangeShowsAnInterstitial() {
        // screenCount is static and carries over from other runs in the same JVM, so it is zeroed
        // first.
        MainGame.screenCount = 0;
        GameRun run = new GameRun(true);
        StringBuilder ads = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            MenuScreen menu = run.until(MenuScreen.class);
            // One digit is recorded at each menu and each level, six in all.
            ads.append(run.interstitials);
            run.seconds(1.5f).tap(GameRun.find(menu.getStage(), "button_free_spin"));
            run.until(ClassicSpinnerScreen.class);
            ads.append(run.interstitials);
            run.seconds(0.5f).key(131);
        }
        // screen changes 1..6: menu, level, menu (3rd: ad), level, menu, level (6th: ad)
        assertEquals("001112", ads.toString());
        assertEquals(0, run.videos);
    }

    @Test
    public void everyPlayRequestIsQueuedAndPlayed() {
        new GameRun(true).until(MenuScreen.class);
        SoundManager sounds = GameManager.getInstance().getSoundManager();
        Sound sound = mock(Sound.class);
        sounds.sounds[0] = sound;
        sounds.play(0);
        sounds.play(0);
        // Mockito's timeout lets verification wait up to 2000 ms, so plays that happen later still
        // count.
        verify(sound, timeout(2000).times(2)).loop();
    }
}
