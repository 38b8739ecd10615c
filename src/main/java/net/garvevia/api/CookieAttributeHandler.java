package net.garvevia.api;

/**
 * Parses, matches and validates one cookie attribute.
 */
public interface CookieAttributeHandler {
    void parse(CookieData cookie, String value);

    boolean match(Cookie cookie, CookieOrigin origin);

    void validate(Cookie cookie, CookieOrigin origin);

    String getAttributeName();
}
