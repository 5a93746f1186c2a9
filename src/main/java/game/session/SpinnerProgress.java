/*
 * Keeps the player's saved progress in libGDX Preferences: load reads every key once into fields,
 * and each setter then updates a field and its key. Some setters flush at once, others leave the
 * write in memory until a later flush. Spinner slots pack two values into a SizeBuilder each.
 * Level-ups and new records are announced through GameManager's shared payload and listener
 * registry on channels 2 and 3, and a level-up also goes out through the dispatcher on channel 10.
 */
package game.session;

import com.badlogic.gdx.Preferences;
import app.game.level.SizeBuilder;
import app.game.level.WheelConfig;
import com.ixrilix.spinner.common.ScreenLayout;

public class SpinnerProgress {
    public static final int SPIN_COUNT = ScreenLayout.cellSize;

    private long bestTime;
    private int currentSpin;
    /**
     * Height holds the slot state (key spinSt plus index, default -1; loadCsv sets 0 for free
     * spinners, setCurrentSpin sets 1); width holds the upgrade level (spinLv plus index, default
     * 0).
     */
    private SizeBuilder[] spinSlots;
    /**
     * Eight entries from backDS keys, default -1; entry 0 is forced to 1 on load without being
     * written back.
     */
    private int[] backgroundSlots;
    private int equippedBackground;
    private int winCount;
    private int loseCount;
    private int contractCount;
    private long currentExp;
    private long highScore;
    private long totalHighScore;
    private long coins;
    private long lastOpenTime;
    private int guideState;
    private long ltsTime;
    private int ltsIndex;
    private int dailyBonusDay;
    private long dailyBonusTime;
    private int currentLevel;
    private int jumpLevel;
    private int timeLevel;
    private int flappyLevel;

    boolean soundOn;
    boolean musicOn;
    boolean cheatMode;
    boolean ratingShown;
    boolean tutorialDone;
    boolean notifications;
    String username;
    private String equipKey = "eqSpin";
    /**
     * Entry n is the experience needed to leave level n, counted from zero after each level-up
     * because addExp subtracts it; the table has 150 entries ending at 394000.
     */
    private int[] expThresholds = new int[]{1000, 3000, 5000, 10000, 15000, 20000, 25000, 30000, 35000, 40000,
            45000, 50000, 55000, 60000, 65000, 70000, 75000, 80000, 82000, 84000,
            86000, 88000, 90000, 92000, 94000, 96000, 98000, 100000, 102000,
            104000, 106000, 108000, 110000, 112000, 114000, 116000, 118000, 120000,
            122000, 124000, 126000, 128000, 130000, 132000, 134000, 136000, 138000,
            140000, 142000, 144000, 146000, 149000, 151000, 154000, 156000, 159000,
            161000, 164000, 166000, 169000, 171000, 174000, 176000, 179000, 181000,
            184000, 186000, 189000, 191000, 194000, 196000, 199000, 201000, 204000,
            206000, 209000, 211000, 214000, 216000, 219000, 221000, 224000, 226000,
            229000, 231000, 234000, 236000, 239000, 241000, 244000, 246000, 249000,
            251000, 254000, 256000, 259000, 261000, 264000, 266000, 269000, 271000,
            274000, 276000, 279000, 281000, 284000, 286000, 289000, 291000, 294000,
            296000, 299000, 301000, 304000, 306000, 309000, 311000, 314000, 316000,
            319000, 321000, 324000, 326000, 329000, 331000, 334000, 336000, 339000,
            341000, 344000, 346000, 349000, 351000, 354000, 356000, 359000, 361000,
            364000, 366000, 369000, 371000, 374000, 376000, 379000, 381000, 384000,
            386000, 389000, 391000, 394000};

    // Past the end of the table each level needs 3000 more than the previous one
    public long expForLevel(int level) {
        // Long.MAX_VALUE means addExp can never level up from a negative level.
        if (level < 0) return Long.MAX_VALUE;
        if (level < expThresholds.length) {
            return expThresholds[level];
        }
        // e.g. level 150 gives (150 - 150 + 1) * 3000 + 394000 = 397000, and level 151 gives
        // 400000.
        return (long) ((level - expThresholds.length + 1) * 3000) + expThresholds[expThresholds.length - 1];
    }

    /**
     * Assigned only in load, and every setter writes through it, so load must run before any
     * setter.
     */
    Preferences prefs;

