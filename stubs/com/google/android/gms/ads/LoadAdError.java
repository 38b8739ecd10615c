package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's load error: here every load ends in one, as no network is reachable.
 */
public class LoadAdError extends AdError {
}
