package app.telemetry;

import F0.r_2;

/**
 * The telemetry service that a TelemetryServiceClient connects to.
 */
public interface TelemetryService {
    void logTelemetryData(r_2 telemetryData);
}
