package app.telemetry;

import E0.n_2;

import F0.r_2;
import F0.t_2;
import F0.u_2;

import V0.i_2;

import android.content.Context;

public final class TelemetryClient extends D0.e_2 implements t_2 {

    public static final int requestVersion;

    private static final D0.a_2.g_2 clientKey;

    private static final D0.a_2.a_3 clientBuilder;

    private static final D0.a_2 api;

    static {
        requestVersion = 0;
        clientKey = new D0.a_2.g_2();
        TelemetryClientBuilder builder = new TelemetryClientBuilder();
        clientBuilder = builder;
        // Built last because the api constructor takes the builder and key assigned just above.
        api = new D0.a_2("ClientTelemetry.API", builder, clientKey);
    }

    public TelemetryClient(Context context, u_2 options) {
        super(context, api, options, D0.e_2.a_2.c);
    }

    /**
     * Builds one call that runs a TelemetryListener holding telemetryData, and returns what d
     * gives for it.
     */
    @Override
    public final i_2 b(r_2 telemetryData) {
        n_2.a_2 callBuilder = n_2.a();
        callBuilder.d(O0.d_2.a);
        callBuilder.c(false);
        callBuilder.b(new TelemetryListener(telemetryData));
        return d(callBuilder.a());
    }
}
