package net.http.context;

/**
 * The state of one HTTP exchange.
 */
public interface HttpContext {
}
