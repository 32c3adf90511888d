package com.facebook.ads;

/** Stand-in for the ad SDK: what an interstitial tells its listener besides loading. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
