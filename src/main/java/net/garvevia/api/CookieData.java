package net.garvevia.api;

/**
 * A cookie whose attributes are being parsed.
 */
public interface CookieData extends Cookie {
}
