/*
 * Sends telemetry records to Google Play services through the GoogleApi call machinery. One static
 * Api, built once from a client key and a builder, is passed to the superclass by every instance.
 * log wraps each record in a TelemetryListener and hands the built call to doWrite, whose Task the
 * listener completes once it runs against the connected TelemetryServiceClient.
 */
package app.telemetry;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.service.TelemetryFeatures;
import com.google.android.gms.tasks.Task;

import android.content.Context;

public final class TelemetryClient extends GoogleApi implements TelemetryLoggingClient {

    public static final int requestVersion;

    private static final Api.ClientKey clientKey;

    private static final Api.AbstractClientBuilder clientBuilder;

    private static final Api api;

    static {
        requestVersion = 0;
        clientKey = new Api.ClientKey();
        clientBuilder = new TelemetryClientBuilder();
        // The name, the builder GoogleApi uses to create the connected client, and the key that
        // identifies that client are bound once here and shared by all instances.
        api = new Api("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public TelemetryClient(Context context, TelemetryLoggingOptions options) {
        super(context, api, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * Builds one call that runs a TelemetryListener holding telemetryData, and returns what
     * doWrite gives for it.
     */
    @Override
    public final Task<Void> log(TelemetryData telemetryData) {
        TaskApiCall.Builder<TelemetryServiceClient, Void> callBuilder = TaskApiCall.builder();
        // The remote service must support CLIENT_TELEMETRY; with auto-resolution off, the call
        // does not try to resolve the feature when it is missing.
        callBuilder.setFeatures(TelemetryFeatures.CLIENT_TELEMETRY);
        callBuilder.setAutoResolveMissingFeatures(false);
        callBuilder.run(new TelemetryListener(telemetryData));
        return doWrite(callBuilder.build());
    }
}
