package com.facebook.ads;

/** Stand-in for the ad SDK (not served by Maven, no network): an ad. */
public interface Ad {
}
