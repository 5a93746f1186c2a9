/*
 * Builds navigation targets of type, name and detail. Every factory except create fills and
 * returns one static shared instance, so such a target stays valid only until the next shared
 * factory call.
 */
package game.session;

public class NavTarget {
    private static final NavTarget shared = new NavTarget();
    public String type;
    public String name;
    public String detail;

    // Returns the shared instance; the next shared call overwrites its fields
    public static NavTarget mission(String name, int level) {
        shared.type = "MISSION";
        shared.name = name;
        shared.detail = "lv_" + level;
        return shared;
    }

    public static NavTarget fillShared(String type, String name, String detail) {
        shared.type = type;
        shared.name = name;
        shared.detail = detail;
        return shared;
    }

    /**
     * Allocates an independent instance, as onLevelUp uses for its mission target.
     */
    public static NavTarget create(String type, String name, String detail) {
        NavTarget target = new NavTarget();
        target.type = type;
        target.name = name;
        target.detail = detail;
        return target;
    }

    public static NavTarget shop(String tab, String itemId) {
        return fillShared("SHOP", tab, itemId);
    }

    /**
     * e.g. background(2) yields type SHOP, name buy_background, detail bg_2.
     */
    public static NavTarget background(int index) {
        return shop("buy_background", "bg_" + index);
    }
}
