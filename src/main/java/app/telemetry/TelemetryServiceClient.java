package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.internal.GmsClient;

/**
 * The client connection to the telemetry service; getService() gives the TelemetryService.
 */
public final class TelemetryServiceClient extends GmsClient<TelemetryService> {
    public TelemetryServiceClient(Context context) {
        super(context);
    }
}
