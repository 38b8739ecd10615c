/*
 * Wraps one TelemetryData record as the RemoteCall that TelemetryClient.log schedules, so the
 * GoogleApi machinery can invoke it with the connected client and the task source behind log's
 * returned Task.
 */
package app.telemetry;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryListener implements RemoteCall<TelemetryServiceClient, TaskCompletionSource<Void>> {
    public final TelemetryData telemetryData;

    public TelemetryListener(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }

    /**
     * Sends telemetryData to logTelemetryData on the client's service, then completes taskSource
     * with null.
     */
    @Override
    public final void accept(TelemetryServiceClient client, TaskCompletionSource<Void> taskSource) {
        client.getService().logTelemetryData(this.telemetryData);
        taskSource.setResult(null);
    }
}
