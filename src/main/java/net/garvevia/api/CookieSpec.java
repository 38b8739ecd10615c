package net.garvevia.api;

/**
 * A cookie management specification.
 */
public interface CookieSpec {
}
