// Stand-in for the Facebook Audience Network media view: the ad service can't be had here, so it
// shows a plain colour for the ad's media.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Paints a fixed colour, where the SDK's view shows the ad's image or video.
     */
    public void setNativeAd(NativeAd nativeAd) {
        setBackgroundColor(0xFF90A4AE);
    }
}
