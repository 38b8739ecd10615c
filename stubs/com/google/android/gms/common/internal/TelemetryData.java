package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' telemetry data: one batch to log.
 */
public class TelemetryData {
}
