package app.telemetry;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * The telemetry service that a TelemetryServiceClient connects to.
 */
public interface TelemetryService {
    void logTelemetryData(TelemetryData telemetryData);
}
