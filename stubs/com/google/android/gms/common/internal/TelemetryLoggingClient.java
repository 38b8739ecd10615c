package com.google.android.gms.common.internal;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play services' telemetry logging client.
 */
public interface TelemetryLoggingClient {
    // the task completes once the service has the data
    Task<Void> log(TelemetryData data);
}
