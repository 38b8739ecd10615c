package F0;

/**
 * Stand-in for Play services' telemetry data: one batch to log.
 */
public class r_2 {
}
