package app.ads.mediation;

import java.util.HashMap;

public class AdNetworkRegistry {

    /**
     * Public and mutable; it starts with the five entries from NetworkIdMap.
     */
    public HashMap<String, Integer> networkIds;

    public AdNetworkRegistry() {
        networkIds = new NetworkIdMap(this);
    }
}
