package E0;

/**
 * Stand-in for Play services' remote call: runs against the connected client and completes the
 * task source.
 */
public interface l_2 {
    void a(Object client, Object taskSource);
}
