package net.garvevia.api;

/**
 * Where a cookie came from: the request it arrived with.
 */
public interface CookieOrigin {
}
