package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;

/**
 * Builds the TelemetryServiceClient that TelemetryClient's calls run against.
 */
public final class TelemetryClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public TelemetryServiceClient buildClient(Context context) {
        return new TelemetryServiceClient(context);
    }
}
