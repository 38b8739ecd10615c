package net.garvevia.api;

/**
 * A cookie, as handlers match and validate it.
 */
public interface Cookie {
}
