// Stand-in for the Facebook Audience Network load error: the ad service can't be had here.
package com.facebook.ads;

/**
 * Empty, while the SDK's AdError carries an error code and message.
 */
public class AdError {
}
