// Stand-in for the Facebook Audience Network ad type: the ad service can't be had here.
package com.facebook.ads;

/**
 * Declares no methods, while the SDK's Ad declares loadAd and destroy.
 */
public interface Ad {
}
