package O0;

/**
 * Stand-in for Play services' feature constants.
 */
public final class d_2 {
    // the client telemetry feature
    public static final String a = "CLIENT_TELEMETRY";

    private d_2() {
    }
}
