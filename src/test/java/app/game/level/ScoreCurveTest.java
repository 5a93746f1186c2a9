/*
 * Checks the free-spin score curve. The percent for a score rises between set points and caps at
 * 1. The rank falls as the percent rises and never goes below 1.
 */
package app.game.level;

import static org.junit.Assert.*;

import org.junit.Test;

public class ScoreCurveTest {
    final ScoreCurve curve = ScoreCurve.createFreeSpinCurve();

    @Test
    public void percentInterpolatesThenSaturatesAtOne() {
        assertEquals(0f, curve.getPercent(0), 1e-6f);
        assertEquals(0.1f, curve.getPercent(200000), 1e-6f);
        assertEquals(0.2f, curve.getPercent(350000), 1e-6f);
        // At 20000000 the curve gives 0.96, and so does the next score. It reaches 1 only by
        // 20000100.
        assertEquals(0.96f, curve.getPercent(20000000), 1e-6f);
        assertEquals(0.96f, curve.getPercent(20000001), 1e-6f);
        assertEquals(1f, curve.getPercent(20000100), 1e-6f);
    }

    @Test
    public void rankFallsAsPercentRisesAndNeverBelowOne() {
        // Ranks are checked as ranges and the check runs twenty times, so any variation between
        // calls must stay inside them.
        for (int i = 0; i < 20; i++) {
            long bottom = curve.getRank(0), middle = curve.getRank(1000000); // percent 0 and 0.6
            assertTrue(bottom + "", bottom >= 101000 && bottom <= 105000);
            assertTrue(middle + "", middle >= 40390 && middle <= 42000);
            assertEquals(1, curve.getRank(Long.MAX_VALUE));
        }
    }
}
