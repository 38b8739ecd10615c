/*
 * Checks that a TelemetryClient's log call passes the data object itself into TelemetryEndpoint's
 * received list and returns a task that is already complete with a null result.
 */
package app.telemetry;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.service.TelemetryEndpoint;
import com.google.android.gms.tasks.Task;

import org.junit.Test;

public class TelemetryClientTest {
    @Test
    public void loggingHandsTheDataToTheServiceAndCompletesTheTask() {
        TelemetryData data = new TelemetryData();
        // The list is static and keeps entries from other calls, so the new one is looked up at
        // the prior size, not index zero.
        int before = TelemetryEndpoint.received.size();

        Task<Void> task = new TelemetryClient(null, new TelemetryLoggingOptions()).log(data);

        assertSame(data, TelemetryEndpoint.received.get(before));
        assertTrue(task.isComplete());
        assertNull(task.getResult());
    }
}
