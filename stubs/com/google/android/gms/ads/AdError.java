package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's error, such as that of a full-screen ad that failed to show.
 */
public class AdError {
}
