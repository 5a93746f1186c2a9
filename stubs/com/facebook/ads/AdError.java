// Stand-in for the Facebook Audience Network SDK's AdError type; it serves no real ads.
package com.facebook.ads;

/**
 * No code or message, unlike the SDK's AdError.
 */
public class AdError {
}
