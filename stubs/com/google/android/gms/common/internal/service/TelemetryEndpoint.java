package com.google.android.gms.common.internal.service;

import app.telemetry.TelemetryService;

import com.google.android.gms.common.internal.TelemetryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the telemetry service in the Play services process: it keeps every batch of
 * telemetry it receives.
 */
public final class TelemetryEndpoint implements TelemetryService {
    public static final TelemetryEndpoint INSTANCE = new TelemetryEndpoint();

    public static final List<TelemetryData> received = new ArrayList<>();

    @Override
    public void logTelemetryData(TelemetryData data) {
        received.add(data);
    }
}
