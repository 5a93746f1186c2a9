/*
 * Extends HashMap and fills five network keys with priorities 1 to 5 in its constructor; as a
 * HashMap it still accepts later puts and removals.
 */
package app.ads.mediation;

import java.util.HashMap;

/**
 * Fixed table from network name to priority, filled once when constructed.
 */
class NetworkPriorityMap extends HashMap<String, Integer> {
    final AdNetworkRegistry owner;

    NetworkPriorityMap(AdNetworkRegistry owner) {
        super();
        this.owner = owner;

        put("admob", 1);
        put("facebook", 2);
        put("chartboost", 3);
        put("unity", 4);

        put("native", 5);
    }
}
