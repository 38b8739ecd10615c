package com.google.android.gms.common.internal.service;

import com.google.android.gms.common.Feature;

/**
 * Stand-in for Play services' internal holder of the client telemetry feature.
 */
public final class TelemetryFeatures {
    public static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY", 1);

    private TelemetryFeatures() {
    }
}
