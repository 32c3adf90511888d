package com.facebook.ads;

import android.content.Context;

/** Stand-in for the ad SDK's interstitial: it shows nothing of its own, it only tells its listener. */
public class InterstitialAd implements LoadAdConfig.Loadable {
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public void loadAd(LoadAdConfig config) {
        listener = (InterstitialAdListener) config.listener;
        loadAd();
    }

    /** Loads with the last listener given. */
    public void loadAd() {
        LoadAdConfig.load(this, listener);
    }

    @Override
    public boolean markLoaded() {
        loaded = !destroyed;
        return loaded;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Displayed, then dismissed; a shown ad is no longer loaded. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }

    /** A destroyed ad no longer loads or shows. */
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
