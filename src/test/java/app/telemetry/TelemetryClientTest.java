package app.telemetry;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import F0.r_2;
import F0.s_2;
import F0.u_2;
import V0.i_2;

import org.junit.Test;

public class TelemetryClientTest {
    @Test
    public void loggingHandsTheDataToTheServiceAndCompletesTheTask() {
        r_2 data = new r_2();
        int before = s_2.received.size();

        i_2 task = new TelemetryClient(null, new u_2()).b(data);

        assertSame(data, s_2.received.get(before));
        assertTrue(task.isComplete());
        assertNull(task.getResult());
    }
}
