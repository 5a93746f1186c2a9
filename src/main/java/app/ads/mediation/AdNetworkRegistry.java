package app.ads.mediation;

import java.util.HashMap;

public class AdNetworkRegistry {

    /**
     * Public and mutable; it starts with the five entries from NetworkPriorityMap.
     */
    public HashMap<String, Integer> priorityByName;

    public AdNetworkRegistry() {
        priorityByName = new NetworkPriorityMap(this);
    }
}
