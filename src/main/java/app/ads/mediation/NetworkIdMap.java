package app.ads.mediation;

import java.util.HashMap;

/**
 * Fixed table from network name to id, filled once when constructed.
 */
class NetworkIdMap extends HashMap<String, Integer> {
    final AdNetworkRegistry owner;

    NetworkIdMap(AdNetworkRegistry owner) {
        super();
        this.owner = owner;

        put("admob", 1);
        put("facebook", 2);
        put("chartboost", 3);
        put("unity", 4);

        put("native", 5);
    }
}
