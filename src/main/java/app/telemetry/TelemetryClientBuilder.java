package app.telemetry;

import android.content.Context;

/**
 * Builds the TelemetryServiceClient that TelemetryClient's calls run against.
 */
public final class TelemetryClientBuilder extends D0.a_2.a_3 {
    @Override
    public TelemetryServiceClient a(Context context) {
        return new TelemetryServiceClient(context);
    }
}
