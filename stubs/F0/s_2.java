package F0;

import app.telemetry.TelemetryService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' telemetry endpoint: it keeps every batch of telemetry it receives.
 */
public final class s_2 implements TelemetryService {
    static final s_2 INSTANCE = new s_2();

    public static final List<r_2> received = new ArrayList<>();

    @Override
    public void logTelemetryData(r_2 data) {
        received.add(data);
    }
}
