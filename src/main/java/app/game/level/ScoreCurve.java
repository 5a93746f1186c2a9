/*
 * Maps a score to a percentile by straight-line interpolation between fixed score/percent points.
 * Past the last point it adds a log10 term, capped at 1. A rank is then (1 − percentile) times a
 * random sample size, never below 1.
 */
package app.game.level;

import com.badlogic.gdx.math.MathUtils;

/**
 * {@code ScoreCurve} maps scores to percentiles and ranks
 */
public abstract class ScoreCurve {
    /**
     * default curve for freeSpin mode
     */
    public static ScoreCurve createFreeSpinCurve() {
        return new InterpolatedCurve(
                new long[]{0, 200000, 500000, 1000000, 5000000, 20000000},
                new float[]{0f, 0.1f, 0.3f, 0.6f, 0.8f, 0.96f},
                101000, 105000);
    }

    public static ScoreCurve createTimedCurve() {
        return new InterpolatedCurve(
                new long[]{0, 100000, 200000, 400000, 550000},
                new float[]{0f, 0.1f, 0.4f, 0.8f, 0.96f},
                101000, 105000);
    }

    public abstract float getPercent(long score);

    public abstract long getRank(long score);


    public static class InterpolatedCurve extends ScoreCurve {
        long[] scores;
        float[] percents;

        int sampleMin, sampleMax;

        /**
         * Rejects null arrays, arrays of unequal length and a sampleMin below 1, and raises a
         * sampleMax smaller than sampleMin up to it. findSegment needs the scores in ascending
         * order.
         */
        InterpolatedCurve(long[] scores, float[] percents, int min, int max) {
            this.scores = scores;
            this.percents = percents;
            this.sampleMin = min;
            this.sampleMax = max;
            if (scores == null || percents == null) {
                throw new IllegalArgumentException("scores and percent array must not be null");
            } else if (scores.length != percents.length) {
                throw new IllegalArgumentException("the length of scores and percent must be equal");
            }
            if (sampleMin < 1)
                throw new IllegalArgumentException("sample1 must be > 1");
            if (sampleMax < sampleMin)
                sampleMax = sampleMin;
        }

        /**
         * Returns i − 1 for the first point above target, or scores.length when target is at or
         * past the last point, which signals extrapolation. Example: 350000 on the free-spin
         * points returns 1.
         */
        private int findSegment(long target) {
            for (int i = 1; i < scores.length; i++) {
                if (target < scores[i]) return i - 1;
            }
            return scores.length;
        }

        private float extrapolatePercent(long target) {
            long effective = target - scores[scores.length - 1];
            // Past the last point, percent = last + log10(excess) / 1.4, capped at 1. With the
            // free-spin end value of 0.96, an excess of 1 stays at 0.96 and any excess of 2 or
            // more already reaches 1.
            if (effective == 0) return percents[percents.length - 1];

            return Math.min(1f, percents[percents.length - 1]
                    + (float) (Math.log10(effective) / 1.4));
        }

        private float interpolatePercent(long target) {
            int low = findSegment(target);
            if (low == scores.length) {
                return extrapolatePercent(target);
            }

            int high = low + 1;
            float ratio = percents[high] - percents[low];
            // Example: 350000 lies between 200000 and 500000, giving progress 0.5 and percent 0.1
            // + 0.2 × 0.5 = 0.2.
            float progress = (float) (target - scores[low]) / (float) (scores[high] - scores[low]);
            return percents[low] + ratio * progress;
        }

        private int computeRank(long score) {
            float p = interpolatePercent(score);

            // Random on each call, so the same score can get different ranks. With the default
            // samples, p 0.96 gives about 0.04 × 103000 ≈ 4120; p 1 gives the floor of 1.
            return Math.max((int) ((1 - p) * MathUtils.random(sampleMin, sampleMax)), 1);
        }

        @Override
        public float getPercent(long score) {
            return interpolatePercent(score);
        }

        @Override
        public long getRank(long score) {
            return computeRank(score);
        }
    }
}
