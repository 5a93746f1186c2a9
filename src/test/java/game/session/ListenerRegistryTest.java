/*
 * Checks ListenerRegistry's per-channel dispatch: the newest registration runs first, dispatch
 * returns how many listeners ran, duplicates throw, a listener added mid-dispatch waits, and
 * collected listeners are dropped. Each listener from named() appends name, channel and message to
 * calls, so one list records the order across dispatches.
 */
package game.session;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import game.session.ListenerRegistry.Listener;
import org.junit.Test;

public class ListenerRegistryTest {
    final ListenerRegistry<String> registry = new ListenerRegistry<>();
    final List<String> calls = new ArrayList<>();

    Listener<String> named(String name, boolean result) {
        return (channel, message) -> {
            calls.add(name + channel + message);
            return result;
        };
    }

    @Test
    public void dispatchesNewestFirstByChannelWhateverListenersReturn() {
        Listener<String> a = named("a", true), b = named("b", false), c = named("c", true);
        registry.addListener(a, 1);
        registry.addListeners(b, 1, 2);
        registry.addListener(c, 2);
        // Channel 1 holds b then a, and both run although b returns false, so the count is 2;
        // channel 9 has no listeners and gives 0.
        assertEquals(2, registry.dispatch("x", 1));
        assertEquals(2, registry.dispatch("y", 2));
        assertEquals(2, registry.dispatch("z", 1));
        assertEquals(0, registry.dispatch("w", 9));
        assertEquals(asList("b1x", "a1x", "c2y", "b2y", "b1z", "a1z"), calls);
        // a is already on channel 1, so registering it there again throws.
        assertThrows(RuntimeException.class, () -> registry.addListener(a, 1));
    }

    @Test
    public void listenerAddedDuringDispatchWaitsForTheNextOne() {
        Listener<String> late = named("late", false);
        registry.addListener((channel, message) -> {
            registry.addListener(late, 5);
            return true;
        }, 5);
        // Only the adding listener ran, and it records nothing; late was still registered, as the
        // duplicate check below shows.
        assertEquals(1, registry.dispatch("", 5));
        assertTrue(calls.isEmpty());
        assertThrows(RuntimeException.class, () -> registry.addListener(late, 5));
    }

    @Test
    public void collectedListenersAreDropped() throws Exception {
        Listener<String> kept = named("kept", false);
        registry.addListener(kept, 1);
        WeakReference<Listener<String>> gone = addUnreferenced(1);
        // System.gc() is only a request, so it is retried up to 50 times.
        for (int i = 0; i < 50 && gone.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(gone.get());
        assertEquals(1, registry.dispatch("x", 1));
        assertEquals(asList("kept1x"), calls);
        // The cleared entry is gone from channel 1's list, not just skipped.
        assertEquals(1, registry.listenersByChannel.get(1).size());
        // Keeps kept strongly reachable up to here, so only the other listener can be collected.
        Reference.reachabilityFence(kept);
    }

    /**
     * The listener's only strong reference is this method's local, so none is left once it
     * returns.
     */
    WeakReference<Listener<String>> addUnreferenced(int channel) {
        Listener<String> listener = named("gone", false);
        registry.addListener(listener, channel);
        return new WeakReference<>(listener);
    }
}
