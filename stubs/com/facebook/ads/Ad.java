// Stand-in for the Facebook Audience Network SDK's Ad type; it serves no real ads.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares destroy().
 */
public interface Ad {
}
