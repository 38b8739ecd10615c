package F0;

/**
 * Stand-in for Play services' telemetry logging options.
 */
public class u_2 {
}
