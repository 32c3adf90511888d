package com.facebook.ads;

import android.content.Context;

/** Stand-in for the ad SDK's start-up: the stand-in needs nothing. */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
