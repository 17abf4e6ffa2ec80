// Stand-in for the Facebook Audience Network native ad: the ad service can't be had here, so
// loadAd hands one plain local ad to onAdLoaded, and the registered views report onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    /** The ad's icon: the stand-in's is a plain colour. */
    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    private AdListener listener;
    private List<View> registeredViews;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onAdLoaded synchronously and never onError, while the SDK loads over the network and
     * calls back later.
     */
    public void loadAd() {
        listener.onAdLoaded(this);
    }

    public String getAdTitle() {
        return "Stand-in ad";
    }

    public String getAdSocialContext() {
        return "Ad service stand-in";
    }

    public String getAdBody() {
        return "No ad service here: this is a local placeholder.";
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public Image getAdIcon() {
        return new Image(0xFF455A64);
    }

    /**
     * Paints a colour instead of downloading the icon.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setBackgroundColor(image.color);
    }

    /**
     * Ignores container, and onLoggingImpression is never called here.
     */
    public void registerViewForInteraction(View container, List<View> clickableViews) {
        registeredViews = clickableViews;
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }

    public void unregisterView() {
        if (registeredViews != null) {
            for (View view : registeredViews) {
                view.setOnClickListener(null);
            }
            registeredViews = null;
        }
    }
}
