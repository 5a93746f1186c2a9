// Stand-in for the Facebook Audience Network SDK's AudienceNetworkAds; it serves no real ads and
// has nothing to initialize.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
