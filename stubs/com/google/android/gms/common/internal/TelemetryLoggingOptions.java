package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' telemetry logging options.
 */
public class TelemetryLoggingOptions {
}