    /**
     * Missing keys take defaults, e.g. 1000 coins, guideState -1 and time stamps of -1.
     */
    public SpinnerProgress load(Preferences prefs) {
        this.prefs = prefs;
        username = prefs.getString("username", "");
        soundOn = prefs.getBoolean("soundOn", true);
        musicOn = prefs.getBoolean("musicOn", true);
        cheatMode = prefs.getBoolean("wtf", false);
        ratingShown = prefs.getBoolean("rat", false);
        tutorialDone = prefs.getBoolean("tutT", true);
        notifications = prefs.getBoolean("NOT", true);
        ltsIndex = prefs.getInteger("ltsI", 0);
        ltsTime = prefs.getLong("ltsT", -1);
        dailyBonusDay = prefs.getInteger("dbay", 0);
        dailyBonusTime = prefs.getLong("dbT", -1);
        currentLevel = prefs.getInteger("clv", 0);
        timeLevel = prefs.getInteger("lvTime", 0);
        jumpLevel = prefs.getInteger("lvJump", 0);
        flappyLevel = prefs.getInteger("lvFlappy", 0);
        lastOpenTime = prefs.getLong("Lof", -1);
        contractCount = prefs.getInteger("ccnt", 0);
        currentExp = prefs.getLong("cexp", 0);
        coins = prefs.getLong("ccs", 1000);
        highScore = prefs.getLong("hs", 0);
        currentSpin = prefs.getInteger(equipKey, 0);
        bestTime = prefs.getLong("tBest", 0);
        totalHighScore = prefs.getLong("toHs", 0);
        guideState = prefs.getInteger("guideUpgradeState", -1);
        winCount = prefs.getInteger("wincc", 0);
        loseCount = prefs.getInteger("losecc", 0);
        spinSlots = new SizeBuilder[ScreenLayout.cellSize];

        for (int i = 0; i < ScreenLayout.cellSize; i++) {
            SizeBuilder spinState = spinSlots[i] = new SizeBuilder();
            spinState.setHeight(prefs.getInteger("spinSt" + i, -1));
            spinState.setWidth(prefs.getInteger("spinLv" + i, 0));
        }
        // Slot 0's state is set to 1 in memory on every load, but spinSt0 is not written.
        spinSlots[0].setHeight(1);

        backgroundSlots = new int[8];
        for (int i = 0; i < 8; i++) {
            backgroundSlots[i] = prefs.getInteger("backDS" + i, -1);
        }
        backgroundSlots[0] = 1;
        equippedBackground = prefs.getInteger("eqBD", 0);

        return this;
    }

    public int getCurrentSpin() {
        return currentSpin;
    }

    public long getHighScore() {
        return highScore;
    }

    public void setGuideState(int guide) {
        guideState = guide;
        prefs.putInteger("guideUpgradeState", guideState);
    }

    // Returns the new level, -1 when already at max, 0 when coins are short
    public int upgradeSpin(int index) {
        // Index is not range-checked. Result 0 cannot be a real level, since nextLevel is at least
        // 1. Every step costs the same getUpgradeCost amount; with count 3 and level 2, next level
        // 3 returns -1.
        SizeBuilder spinState = spinSlots[index];
        int nextLevel = spinState.getWidth() + 1;
        WheelConfig sd = GameManager.getInstance().getSpinnerDefs().get(index);
        if (nextLevel >= sd.getCount()) {
            return -1;
        }
        long cost = sd.getUpgradeCost();
        if (cost > coins) {
            return 0;
        }
        // Coins and level change in memory and in prefs together, then a single flush saves both.
        coins -= cost;
        spinState.setWidth(nextLevel);
        prefs.putLong("ccs", coins);
        prefs.putInteger("spinLv" + index, nextLevel);
        flush();
        return nextLevel;
    }


    public long getBestTime() {
        return bestTime;
    }

    public boolean isRatingShown() {
        return ratingShown;
    }

