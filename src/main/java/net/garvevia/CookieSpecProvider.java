package net.garvevia;

import java.util.Collection;

import net.garvevia.api.CookieSpec;
import net.garvevia.api.CookieSpecFactory;
import net.garvevia.api.CookieSpecParamsFactory;
import net.http.context.HttpContext;
import net.http.params.HttpParams;

/**
 * create always returns the one spec built in the constructor. newInstance builds a fresh spec
 * from the parameters on every call.
 */
public class CookieSpecProvider
        implements CookieSpecFactory, CookieSpecParamsFactory
{
    private final CookieSpec cookieSpec;

    public CookieSpecProvider()
    {
        // No date patterns and multiple cookie headers.
        this(null, false);
    }

    public CookieSpecProvider(String[] datePatterns, boolean oneHeader)
    {
        this.cookieSpec = new DatePatternCookieSpec(datePatterns, oneHeader);
    }

    @Override
    public CookieSpec create(HttpContext context)
    {
        return this.cookieSpec;
    }

    @Override
    public CookieSpec newInstance(HttpParams params)
    {
        if (params != null)
        {
            // Expects a Collection of pattern strings. If the parameter is absent, the patterns
            // are null.
            Collection patterns = (Collection)params.getParameter("http.protocol.cookie-datepatterns");
            String[] datePatterns = patterns != null ? (String[])patterns.toArray(new String[patterns.size()]) : null;
            boolean singleHeader = params.getBooleanParameter("http.protocol.single-cookie-header", false);
            return new DatePatternCookieSpec(datePatterns, singleHeader);
        }
        // With no parameters, the spec uses the no-argument constructor.
        return new DatePatternCookieSpec();
    }
}
