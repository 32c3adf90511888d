package com.facebook.ads;

/** Stand-in for the ad SDK: banner sizes. */
public enum AdSize {
    BANNER_HEIGHT_50
}