    public boolean isMusicOn() {
        return musicOn;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * oldValue and index both receive currentLevel after addExp raised it; channel 2 listeners run
     * before the channel 10 dispatch, which puts a fresh NavTarget into the same payload.
     */
    void onLevelUp() {
        GameManager instance = GameManager.getInstance();
        EventPayload payload = instance.getPayload();
        payload.oldValue = payload.index = currentLevel;
        instance.getListeners().dispatch(payload, 2);
        EventUtil.sendMission(NavTarget.create("MISSION", "lv_player", "lv_" + currentLevel));
    }

    /**
     * Only the first call writes and flushes; later calls do nothing.
     */
    public void markRated() {
        if (!ratingShown) {
            ratingShown = true;
            prefs.putBoolean("rat", true);
            prefs.flush();
        }
    }

    /**
     * Index is not range-checked; the chosen slot gets state 1, while the previously equipped slot
     * keeps its state.
     */
    public void setCurrentSpin(int index) {
        currentSpin = index;
        SizeBuilder spinState = spinSlots[index];
        spinState.setHeight(1);
        prefs.putInteger(equipKey, index);
        prefs.putInteger("spinSt" + index, 1);
        flush();
    }

    /**
     * An out-of-range index is ignored without error, and nothing is flushed here.
     */
    public void equipBackground(int index) {
        if (index < 0 || index >= 8) return;
        equippedBackground = index;
        prefs.putInteger("eqBD", index);
        setBackgroundSlot(index, 1);
    }

    /**
     * e.g. with 50 coins, spending 80 returns false and changes nothing; a successful spend is
     * written but not flushed.
     */
    public boolean spendCoins(int amount) {
        if (coins < amount) return false;
        coins -= amount;
        prefs.putLong("ccs", coins);
        return true;
    }

    public long getCoinCount() {
        return coins;
    }

    public int getContractCount() {
        return contractCount;
    }

    public int getSpinLevel(int index) {
        return spinSlots[index].getWidth();
    }

    public int getEquippedBackground() {
        return equippedBackground;
    }

    public Preferences getPrefs() {
        return prefs;
    }

    public int getBackgroundSlot(int index) {
        if (index < 0 || index >= 8) return -1;
        return backgroundSlots[index];
    }

    public int getSpinProgress(int index) {
        SizeBuilder spinState = spinSlots[index];
        return spinState.getHeight();
    }

    public void setBackgroundSlot(int index, int value) {
        if (index < 0 || index >= 8) return;
        backgroundSlots[index] = value;
        prefs.putInteger("backDS" + index, value);
    }

    public void flush() {
        prefs.flush();
    }

    public long getExp() {
        return currentExp;
    }

    /**
     * Writes only when the value changes and does not flush.
     */
    public void setSoundOn(boolean soundOn) {
        if (this.soundOn != soundOn) {
            this.soundOn = soundOn;
            prefs.putBoolean("soundOn", soundOn);
        }
    }

    /**
     * e.g. level 0, exp 900, add 3500: 4400 reaches 1000, giving level 1 with 3400; that reaches
     * 3000, giving level 2 with 400; 400 is below 5000, so the loop stops and onLevelUp fires once
     * for both levels.
     */
    public void addExp(long add) {
        long needed = expForLevel(currentLevel);
        currentExp += add;
        boolean leveledUp = false;
        while (currentExp >= needed) {
            currentLevel++;
            currentExp = currentExp - needed;
            needed = expForLevel(currentLevel);
            leveledUp = true;
        }
        // Experience is written on every call but flushed only when a level was gained.
        prefs.putLong("cexp", currentExp);
        if (leveledUp) {
            prefs.putInteger("clv", currentLevel);
            flush();
            onLevelUp();
        }
    }

    public long addCoins(int add) {
        coins += add;
        prefs.putLong("ccs", coins);
        return coins;
    }

    public void setSpinState(int index, int value) {
        SizeBuilder spinState = spinSlots[index];
        spinState.setHeight(value);
        prefs.putInteger("spinSt" + index, value);
        flush();
    }

    /**
     * contractCount rises on every call, record or not; on a record, e.g. old 500 and score 700,
     * channel 3 listeners get oldValue 500 and newValue 700.
     */
    public void submitHighScore(long score) {
        long oldScore = getHighScore();
        if (score > oldScore) {
            highScore = score;
            getPrefs().putLong("hs", score);
            GameManager instance = GameManager.getInstance();
            EventPayload payload = instance.getPayload();
            payload.oldValue = oldScore;
            payload.newValue = score;
            instance.getListeners().dispatch(payload, 3);
        }
        prefs.putInteger("ccnt", ++contractCount);
        flush();
    }

    /**
     * Uses channel 3 and the same payload fields as submitHighScore, so the channel alone does not
     * tell listeners which record changed.
     */
    public void submitBestTime(long score) {
        long oldScore = getBestTime();
        if (score > oldScore) {
            bestTime = score;
            getPrefs().putLong("tBest", score);
            GameManager instance = GameManager.getInstance();
            EventPayload payload = instance.getPayload();
            payload.oldValue = oldScore;
            payload.newValue = score;
            instance.getListeners().dispatch(payload, 3);
        }
        prefs.putInteger("ccnt", ++contractCount);
        flush();
    }

    public void setLastOpenTime(long time) {
        lastOpenTime = time;
        prefs.putLong("Lof", time);
    }

    /**
     * Updates the best time like submitBestTime but sends no event and leaves contractCount
     * unchanged; it returns whether the score set a record.
     */
    public boolean tryBestTime(long score) {
        if (score > bestTime) {
            bestTime = score;
            prefs.putLong("tBest", score);
            flush();
            return true;
        }
        return false;
    }

    /**
     * Experience still needed at the current level is this value minus getExp().
     */
    public long getNextExpThreshold() {
        return expForLevel(currentLevel);
    }

    public void setMusicOn(boolean musicOn) {
        if (this.musicOn != musicOn) {
            this.musicOn = musicOn;
            prefs.putBoolean("musicOn", musicOn);
        }
    }
}
