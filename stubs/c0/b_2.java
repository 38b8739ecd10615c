package c0;

/**
 * Stand-in for the ad SDK's error for a full-screen ad that failed to show.
 */
public class b_2 {
}
