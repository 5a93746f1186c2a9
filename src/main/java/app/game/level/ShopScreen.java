/*
 * Runs the shop screen as two pages that the header arrows cycle between. One page is a
 * horizontally dragged reel of spinners with a detail panel for buying, equipping and upgrading
 * them. The other is a paged gallery of backgrounds that can be bought and equipped. Spinner
 * definitions are copied and sorted by level once: a slot's position in that sorted list is its
 * reel index, while purchases, upgrades and progress lookups use each definition's id on the
 * shared SpinnerProgress. A stage action recomputes the centred slot from the reel offset every
 * frame and rebinds the panel when it changes, so drags, flings and snaps all reach the panel
 * through that one path. Coin-changing actions dispatch code 50, which comes back through onEvent
 * to refresh the coin label.
 */
package app.game.level;

import app.screen.BaseScreen;
import app.screen.ExitGuard;
import app.screen.NavigableScreen;
import app.screen.ScreenHost;
import app.widget.button.AnchoredButton;
import app.widget.FlippableImage;
import app.widget.ProgressBar;
import game.session.EventPayload;
import game.session.EventUtil;
import game.session.GameManager;
import game.session.ListenerRegistry;
import game.session.NavTarget;
import game.session.SpinnerProgress;
import app.ui.popup.WatchVideoDialog;
import app.game.core.MenuScreen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.ixrilix.spinner.common.Assets;
import com.ixrilix.spinner.common.AudioManager;
import com.ixrilix.spinner.common.ScreenLayout;
import com.ixrilix.spinner.ui.widget.AnimatedButton;
import com.ixrilix.spinner.ui.label.ShaderLabel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ShopScreen extends NavigableScreen implements ListenerRegistry.Listener<EventPayload> {

    /** 各档商品 ID。 */
    public static final String[] GOODS_IDS = {
            "goods_coin_1_99",
            "goods_coin_4_99",
            "goods_coin_9_99",
            "goods_coin_19_99",
            "goods_coin_49_99",
            "goods_coin_99_99",
            "goods_sale_9_99",
            "goods_sale_19_99",
            "goods_sale_49_99",
    };

    /**
     * Parallel to PRICE_AMOUNTS by position, so "1.99" pairs with 5000 and "99.99" with 350000;
     * both follow the order of the six coin entries at the start of GOODS_IDS.
     */
    private static final String[] PRICE_LABELS = {"1.99", "4.99", "9.99", "19.99", "49.99", "99.99"};
    private static final int[] PRICE_AMOUNTS = {5000, 13000, 30000, 65000, 170000, 350000};

    ItemPage itemPage;
    Group currentPage;
    Image preview;
    DetailPanel detail;
    /**
     * Reel index ReelSyncAction saw on an earlier frame; a difference from currentIndex is what
     * triggers a detail refresh.
     */
    int lastIndex;
    /**
     * Reel position of the centred slot, an index into the sorted items list rather than a spinner
     * id; ReelSyncAction rewrites it every frame and the touch listener sets it on touchDown.
     */
    int currentIndex;
    Reel reel;
    /**
     * 0 selects the spinner page and 1 the background page; updatePageMode wraps it back into that
     * range.
     */
    int pageIndex;
    private AnimatedButton backButton;
    private AnimatedButton plusButton;
    private AnimatedButton goLeftButton;
    private AnimatedButton goRightButton;
    private AnimatedButton upgradeButton;
    private AnimatedButton equipButton;
    private AnimatedButton buyButton;
    private ShaderLabel levelLabel;
    private ShaderLabel coinsLabel;
    private ShaderLabel upgradeCostLabel;
    private ShaderLabel buyCostLabel;
    Table rootTable;
    private Image modeImage;
    private Skin skin;
    int pending;
    AnchoredButton.TapListener noopListener = new NoopListener();
    SpinnerProgress gameData;
    /**
     * Spinner definitions sorted by ascending level in the constructor; reel positions and slot
     * indices point into this list.
     */
    final List<WheelConfig> items;
    /**
     * Index 0 holds the group with the reel and detail panel, index 1 the background page, in the
     * order layoutPages adds them.
     */
    final Array<Group> pages;

    /**
     * The definitions are copied into a new list before sorting, so GameManager's own list keeps
     * its order, which DetailPanel and levelOf still index by id.
     */
    public ShopScreen(ScreenHost host) {
        super(host);
        this.pending = 0;
        this.gameData = GameManager.getInstance().getProgress();
        this.items = new ArrayList<>(ScreenLayout.cellSize);
        this.pages = new Array<>();
        this.items.addAll(GameManager.getInstance().getSpinnerDefs());
        // Collections.sort is stable, so definitions with equal levels keep their original
        // relative order.
        Collections.sort(items, new ItemComparator());
    }

    private int getCurrentSpinner() {
        return this.gameData.getCurrentSpin();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Opens the video dialog over the stage; it is the fallback whenever spendCoins refuses and
     * the action of the plus button.
     */
    void showUpgradeDialog() {
        WatchVideoDialog dialog = new WatchVideoDialog();
        dialog.build();
        getStage().addActor(dialog);
    }

    /**
     * Must run after reel, detail and itemPage exist. The start index comes from levelOf for the
     * current spinner; an index of 3 sets the reel x to -888, which centres slot 3 because slots
     * start at halfWidth, 296 apart. Setting lastIndex equal to currentIndex keeps ReelSyncAction
     * from refreshing again on its first frame.
     */
    void layoutPages() {
        this.lastIndex = levelOf(getCurrentSpinner());
        this.currentIndex = this.lastIndex;
        this.reel.setX(-this.currentIndex * 296.0f);
        refreshPage();
        Group pageGroup = new Group();
        pageGroup.setTransform(false);
        pageGroup.addActor(this.reel);
        pageGroup.addActor(this.detail);
        this.pages.add(pageGroup);
        this.pages.add(this.itemPage);
        // Every page goes on the stage; updatePageMode then hides all but the selected one.
        for (int i = 0; i < this.pages.size; i++) {
            this.stage.addActor(this.pages.get(i));
        }
        updatePageMode();
    }

    /**
     * upgradeSpin's result picks the branch: -1 leaves everything as it is, 0 opens the video
     * dialog, and a positive value is the new level. That case refreshes the panel and the slot's
     * label, records guide state 10 and dispatches code 50 so onEvent updates the coins. The
     * mission names both, e.g. id 4 reaching level 2 sends "upgrade_4" with "lv_2".
     */
    void upgradeCurrent() {
        int id = itemIdAt(this.currentIndex);
        int level = this.gameData.upgradeSpin(id);
        if (level == -1) {
            return;
        }
        if (level == 0) {
            showUpgradeDialog();
            return;
        }
        if (level > 0) {
            this.detail.bindSpinner(this.currentIndex);
            this.reel.slots.get(this.currentIndex).refreshLabel();
            this.gameData.setGuideState(10);
            // When the item no longer reports availability, the upgrade cost that bindSpinner just
            // wrote is blanked.
            if (!this.items.get(this.currentIndex).isAvailable()) {
                this.detail.clearCost();
            }
            GameManager.getInstance().getListeners().dispatch(null, 50);
            EventUtil.sendMission(NavTarget.shop("upgrade_" + id, "lv_" + level));
        }
    }

    /**
     * Saves progress with flush before leaving. With no parent it opens a new MenuScreen. With a
     * SpinnerLevel parent it builds a fresh screen from that level's state and queues a
     * DelayedDisposeAction on the new screen's stage, carrying this screen and the old parent. Any
     * other parent is shown again directly through setScreen.
     */
    void exitScreen() {
        // Pending stacked actions are applied one per exit request, most recent first. The screen
        // leaves only once none remain.
        if (this.actionStack.size > 0) {
            this.actionStack.peek().apply(this);
            return;
        }
        this.gameData.flush();
        BaseScreen parent = getParent();
        BaseScreen newParent = null;
        if (parent == null) {
            this.host.setScreen(new MenuScreen(this.host));
        } else if (parent instanceof SpinnerLevel) {
            SpinnerLevel spinnerLevel = (SpinnerLevel) parent;
            newParent = WheelUtils.newScreen(spinnerLevel.getState());
        }
        // The menu branch has already switched screens, so nothing more runs for a missing parent.
        if (parent == null) {
            return;
        }
        if (newParent != null) {
            newParent.getStage().addAction(new DelayedDisposeAction(this, parent));
            return;
        }
        this.host.setScreen(parent);
    }

    void selectCurrent() {
        equipItem(this.currentIndex);
    }

    /**
     * Charges the item's extra value; if spendCoins refuses, the dialog opens and nothing else
     * changes. On success the unlocked spinner becomes the current one at once, its panel and slot
     * drop the locked state, the coin label is rewritten directly and the spin organizer is marked
     * dirty.
     */
    void unlockCurrent() {
        WheelConfig item = this.items.get(this.currentIndex);
        if (!this.gameData.spendCoins(item.extra)) {
            showUpgradeDialog();
            return;
        }
        this.gameData.setCurrentSpin(item.getId());
        this.detail.bindSpinner(this.currentIndex);
        this.reel.refreshSlot(this.currentIndex);
        long count = this.gameData.getCoinCount();
        this.coinsLabel.setText(Long.toString(count));
        EventUtil.sendMission(NavTarget.shop("unlock_spinner", "spinner_" + item.getId()));
        GameManager.getInstance().getSpinOrganizer().markDirty();
    }

    /**
     * Builds the whole screen and returns this for chaining. The order matters: the skin is read
     * first because every widget draws from it. The detail panel creates the upgrade, buy and
     * equip buttons and the cost labels that bindSpinner writes. layoutPages needs the reel, the
     * panel and itemPage already built.
     */
    public ShopScreen buildUi() {
        this.skin = Assets.instance.uiSkin;
        this.rootTable = new Table();
        this.rootTable.setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);
        // Centres the table by placing its corner half its size back from the screen centre.
        this.rootTable.setPosition(ScreenLayout.halfWidth - (this.rootTable.getWidth() / 2.0f), ScreenLayout.halfHeight - (this.rootTable.getHeight() / 2.0f));
        this.rootTable.pad(0.0f);
        Table headerTable = new Table();
        headerTable.pad(0.0f);
        this.backButton = new AnimatedButton(this.skin, "back");
        this.backButton.setName("button_back");
        this.backButton.invalidate();
        this.backButton.setPressedScale(0.92f);
        this.backButton.setSize(112.57143f, 96.0f);
        Table coinTable = new Table();
        coinTable.setSize(10.0f, 10.0f);
        coinTable.setBackground(this.skin.getDrawable("image_coins"));
        coinTable.pad(0.0f);
        Image coinIcon = new Image(this.skin.getDrawable("image_coin"));
        this.coinsLabel = new ShaderLabel("1999", this.skin, "coins");
        // Right alignment keeps the number flush against the plus button.
        this.coinsLabel.setAlignment(Align.right);
        this.coinsLabel.setFontScale(0.23f);
        this.coinsLabel.setText(Long.toString(GameManager.getInstance().getProgress().getCoinCount()));
        this.plusButton = new AnimatedButton(this.skin, "plus");
        this.plusButton.setName("button_plus");
        this.plusButton.invalidate();
        this.plusButton.setPressedScale(0.92f);
        this.plusButton.setSize(89.375f, 85.625f);
        Table pageTable = new Table();
        pageTable.pad(0.0f);
        this.goLeftButton = new AnimatedButton(this.skin, "go_left");
        this.goLeftButton.setName("button_go_left");
        this.goLeftButton.invalidate();
        this.goLeftButton.setPressedScale(0.92f);
        this.goLeftButton.setSize(88.64865f, 77.77778f);
        this.modeImage = new Image(this.skin.getDrawable("image_spinners"));
        this.goRightButton = new AnimatedButton(this.skin, "go_right");
        this.goRightButton.setName("button_go_right");
        this.goRightButton.invalidate();
        this.goRightButton.setPressedScale(0.92f);
        this.goRightButton.setSize(88.64865f, 77.77778f);

        // Top navigation
        this.backButton.addListener(this.clickListener);
        this.plusButton.addListener(this.clickListener);
        this.goLeftButton.addListener(this.clickListener);
        this.goRightButton.addListener(this.clickListener);

        headerTable.add(this.backButton).size(112.57143f, 96.0f).left().expandX().top();
        coinTable.add(coinIcon).size(31.25f, 34.375f).padLeft(37.5f).padTop(1.5f);
        coinTable.add(this.coinsLabel).height(34.375f).expand().right().padRight(-11.875f);
        coinTable.add(this.plusButton).size(89.375f, 85.625f).padRight(-43.75f);
        headerTable.add(coinTable).size(194.375f, 92.5f).padRight(48.125f).right().top();
        this.rootTable.add(headerTable).top().expandX().fillX();
        this.rootTable.row();
        pageTable.add(this.goLeftButton).size(78.095245f, 66.66667f);
        pageTable.add(this.modeImage).size(202.85715f, 45.714287f).center();
        pageTable.add(this.goRightButton).size(78.095245f, 66.66667f);
        this.rootTable.add(pageTable).top().padTop(-2.0f).expand().fillX();
        // The equipped background goes on the stage first, so it draws behind the reel, panel and
        // header.
        this.preview = new Image(Assets.backgrounds.get(GameManager.getInstance().getProgress().getEquippedBackground()));
        this.preview.setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);
        this.stage.addActor(this.preview);
        this.reel = new Reel().buildSlots();
        this.pageIndex = 0;
        this.stage.addActor(this.rootTable);
        this.detail = new DetailPanel();
        this.detail.buildPanel();
        this.itemPage = new ItemPage();
        layoutPages();
        // ReelSyncAction never completes, so it keeps tracking the reel for as long as the stage
        // runs.
        this.stage.addAction(new ReelSyncAction());
        // Subscribes to code 50, the code dispatched after upgrades and background purchases.
        GameManager.getInstance().getListeners().addListener(this, 50);
        return this;
    }

    void refreshCoins() {
        long count = this.gameData.getCoinCount();
        this.coinsLabel.setText(Long.toString(count));
    }

    /**
     * Rebinds the panel to the centred slot and loads spinner frames around it.
     */
    void refreshPage() {
        this.detail.bindSpinner(this.currentIndex);
        updateVisibleLevels(this.currentIndex);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Wraps pageIndex by adding or subtracting 2, which covers the steps of one that shiftPage
     * makes: 1 + 1 = 2 becomes 0, and 0 - 1 = -1 becomes 1. The title image and its cell switch
     * between the spinners and styles artwork, then every page is hidden and only the selected one
     * shown.
     */
    void updatePageMode() {
        if (this.pageIndex < 0) {
            this.pageIndex += 2;
        } else if (this.pageIndex >= 2) {
            this.pageIndex -= 2;
        }
        if (this.pageIndex == 0) {
            // The spinners artwork fills the 202.85715-wide cell with no padding.
            this.modeImage.setDrawable(this.skin.getDrawable("image_spinners"));
            ((Table) this.modeImage.getParent()).getCell(this.modeImage).size(202.85715f, 45.714287f).pad(0.0f);
        } else {
            // The narrower styles image gets 20.238096 of padding on each side: 162.38097 + 2 ×
            // 20.238096 ≈ 202.857, the same cell width as the spinners image.
            this.modeImage.setDrawable(this.skin.getDrawable("image_styles"));
            ((Table) this.modeImage.getParent()).getCell(this.modeImage).size(162.38097f, 45.714287f).padLeft(20.238096f).padRight(20.238096f);
        }
        for (int i = 0; i < this.pages.size; i++) {
            this.pages.get(i).setVisible(false);
        }
        this.currentPage = this.pages.get(this.pageIndex);
        this.currentPage.setVisible(true);
    }

    /**
     * Turns a reel position into the spinner id stored on that sorted item.
     */
    int itemIdAt(int i) {
        return this.items.get(i).getId();
    }

    /**
     * The window is two slots either side of currentIndex, clamped to the slot range: currentIndex
     * 0 loads slots 0 to 2, and 5 loads 3 to 7. The atlas cache preloads around i before any frame
     * is read, since loadSpinnerFrame pulls regions out of that cache.
     */
    void updateVisibleLevels(int i) {
        int startIndex = Math.max(0, this.currentIndex - 2);
        int endIndex = Math.min(this.currentIndex + 2, ScreenLayout.cellSize - 1);
        GameManager.getInstance().getAtlasCache().preloadNeighbors(i, 2, this.items);
        for (int j = startIndex; j <= endIndex; j++) {
            this.reel.slots.get(j).loadSpinnerFrame();
        }
    }

    /**
     * Reads the level of the definition at position i in GameManager's own list, not the sorted
     * copy.
     */
    int levelOf(int i) {
        return GameManager.getInstance().getSpinnerDefs().get(i).getLevel();
    }

    /**
     * Makes the spinner at that reel position current, removes its "new" badge and redraws the
     * panel so the equip button takes the equipped look.
     */
    void equipItem(int index) {
        int id = itemIdAt(index);
        this.gameData.setCurrentSpin(id);
        this.reel.clearSlotNew(index);
        this.detail.bindSpinner(index);
    }

    /**
     * Called with +1 or -1 from the header arrows.
     */
    void shiftPage(int delta) {
        this.pageIndex += delta;
        updatePageMode();
    }

    /**
     * The button sound plays for every name. Back, plus, left and right map to flags 0 to 3; any
     * other name gets -1 and stops after the sound. Back exits, the arrows move one page, and plus
     * opens the video dialog.
     */
    @Override
    public void onSelected(String name) {
        AudioManager.playButton();
        int flag;
        switch (name) {
            case "button_back":
                flag = 0;
                break;
            case "button_plus":
                flag = 1;
                break;
            case "button_go_left":
                flag = 2;
                break;
            case "button_go_right":
                flag = 3;
                break;
            default:
                flag = -1;
                break;
        }
        if (flag == 0) {
            exitScreen();
            return;
        }
        if (flag != 1) {
            if (flag != 2) {
                if (flag != 3) {
                    return;
                }
                shiftPage(1);
                return;
            }
            shiftPage(-1);
            return;
        }
        showUpgradeDialog();
    }

    /**
     * After the normal frame, an exit press taken from ExitGuard runs the same exit path as the
     * back button.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        if (ExitGuard.consumeExitPress()) {
            exitScreen();
        }
    }

    /**
     * Only code 50 has an effect, refreshing the coin label; true is returned for every code.
     */
    @Override
    public boolean onEvent(int what, EventPayload eventPayload) {
        if (what == 50) {
            refreshCoins();
        }
        return true;
    }

    class NoopListener implements AnchoredButton.TapListener {
    }

    class ItemComparator implements Comparator<WheelConfig> {
        @Override
        public int compare(WheelConfig a, WheelConfig b) {
            // Orders definitions by ascending level.
            return a.getLevel() - b.getLevel();
        }
    }

    /**
     * Shows buy, equip or upgrade controls and three stat bars for one spinner. Its spinners list
     * is GameManager's list read by spinner id, while bindSpinner receives a reel position and
     * converts it with itemIdAt.
     */
    class DetailPanel extends Group {
        Table rootTable;
        Table upgradePanel;
        ProgressBar inertionBar;
        ProgressBar dampingBar;
        ProgressBar coinBar;
        SpinnerProgress gameData = GameManager.getInstance().getProgress();
        List<WheelConfig> spinners = GameManager.getInstance().getSpinnerDefs();
        final ShopScreen shop = ShopScreen.this;

        DetailPanel() {
            setTransform(false);
        }

        /**
         * Used when progress is exactly 0: the requirement panel is hidden, and the equip and
         * upgrade buttons are shown, with equip always in its plain image.
         */
        private void showEquipState(int i) {
            this.upgradePanel.setVisible(false);
            ShopScreen.this.equipButton.setVisible(true);
            ShopScreen.this.equipButton.getStyle().up = ShopScreen.this.skin.getDrawable("button_equip");
            ShopScreen.this.upgradeButton.setVisible(true);
            ShopScreen.this.buyButton.setVisible(false);
        }

        /**
         * Used when progress is above 0; only the current spinner gets the equipped image.
         */
        private void showEquippedState(int index) {
            if (this.gameData.getCurrentSpin() == index) {
                ShopScreen.this.equipButton.getStyle().up = ShopScreen.this.skin.getDrawable("button_equipped");
            } else {
                ShopScreen.this.equipButton.getStyle().up = ShopScreen.this.skin.getDrawable("button_equip");
            }
            this.upgradePanel.setVisible(false);
            ShopScreen.this.equipButton.setVisible(true);
            ShopScreen.this.upgradeButton.setVisible(true);
            ShopScreen.this.buyButton.setVisible(false);
        }

        /**
         * Used for a locked spinner: the requirement panel shows the spinner's label and only the
         * buy button is visible.
         */
        private void showBuyState(int i) {
            this.upgradePanel.setVisible(true);
            ShopScreen.this.levelLabel.setText(spinnerAt(i).getLabel());
            ShopScreen.this.equipButton.setVisible(false);
            ShopScreen.this.upgradeButton.setVisible(false);
            ShopScreen.this.buyButton.setVisible(true);
        }

        /**
         * Owned spinners (progress 0 or more) show the upgrade cost and upgrade image while
         * isAvailable holds, otherwise the max image with no cost, and never a buy cost. A locked
         * spinner with extra 330 gets "330" on the buy label and an empty upgrade label.
         */
        private void updateCosts(int index) {
            int progress = this.gameData.getSpinProgress(index);
            WheelConfig config = this.spinners.get(index);
            boolean canUnlock = config.isAvailable();
            if (progress >= 0) {
                if (canUnlock) {
                    ShopScreen.this.upgradeCostLabel.setText("" + config.getUpgradeCost());
                    ShopScreen.this.upgradeButton.getStyle().up = ShopScreen.this.skin.getDrawable("button_upgrade");
                } else {
                    ShopScreen.this.upgradeCostLabel.setText("");
                    ShopScreen.this.upgradeButton.getStyle().up = ShopScreen.this.skin.getDrawable("button_max");
                }
                ShopScreen.this.buyCostLabel.setText("");
                return;
            }
            ShopScreen.this.buyCostLabel.setText("" + config.getExtra());
            ShopScreen.this.upgradeCostLabel.setText("");
        }

        /**
         * Reads the spinner's three stats by id and hands each bar its scaled value.
         */
        private void updateBars(int index) {
            WheelConfig config = this.spinners.get(index);
            float damping = config.getAngularDamping();
            float inertia = config.getInertia();
            float chance = config.getChance();
            // Each stat is scaled to a 0..1 bar by its own divisor. An inertia of 3 fills half
            // the inertion bar, a damping of 0.25 fills half the damping bar, and a chance of 2.5
            // fills half the coin bar.
            this.inertionBar.setProgress(inertia / 6.0f);
            this.dampingBar.setProgress(damping / 0.5f);
            this.coinBar.setProgress(chance / 5.0f);
        }

        WheelConfig spinnerAt(int i) {
            return this.spinners.get(i);
        }

        /**
         * Converts reel position i to a spinner id and picks the layout from that id's progress:
         * below 0 buy, 0 equip, above 0 equipped. Bars and cost labels are then updated for the
         * same id, so every helper here receives the id, not the reel position.
         */
        public void bindSpinner(int i) {
            int id = ShopScreen.this.itemIdAt(i);
            int progress = this.gameData.getSpinProgress(id);
            if (progress < 0) {
                showBuyState(id);
            } else if (progress == 0) {
                showEquipState(id);
            } else {
                showEquippedState(id);
            }
            updateBars(id);
            refreshSpinnerStatus(id);
            updateCosts(id);
        }

        void clearCost() {
            ShopScreen.this.upgradeCostLabel.setText("");
        }

        /**
         * Must run before bindSpinner, since layout creates the shop's upgrade, buy and equip
         * buttons and the cost labels. Until the first bind only the upgrade button is visible.
         */
        DetailPanel buildPanel() {
            onReady();
            layout();
            this.upgradePanel.setVisible(false);
            ShopScreen.this.equipButton.setVisible(false);
            ShopScreen.this.buyButton.setVisible(false);
            ShopScreen.this.upgradeButton.setVisible(true);
            return this;
        }

        private void refreshSpinnerStatus(int i) {
            WheelConfig config = spinnerAt(i);
            config.currentIndex();
            config.isAvailable();
            this.gameData.getSpinProgress(i);
        }

        void onReady() {
        }

        /**
         * Lays out three rows: the upgrade button with the requirement panel over it, the stat
         * bars, and the buy and equip row. Each overlay uses a negative left pad equal to the
         * width of the widget placed on top: -225 for the 225-wide panel and -253.33334 for the
         * equally wide equip button. The two widgets of each pair therefore share one spot, and
         * visibility decides which shows.
         */
        void layout() {
            this.rootTable = new Table();
            this.rootTable.setSize(ScreenLayout.baseWidth, ScreenLayout.designHeight);
            this.rootTable.setPosition(ScreenLayout.halfWidth - (this.rootTable.getWidth() / 2.0f), ScreenLayout.halfHeight - (this.rootTable.getHeight() / 2.0f));
            this.rootTable.pad(0.0f);
            Table headerTable = new Table();
            this.upgradePanel = new Table();
            Image upgradeTitle = new Image(ShopScreen.this.skin, "image_reach_level");
            ShopScreen.this.levelLabel = new ShaderLabel("10", ShopScreen.this.skin, "upgrade");
            ShopScreen.this.levelLabel.setAlignment(Align.right);
            ShopScreen.this.levelLabel.setFontScale(0.22f);
            // This text is only a starting value; showBuyState replaces it with the spinner's
            // label.
            ShopScreen.this.levelLabel.setText(Long.toString(GameManager.getInstance().getProgress().getCoinCount()));
            this.upgradePanel.add(upgradeTitle).size(212.5f, 46.25f);
            this.upgradePanel.add(ShopScreen.this.levelLabel).padLeft(-6.0f).padBottom(1.0f);
            ShopScreen.this.upgradeButton = new AnimatedButton(ShopScreen.this.skin, "upgrade");
            ShopScreen.this.upgradeButton.setName("button_upgrade");
            ShopScreen.this.upgradeButton.invalidate();
            ShopScreen.this.upgradeButton.setPressedScale(0.92f);
            ShopScreen.this.upgradeButton.setSize(ScreenLayout.scaleY * 111.0f, ScreenLayout.scaleY * 100.0f);
            ShopScreen.this.upgradeButton.addListener(new UpgradeSpinnerListener(this));
            Image upgradeCoinIcon = new Image(ShopScreen.this.skin.getDrawable("image_coin"));
            ShopScreen.this.upgradeCostLabel = new ShaderLabel("330", ShopScreen.this.skin, "upgrade");
            ShopScreen.this.upgradeCostLabel.setAlignment(Align.right);
            ShopScreen.this.upgradeCostLabel.setFontScale(0.21f);
            ShopScreen.this.upgradeCostLabel.setText(Long.toString(GameManager.getInstance().getProgress().getCoinCount()));
            ShopScreen.this.upgradeButton.add(upgradeCoinIcon).size(26.041668f, 28.645834f).padLeft(8.0f).padRight(8.0f).padTop(25.0f);
            ShopScreen.this.upgradeButton.add(ShopScreen.this.upgradeCostLabel).padTop(8.0f).padTop(24.0f);
            Table statusTable = new Table();
            Image coinText = new Image(ShopScreen.this.skin.getDrawable("image_text_coin"));
            Image inertionText = new Image(ShopScreen.this.skin.getDrawable("image_text_inertion"));
            Image dampingText = new Image(ShopScreen.this.skin.getDrawable("image_text_damping"));
            ShopScreen.this.buyButton = new AnimatedButton(ShopScreen.this.skin, "buy");
            ShopScreen.this.buyButton.setName("button_buy");
            ShopScreen.this.buyButton.invalidate();
            ShopScreen.this.buyButton.setPressedScale(0.92f);
            ShopScreen.this.buyButton.setSize(ScreenLayout.scaleY * 111.0f, ScreenLayout.scaleY * 100.0f);
            ShopScreen.this.buyButton.addListener(new UnlockSpinnerListener(this));
            Image buyCoinIcon = new Image(ShopScreen.this.skin.getDrawable("image_coin"));
            ShopScreen.this.buyCostLabel = new ShaderLabel("330", ShopScreen.this.skin, "buy");
            ShopScreen.this.buyCostLabel.setAlignment(Align.right);
            ShopScreen.this.buyCostLabel.setFontScale(0.225f);
            ShopScreen.this.buyCostLabel.setText(Long.toString(GameManager.getInstance().getProgress().getCoinCount()));
            ShopScreen.this.buyButton.add(buyCoinIcon).size(27.777779f, 30.555557f).padLeft(8.0f).padRight(8.0f).padTop(25.0f);
            ShopScreen.this.buyButton.add(ShopScreen.this.buyCostLabel).padTop(8.0f).padTop(24.0f);
            ShopScreen.this.equipButton = new AnimatedButton(ShopScreen.this.skin, "equip");
            ShopScreen.this.equipButton.setName("button_equip");
            ShopScreen.this.equipButton.invalidate();
            ShopScreen.this.equipButton.setPressedScale(0.92f);
            ShopScreen.this.equipButton.setSize(111.0f * ScreenLayout.scaleY, ScreenLayout.scaleY * 100.0f);
            ShopScreen.this.equipButton.addListener(new SelectSpinnerListener(this));
            headerTable.add(ShopScreen.this.upgradeButton).size(200.0f, 82.77778f);
            headerTable.add(this.upgradePanel).size(225.0f, 93.125f).padLeft(-225.0f);
            this.rootTable.add(headerTable).bottom().expandY().padBottom(-8.0f);
            this.rootTable.row();
            TextureRegion coinBarBase = ShopScreen.this.skin.getRegion("image_coin_bar");
            TextureRegion inertionBarBase = ShopScreen.this.skin.getRegion("image_inertion_bar");
            TextureRegion dampingBarBase = ShopScreen.this.skin.getRegion("image_damping_bar");
            // All three bars share one fill region and differ only by tint.
            TextureRegion coinBarFill = ShopScreen.this.skin.getRegion("image_fill_bar");
            TextureRegion inertionBarFill = ShopScreen.this.skin.getRegion("image_fill_bar");
            TextureRegion dampingBarFill = ShopScreen.this.skin.getRegion("image_fill_bar");
            this.coinBar = new ProgressBar(coinBarBase, coinBarFill);
            this.coinBar.setTint(ShopScreen.this.skin.getColor("YELLOW_COLOR"));
            this.inertionBar = new ProgressBar(inertionBarBase, inertionBarFill);
            this.inertionBar.setTint(ShopScreen.this.skin.getColor("GREEN_COLOR"));
            this.dampingBar = new ProgressBar(dampingBarBase, dampingBarFill);
            this.dampingBar.setTint(ShopScreen.this.skin.getColor("PINK_COLOR"));
            this.coinBar.scale = 0.57f;
            this.inertionBar.scale = 0.57f;
            this.dampingBar.scale = 0.57f;
            this.coinBar.setAnchorX(0.0f);
            this.inertionBar.setAnchorX(0.0f);
            this.dampingBar.setAnchorX(0.0f);
            statusTable.add(coinText).size(94.28571f, 40.0f).right().padBottom(-16.0f);
            statusTable.add(this.coinBar).size(152.0f, 45.714287f).padLeft(-8.0f).padBottom(-16.0f);
            statusTable.row();
            statusTable.add(inertionText).size(142.28572f, 40.0f).right();
            statusTable.add(this.inertionBar).size(152.0f, 45.714287f).padLeft(-8.0f);
            statusTable.row();
            statusTable.add(dampingText).size(159.42857f, 45.714287f).right().padTop(-16.0f);
            statusTable.add(this.dampingBar).size(152.0f, 45.714287f).padLeft(-8.0f).padTop(-16.0f);
            this.rootTable.add(statusTable).padRight(40.0f).padBottom(-2.0f);
            this.rootTable.row();
            Table buyEquipRow = new Table();
            buyEquipRow.add(ShopScreen.this.buyButton).size(253.33334f, 101.818184f);
            buyEquipRow.add(ShopScreen.this.equipButton).size(253.33334f, 101.818184f).padLeft(-253.33334f);
            this.rootTable.add(buyEquipRow).bottom().padBottom(90.0f);
            addActor(this.rootTable);
            // Bars start empty until bindSpinner sets them.
            this.dampingBar.setProgress(0.0f);
            this.inertionBar.setProgress(0.0f);
            this.coinBar.setProgress(0.0f);
        }
    }

    /**
     * Background gallery: one 229.5 × 382.5 preview, arrows stepping through indices 0 to 7, and a
     * single button that buys, equips or shows the equipped state. It opens on the equipped
     * background.
     */
    class ItemPage extends Group {
        Image preview;
        int itemIndex;
        private AnimatedButton equipButton;
        private AnimatedButton leftArrow;
        private AnimatedButton rightArrow;
        private ShaderLabel priceLabel;
        private Image coinIcon;

        /**
         * init creates and sizes the widgets, layout positions them from those sizes, and
         * refreshPreview shows the starting background and button state.
         */
        ItemPage() {
            init();
            layout();
            refreshPreview();
        }

        /**
         * Charges priceOf and opens the dialog if spendCoins refuses. On success slot value 1
         * marks the background owned and the button switches to equip; buying does not equip. Code
         * 50 then refreshes the coin label.
         */
        void buyBackground() {
            if (!ShopScreen.this.gameData.spendCoins(priceOf(this.itemIndex))) {
                ShopScreen.this.showUpgradeDialog();
                return;
            }
            ShopScreen.this.gameData.setBackgroundSlot(this.itemIndex, 1);
            refreshButtons();
            EventUtil.sendMission(NavTarget.background(this.itemIndex));
            GameManager.getInstance().getListeners().dispatch(null, 50);
        }

        /**
         * Nothing happens for the background that is already equipped. A hidden coin icon means
         * refreshButtons found this background owned, so it gets equipped; otherwise it is bought.
         */
        void equipOrBuy() {
            if (ShopScreen.this.gameData.getEquippedBackground() == this.itemIndex) {
                return;
            }
            if (!this.coinIcon.isVisible()) {
                // previewEquippedItem compares against the background that is still equipped, so
                // it must run before equipBackground changes it. It repaints the screen's
                // full-size backdrop, not this page's preview.
                previewEquippedItem();
                this.equipButton.getStyle().up = ShopScreen.this.skin.getDrawable("button_equipped");
                ShopScreen.this.gameData.equipBackground(this.itemIndex);
                return;
            }
            buyBackground();
        }

        void init() {
            this.itemIndex = ShopScreen.this.gameData.getEquippedBackground();
            this.preview = new Image();
            this.preview.setSize(229.5f, 382.5f);
            this.leftArrow = new AnimatedButton(ShopScreen.this.skin, "arrow_left");
            this.leftArrow.setName("button_left_background");
            this.leftArrow.invalidate();
            this.leftArrow.setPressedScale(0.92f);
            this.leftArrow.setSize(ScreenLayout.scaleY * 111.0f, ScreenLayout.scaleY * 100.0f);
            this.leftArrow.addListener(new PreviousBackgroundListener(this));
            this.rightArrow = new AnimatedButton(ShopScreen.this.skin, "arrow_right");
            this.rightArrow.setName("button_right_background");
            this.rightArrow.invalidate();
            this.rightArrow.setPressedScale(0.92f);
            this.rightArrow.setSize(ScreenLayout.scaleY * 111.0f, ScreenLayout.scaleY * 100.0f);
            this.rightArrow.addListener(new NextBackgroundListener(this));
            this.equipButton = new AnimatedButton(ShopScreen.this.skin, "equip");
            this.equipButton.setName("button_equip_background");
            this.equipButton.invalidate();
            this.equipButton.setPressedScale(0.92f);
            this.equipButton.setSize(111.0f * ScreenLayout.scaleY, ScreenLayout.scaleY * 100.0f);
            this.equipButton.addListener(new EquipOrBuyBackgroundListener(this));
            // These fixed sizes replace the scaled sizes set above, and layout centres each button
            // from them.
            this.leftArrow.setSize(79.39394f, 102.42424f);
            this.rightArrow.setSize(80.0f, 102.42424f);
            this.equipButton.setSize(253.33334f, 101.818184f);
            this.coinIcon = new Image(ShopScreen.this.skin.getDrawable("image_coin"));
            this.priceLabel = new ShaderLabel("330", ShopScreen.this.skin, "buy");
            this.priceLabel.setAlignment(Align.right);
            this.priceLabel.setFontScale(0.225f);
            this.equipButton.add(this.coinIcon).size(27.777779f, 30.555557f).padLeft(8.0f).padRight(8.0f).padTop(25.0f);
            this.equipButton.add(this.priceLabel).padTop(8.0f).padTop(24.0f);
        }

        void refreshPreview() {
            this.preview.setDrawable(Assets.backgrounds.get(this.itemIndex));
            refreshButtons();
        }

        /**
         * Stops at index 0; the button state is refreshed before the preview image changes.
         */
        void previousItem() {
            if (this.itemIndex <= 0) {
                return;
            }
            this.itemIndex--;
            refreshButtons();
            updatePreview();
        }

        /**
         * Stops at index 7, the last of eight backgrounds.
         */
        void nextItem() {
            if (this.itemIndex + 1 >= 8) {
                return;
            }
            this.itemIndex++;
            refreshButtons();
            updatePreview();
        }

        /**
         * Centres the preview horizontally with its middle at y 410, centres each arrow 45 units
         * in from its side at y 360, and centres the button at y 90.
         */
        void layout() {
            addActor(this.preview);
            WheelUtils.addAt(this, this.preview, ScreenLayout.halfWidth - (this.preview.getWidth() / 2.0f), 410.0f - (this.preview.getHeight() / 2.0f));
            WheelUtils.addAt(this, this.leftArrow, 45.0f - (this.leftArrow.getWidth() / 2.0f), 360.0f);
            WheelUtils.addAt(this, this.rightArrow, (ScreenLayout.baseWidth - 45.0f) - (this.rightArrow.getWidth() / 2.0f), 360.0f);
            WheelUtils.addAt(this, this.equipButton, ScreenLayout.halfWidth - (this.equipButton.getWidth() / 2.0f), 90.0f);
        }

        /**
         * Swaps the backdrop only when the viewed background differs from the equipped one.
         */
        void previewEquippedItem() {
            int equippedId = ShopScreen.this.gameData.getEquippedBackground();
            if (equippedId != this.itemIndex) {
                ShopScreen.this.preview.setDrawable(Assets.backgrounds.get(this.itemIndex));
            }
        }

        void updatePreview() {
            this.preview.setDrawable(Assets.backgrounds.get(this.itemIndex));
        }

        /**
         * A negative slot value means not owned: buy image, coin icon and price. An owned
         * background shows the equipped or equip image with no price. At the ends an arrow is
         * hidden by alpha alone, left at 0 and right at 7; previousItem and nextItem enforce the
         * bounds.
         */
        void refreshButtons() {
            if (ShopScreen.this.gameData.getBackgroundSlot(this.itemIndex) < 0) {
                this.equipButton.getStyle().up = ShopScreen.this.skin.getDrawable("button_buy");
                this.coinIcon.setVisible(true);
                this.priceLabel.setText("" + priceOf(this.itemIndex));
            } else {
                this.coinIcon.setVisible(false);
                this.priceLabel.setText("");
                if (ShopScreen.this.gameData.getEquippedBackground() == this.itemIndex) {
                    this.equipButton.getStyle().up = ShopScreen.this.skin.getDrawable("button_equipped");
                } else {
                    this.equipButton.getStyle().up = ShopScreen.this.skin.getDrawable("button_equip");
                }
            }
            if (this.itemIndex == 0) {
                this.leftArrow.getColor().a = 0.0f;
                this.rightArrow.getColor().a = 1.0f;
                return;
            }
            if (this.itemIndex == 7) {
                this.leftArrow.getColor().a = 1.0f;
                this.rightArrow.getColor().a = 0.0f;
            } else {
                this.leftArrow.getColor().a = 1.0f;
                this.rightArrow.getColor().a = 1.0f;
            }
        }

        /** 每个背景的价格相同。 */
        int priceOf(int index) {
            return 5000;
        }
    }

    /**
     * Row of slots 296 units apart, scrolled by dragging; an x offset of -i × 296 centres slot i.
     */
    class Reel extends Group {
        float startX;
        float startTouchX;
        Array<LevelSlot> slots;
        final float slotWidth;
        /** 交替存放触摸时间戳与触摸横坐标。 */
        LinkedList<Long> touchSamples;

        Reel() {
            this.slots = new Array<>();
            this.slotWidth = 296.0f;
            this.touchSamples = new LinkedList<>();
        }

        /**
         * The animation takes 0.0025 s per unit travelled, with sine easing: going from index 2 (x
         * -592) to index 3 (x -888) covers 296 units in 0.74 s.
         */
        void moveToIndex(int i) {
            float offset = (-i) * 296.0f;
            addAction(Actions.moveTo(offset, getY(), Math.abs(offset - getX()) * 0.0025f, Interpolation.sine));
        }

        /**
         * The badge is removed and its field nulled, so repeat calls do nothing.
         */
        void clearSlotNew(int i) {
            LevelSlot slot = ShopScreen.this.reel.slots.get(i);
            if (slot != null && slot.newIcon != null) {
                slot.newIcon.remove();
                slot.newIcon = null;
            }
        }

        /**
         * Removes the lock icon and shows the level label for a newly unlocked slot.
         */
        void refreshSlot(int i) {
            ShopScreen.this.reel.slots.get(i).clearLock();
        }

        void addTouchListener() {
            addListener(new ReelTouchListener());
        }

        /**
         * Empty space inside the band -140 ≤ y ≤ 180 returns the reel itself, so a drag that
         * starts between slots still reaches ReelTouchListener; outside that band a miss stays
         * null.
         */
        @Override
        public Actor hit(float x, float y, boolean touchable) {
            Actor hit = super.hit(x, y, touchable);
            if (hit != null || y < -140.0f || y > 180.0f) {
                return hit;
            }
            return this;
        }

        void snapToCurrent() {
            moveToIndex(currentSnapIndex());
        }

        /**
         * After touchDown the list holds 30 (time, x) pairs, and each drag event swaps the oldest
         * pair for a new one, so the ends span the latest 30 samples. Distance is newest x minus
         * oldest x, and duration is newest time minus oldest time. A tap with no drag has duration
         * 0 and only snaps, as does any move of 8 units or less.
         */
        void flingToNearest() {
            try {
                int size = this.touchSamples.size();
                Long[] tempArray = new Long[size];
                this.touchSamples.toArray(tempArray);
                float distance = tempArray[size - 1] - tempArray[1];
                long duration = tempArray[size - 2] - tempArray[0];
                if (duration == 0 || Math.abs(distance) <= 8.0f) {
                    snapToCurrent();
                    return;
                }
                // Projects 0.4 s of fling velocity: moving -400 units in 200 ms gives -2000
                // units/s and a target 800 units left. The animation lasts 0.0025 s per unit, held
                // between 0.2 and 0.5 s (0.5 s here), then ReelSnapAction settles on a slot.
                float targetX = clampOffset(getX() + ((distance / (duration / 1000.0f)) * 0.4f));
                addAction(Actions.sequence(Actions.moveTo(targetX, getY(), MathUtils.clamp(Math.abs(targetX - getX()) * 0.0025f, 0.2f, 0.5f), Interpolation.exp5Out), new ReelSnapAction()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates one slot per cell, starting at the screen's horizontal centre and each 296 units
         * right of the last, all at y 30 inside a reel placed at y 430.
         */
        Reel buildSlots() {
            float slotX = ScreenLayout.halfWidth;
            for (int i = 0; i < ScreenLayout.cellSize; i++) {
                LevelSlot slot = new LevelSlot();
                slot.bind(i);
                WheelUtils.addAt(this, slot, slotX, 30.0f);
                this.slots.add(slot);
                slotX += 296.0f;
            }
            setY(430.0f);
            addTouchListener();
            return this;
        }

        /**
         * Within one slot width of where the drag began it returns currentIndex as it stands.
         * Beyond that it returns the slot nearest the current offset, clamped to the slot range: x
         * -1000 gives 3.38, which rounds to slot 3.
         */
        int currentSnapIndex() {
            if (Math.abs(getX() - this.startX) < 296.0f) {
                return ShopScreen.this.currentIndex;
            }
            return MathUtils.clamp(Math.round(-getX() / 296.0f), 0, ScreenLayout.cellSize - 1);
        }

        /**
         * Same rounding for any offset: -450 gives 1.52, which rounds to slot 2.
         */
        int indexAtOffset(float offset) {
            return MathUtils.clamp(Math.round(-offset / 296.0f), 0, ScreenLayout.cellSize - 1);
        }

        /** 超出两端时以阻尼方式限制偏移。 */
        float clampOffset(float offset) {
            if (offset > 0.0f) {
                return Math.min(100.0f, offset * 0.7f);
            }
            if (offset < -14800.0f) {
                return Math.max(-14800.0f, ((offset - (-14800.0f)) * 0.7f) - 0.00020301342f);
            }
            return offset;
        }

        /**
         * The last step of a fling sequence: it starts the snap animation and completes at once.
         */
        class ReelSnapAction extends Action {
            @Override
            public boolean act(float delta) {
                snapToCurrent();
                return true;
            }
        }

        class ReelTouchListener extends InputListener {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (hit(x, y, getTouchable() == Touchable.enabled) == null) {
                    return false;
                }
                startX = getX();
                ShopScreen.this.currentIndex = indexAtOffset(startX);
                startTouchX = event.getStageX();
                clearActions();
                touchSamples.clear();
                try {
                    long currentTime = System.currentTimeMillis();
                    for (int i = 0; i < 30; i++) {
                        touchSamples.add(currentTime);
                        touchSamples.add((long) startTouchX);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                float stageX = event.getStageX();
                setX(clampOffset(startX + (stageX - startTouchX)));
                try {
                    touchSamples.poll();
                    touchSamples.poll();
                    touchSamples.add(System.currentTimeMillis());
                    touchSamples.add((long) stageX);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing always ends in a fling or a snap.
                flingToNearest();
            }
        }
    }

    /**
     * One spinner in the reel; levelId is the spinner id at its reel position.
     */
    class LevelSlot extends Group {
        int index;
        FlippableImage spinnerPreview;
        Image newIcon;
        Image lockIcon;
        ShaderLabel levelLabel;
        int levelId;

        void clearLock() {
            if (this.lockIcon != null) {
                this.lockIcon.remove();
                this.lockIcon = null;
            }
            refreshLabel();
        }

        /**
         * Rewrites the level text and attaches the label the first time, since bind leaves it
         * detached for locked spinners.
         */
        void refreshLabel() {
            this.levelLabel.setText(WheelUtils.levelLabel(GameManager.getInstance().getProgress().getSpinLevel(this.levelId)));
            if (this.levelLabel.getParent() == null) {
                addActor(this.levelLabel);
            }
        }

        void loadSpinnerFrame() {
            // Looks up the region named "spin" followed by the id, so id 12 reads "spin12", in the
            // atlas the cache holds for that id.
            this.spinnerPreview.setRegion(GameManager.getInstance().getAtlasCache().getAtlas(this.levelId).findRegion("spin" + this.levelId));
        }

        /**
         * Decoration follows progress: below 0 a lock icon and no label, exactly 0 a "new" badge
         * and the label, above 0 only the label. The preview scale is the definition's duration ×
         * 0.75, so a duration of 2 draws at 1.5; the definition is read from GameManager's list by
         * id.
         */
        LevelSlot bind(int i) {
            this.index = i;
            this.levelId = ShopScreen.this.itemIdAt(this.index);
            // The preview starts with no region; loadSpinnerFrame supplies one when the slot comes
            // within two of the centre.
            this.spinnerPreview = new FlippableImage(null);
            this.spinnerPreview.setScale(GameManager.getInstance().getSpinnerDefs().get(this.levelId).getDuration() * 0.75f);
            this.spinnerPreview.setPosition(0.0f, 15.0f);
            addActor(this.spinnerPreview);
            int progress = ShopScreen.this.gameData.getSpinProgress(this.levelId);
            if (progress < 0) {
                this.lockIcon = new Image(ShopScreen.this.skin, "image_lock");
                this.lockIcon.setSize(65.882355f, 74.70588f);
                WheelUtils.addAt(this, this.lockIcon, 70.0f, 94.0f);
            } else if (progress == 0) {
                this.newIcon = new Image(ShopScreen.this.skin, "image_new");
                this.newIcon.setSize(97.391304f, 33.47826f);
                WheelUtils.addAt(this, this.newIcon, 25.0f, 126.0f);
            }
            this.levelLabel = new ShaderLabel(WheelUtils.levelLabel(GameManager.getInstance().getProgress().getSpinLevel(this.levelId)), ShopScreen.this.skin, "level_shop");
            this.levelLabel.setAlignment(Align.left);
            this.levelLabel.setFontScale(0.24f);
            this.levelLabel.setPosition(-120.0f, 106.0f);
            if (progress >= 0) {
                addActor(this.levelLabel);
            }
            return this;
        }
    }

    /**
     * Each frame it rounds the reel offset to the nearest slot (x -620 gives 2.09, slot 2). Only
     * when that differs from lastIndex does it refresh the panel and frames, then it records the
     * new index.
     */
    class ReelSyncAction extends Action {
        @Override
        public boolean act(float delta) {
            ShopScreen.this.currentIndex = MathUtils.clamp(Math.round(-ShopScreen.this.reel.getX() / 296.0f), 0, ScreenLayout.cellSize - 1);
            if (ShopScreen.this.lastIndex != ShopScreen.this.currentIndex) {
                ShopScreen.this.refreshPage();
                ShopScreen.this.lastIndex = ShopScreen.this.currentIndex;
            }
            // Returning false keeps the action on the stage for good.
            return false;
        }
    }
}
