package c0;

/**
 * Stand-in for the ad SDK's full-screen content callback.
 */
public abstract class k_2 {
    // the ad was dismissed
    public void b() {
    }

    // the ad failed to show
    public void c(b_2 error) {
    }
}
