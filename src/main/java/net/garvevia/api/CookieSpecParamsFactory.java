package net.garvevia.api;

import net.http.params.HttpParams;

public interface CookieSpecParamsFactory {
    CookieSpec newInstance(HttpParams params);
}
