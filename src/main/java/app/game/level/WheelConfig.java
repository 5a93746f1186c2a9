/*
 * One wheel definition, bound to CSV columns by its @Column names. load() must run after the
 * fields are filled: validate checks the arrays and text, and parse extracts the numeric part of
 * the reward code. Most getters then index the per-level arrays by currentIndex(), which is the
 * player's spin level for this id read from the global progress. The same object therefore returns
 * different values as that level rises.
 */
package app.game.level;

import app.csv.Column;

import game.session.GameManager;
import game.session.SpinnerProgress;

import java.util.Locale;

public class WheelConfig {
    @Column(name="C") String category;
@Column(name="I") int[] indices;
@Column(name="F") int[] freeIndices;
@Column(name="A") int id;
@Column(name="G") int[] gains;
@Column(name="J") int[] jumps;
@Column(name="B") String bodyName;
@Column(name="K") int[] kinds;
@Column(name="L") int level;
@Column(name="E") int extra;
@Column(name="D") String rewardCode;
@Column(name="H") int[] multipliers;
private int parsedValue;
/**
 * The initial value 1000 gives getDuration() 1.0 unless it is overwritten.
 */
@Column(name="M") int duration = 1000;

private void require(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException("wtf");
        }
    }


    /**
     * Throws IllegalArgumentException on the first failed rule. freeIndices fixes the level count:
     * gains and indices must match it, and multipliers must have one entry fewer, e.g. 3 levels
     * need 2 multipliers. Every entry in the checked arrays must be non-negative.
     */
    private void validate(){
    requireText(bodyName);
    requireText(category);
    requireText(rewardCode);
    require(id >= 0);
    require(extra >= 0);
    require(freeIndices != null && freeIndices.length > 0);
    int required = freeIndices.length;
    requireArray(freeIndices, required);
    requireArray(gains, required);
    requireArray(multipliers, required - 1);
    requireArray(indices, required);

    }

    /**
     * A stored 75 at the current level gives 0.75.
     */
    public float getChance() {
        int percent = indices[currentIndex()];
        return percent / 100f;
    }

    /**
     * Values are stored in thousandths, so 500 gives damping 0.5; getInertia and getGainTime scale
     * the same way.
     */
    public float getAngularDamping() {
        int millis = getFreeIndex(currentIndex());
        return millis / 1000f;
    }

    public int getId() {
        return id;
    }


    public float getInertia() {
        int millis = getCurrentGain();
        return millis / 1000f;
    }

    public float getGain() {
        int jump = getJumpAt(currentIndex());
        return jump;
    }

    /**
     * Returns the gains entry for the current spin level.
     */
    public int getCurrentGain() {
        SpinnerProgress progress = GameManager.getInstance().getProgress();
        int level = progress.getSpinLevel(id);
        return getGainAt(level);
    }

    public String getBodyPath() {
        return "rube/"+bodyName;
    }


    public float getGainTime() {
        int millis = getKindAt(currentIndex());
        return millis / 1000f;
    }

    public int getLevel() {
        return level;
    }

    public float getDuration() {
        return duration / 1000f;
    }
    public int getExtra(){
        return extra;
    }

    /**
     * The texts use the number parsed by load(); an unrecognised first letter throws.
     */
    public String getLabel() {
        if (rewardCode.length() == 0) {
            return "";
        }
        switch (getType()) {
            case 'C':
                return String.format(Locale.US, "SPIN %d TIMES", getValue());
            case 'S':
                return String.format(Locale.US, "SPIN OVER %d ONE TIME", getValue());
            case 'T':
                return String.format(Locale.US, "SPIN %dS ONE TIME", getValue());
            case 'L':
                return String.format(Locale.US, "%d", getValue());
            case 'G':
                return "";
            case 'F':
                return "FREE";
        }
        throw new IllegalArgumentException("unknwon type = " + getType());
    }

    /**
     * The last level has no multiplier, so with 3 levels, level 2 returns -1 and isAvailable() is
     * false.
     */
    public int getUpgradeCost() {
        int index = currentIndex();
        if (index >= multipliers.length) {
            return -1;
        }
        return multipliers[index];
    }

    /**
     * Returns this so it can be chained.
     */
    public WheelConfig load() {
        validate();
        parse();
        return this;
    }

    /**
     * @return true if the reward code is of the free type ('F').
     */
    public boolean isFree() {
        return getType() == 'F';
    }

    public int currentIndex() {
        SpinnerProgress prog = GameManager.getInstance().getProgress();
        return prog.getSpinLevel(id);
    }

    public int getCount() {
        return freeIndices.length;
    }

    /**
     * Only L, C, T and S codes carry a number, read from the third character onward with the
     * second character skipped. A non-numeric tail throws NumberFormatException out of load().
     * Other types keep parsedValue at 0.
     */
    void parse() {
        if ("LCTS".indexOf(getType()) >= 0) {
            String tail = rewardCode.substring(2);
            parsedValue = Integer.valueOf(tail);
        }
    }

    char getType() {
        return rewardCode.charAt(0);
    }

    int getValue() {
        return parsedValue;
    }

    private void requireText(String text) {
        require(text != null && text.length() > 0);
    }

    public int getFreeIndex(int index) {
        return freeIndices[index];
    }

    int getJumpAt(int index) {
        return jumps[index];
    }

    int getKindAt(int index) {
        return kinds[index];
    }

    private void requireArray(int[] array, int count) {
        require(array != null && array.length == count);
        for (int d : array) {
            require(d >= 0);
        }
    }

    public boolean isAvailable() {
        return currentIndex() < multipliers.length;
    }

    public int getGainAt(int level) {
        return gains[level];
    }

}
