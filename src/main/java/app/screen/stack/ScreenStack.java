package app.screen.stack;

import app.screen.BaseScreen;

/**
 * 画面のアクションスタックに対して、指定アクションを push/pop する。
 *
 * @see BaseScreen
 */
public class ScreenStack {

    /** スタックに適用するアクション */
    public interface ScreenAction {
        void apply(BaseScreen screen);
    }

    /**
     * スタックトップが指定アクションの場合のみ pop する。
     * 既に別の操作がスタックトップに入っている場合は処理しない。
     */
    public static void popIfTop(BaseScreen screen, ScreenAction marker) {
        // Compared by identity, so only this exact marker instance is popped; any other action on
        // top leaves the stack unchanged.
        if (screen.actionStack.size > 0 && screen.actionStack.peek() == marker) {
            screen.actionStack.pop();
        }
    }

    /** スタックにアクションを push する */
    public static void push(BaseScreen screen, ScreenAction action) {
        screen.actionStack.add(action);
    }
}
