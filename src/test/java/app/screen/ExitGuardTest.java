/*
 * Checks ExitGuard's one-second double-press window: a marked press is consumed once, and a press
 * that is too old or dated in the future counts as none.
 */
package app.screen;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import org.junit.Test;

public class ExitGuardTest {
    static void pressedAgo(long millis) throws Exception {
        ExitGuard.markExitPress();
        // The helper marks a press, then rewrites the private static time so the press lies millis
        // in the past; a negative value puts it in the future.
        Field at = ExitGuard.class.getDeclaredField("backPressedAt");
        at.setAccessible(true);
        at.setLong(null, System.currentTimeMillis() - millis);
    }

    @Test
    public void aPressCountsOnceWithinASecond() throws Exception {
        // The state is static, so any press left over from earlier is cleared first.
        ExitGuard.consumeExitPress();
        assertFalse(ExitGuard.consumeExitPress());
        ExitGuard.markExitPress();
        assertTrue(ExitGuard.consumeExitPress());
        assertFalse(ExitGuard.consumeExitPress());
        // 1500 ms is past the one-second window.
        pressedAgo(1500);
        assertFalse(ExitGuard.consumeExitPress());
        pressedAgo(-5000); // clock stepped back
        assertFalse(ExitGuard.consumeExitPress());
        assertFalse(ExitGuard.consumeExitPress());
    }
}
