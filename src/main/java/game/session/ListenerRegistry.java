/*
 * Keeps, per integer channel, a list of weakly referenced listeners; addListener appends to a
 * channel's list and dispatch calls every live listener on it, pruning collected ones. Since only
 * weak references are stored, a listener with no other strong reference can be collected and
 * silently stop receiving events.
 */
package game.session;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerRegistry<M> {
    /**
     * A channel's list is created on its first add and dropped once a dispatch leaves it empty.
     */
    Map<Integer, List<WeakReference<Listener<M>>>> listenersByChannel = new HashMap<>();

    public void addListener(Listener<M> listener, int channel) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        List<WeakReference<Listener<M>>> listNow = listenersByChannel.get(channel);
        if (listNow == null) {
            listNow = new ArrayList<>();
            listenersByChannel.put(channel, listNow);
        } else {
            for (WeakReference<Listener<M>> wr : listNow) {
                // Compares identity against live referents only, so the same listener may still
                // sit on several different channels.
                if (wr.get() == listener) {
                    throw new RuntimeException("duplicate listener for the same channel="
                            + channel);
                }
            }
        }
        listNow.add(new WeakReference<Listener<M>>(listener));
    }

    /**
     * If a duplicate throws partway, channels earlier in the array stay registered.
     */
    public void addListeners(Listener<M> listener, int... channels) {
        for (int i : channels) {
            addListener(listener, i);
        }
    }

    // Walks backwards so collected listeners can be removed in place; returns the number of live listeners notified
    public int dispatch(M message, int channel) {
        int notified = 0;
        List<WeakReference<Listener<M>>> listNow = listenersByChannel.get(channel);
        if (listNow != null) {
            int i = listNow.size();
            while (i-- > 0) {
                WeakReference<Listener<M>> wr = listNow.get(i);
                Listener<M> listener = wr.get();
                if (listener == null) {
                    listNow.remove(i);
                } else {
                    // The boolean result is ignored; a listener added here during dispatch lands
                    // past the current index, so it is first notified on the next dispatch.
                    listener.onEvent(channel, message);
                    notified++;
                }
            }
            if (listNow.size() == 0) {
                listenersByChannel.remove(channel);
            }
        }
        return notified;
    }

    public interface Listener<M> {
        boolean onEvent(int eventCode, M payload);
    }
}
