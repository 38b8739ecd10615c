package net.garvevia.api;

import net.http.context.HttpContext;

public interface CookieSpecFactory {
    CookieSpec create(HttpContext context);
}
