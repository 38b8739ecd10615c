package app.telemetry;

import android.content.Context;

/**
 * The client connection to the telemetry service; D() gives the TelemetryService.
 */
public final class TelemetryServiceClient extends F0.c_2 {
    public TelemetryServiceClient(Context context) {
        super(context);
    }
}
