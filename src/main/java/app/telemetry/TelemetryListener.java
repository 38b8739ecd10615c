package app.telemetry;

import E0.l_2;

import F0.r_2;

import V0.j_2;

public final class TelemetryListener implements l_2 {
    public final r_2 telemetryData;

    public TelemetryListener(r_2 telemetryData) {
        this.telemetryData = telemetryData;
    }

    /**
     * Casts both arguments, sends telemetryData to logTelemetryData on the client's service, then
     * completes taskSource with null.
     */
    @Override
    public final void a(Object clientObject, Object resultObject) {
        F0.c_2 client = (TelemetryServiceClient) clientObject;
        j_2 taskSource = (j_2) resultObject;
        int requestVersion = TelemetryClient.requestVersion;
        ((TelemetryService) client.D()).logTelemetryData(this.telemetryData);
        taskSource.c(null);
    }
}
