package F0;

import V0.i_2;

/**
 * Stand-in for Play services' telemetry logging client.
 */
public interface t_2 {
    // log the data; the task completes once the service has it
    i_2 b(r_2 data);
}
