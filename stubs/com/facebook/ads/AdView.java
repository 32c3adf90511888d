package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the ad SDK's banner: a plain view that loads nothing from the network. */
public class AdView extends View implements LoadAdConfig.Loadable {
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    /** Loads with the last listener given. */
    public void loadAd() {
        LoadAdConfig.load(this, listener);
    }

    @Override
    public boolean markLoaded() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
