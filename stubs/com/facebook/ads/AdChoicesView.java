// Stand-in for the Facebook Audience Network AdChoices label: the ad service can't be had here.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        // Ignores the ad and shows fixed text, where the SDK shows the AdChoices icon.
        setText("AdChoices");
    }
}
