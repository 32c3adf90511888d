package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's load configuration, built by an ad's buildLoadAdConfig(), and the
 * loading it starts: the ad is loaded on the main looper and its listener told, unless it was
 * destroyed meanwhile.
 */
public class LoadAdConfig {
    final AdListener listener;

    LoadAdConfig(AdListener listener) {
        this.listener = listener;
    }

    interface Loadable extends Ad {
        boolean markLoaded();
    }

    static void load(Loadable ad, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad.markLoaded() && listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public static class Builder {
        private AdListener listener;

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }
}
