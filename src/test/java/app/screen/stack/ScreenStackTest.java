/*
 * Checks that popIfTop removes the top action only when it is the exact instance given, leaving
 * the stack alone otherwise or when empty.
 */
package app.screen.stack;

import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;

import app.screen.BaseScreen;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

public class ScreenStackTest {
    @Test
    public void popIfTopPopsOnlyThatActionWhenOnTop() {
        BaseScreen screen = mock(BaseScreen.class);
        // A Mockito mock does not run field initialisers, so the stack is assigned by hand.
        screen.actionStack = new Array<>();
        // Two separate lambdas, so only identity tells them apart.
        ScreenStack.ScreenAction a = s -> { }, b = s -> { };
        ScreenStack.popIfTop(screen, a);
        assertEquals(0, screen.actionStack.size);
        ScreenStack.push(screen, a);
        ScreenStack.push(screen, b);
        ScreenStack.popIfTop(screen, a);
        assertEquals(2, screen.actionStack.size);
        ScreenStack.popIfTop(screen, b);
        assertSame(a, screen.actionStack.peek());
        ScreenStack.popIfTop(screen, a);
        assertEquals(0, screen.actionStack.size);
    }
}
