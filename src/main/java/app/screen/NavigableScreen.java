/*
 * A screen that remembers the screen it replaced: attachToHost queues it through replaceScreen,
 * which keeps the current screen undisposed, and stores that screen as its parent.
 */
package app.screen;

public class NavigableScreen extends BaseScreen {
    private BaseScreen parent;

    public NavigableScreen(final ScreenHost host) {
        super(host);
    }

    public static void attachToHost(final NavigableScreen navigableScreen) {
        navigableScreen.setParent(navigableScreen.getHost().replaceScreen(navigableScreen));
    }

    public void setParent(final BaseScreen parent) {
        this.parent = parent;
    }

    public BaseScreen getParent() {
        return this.parent;
    }
}
