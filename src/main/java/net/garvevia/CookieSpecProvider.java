/*
 * Supplies the BestMatchSpec cookie policy through both CookieSpecFactory, which takes HttpParams,
 * and CookieSpecProvider, which takes an HttpContext.
 */
package net.garvevia;

import java.util.Collection;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.impl.cookie.BestMatchSpec;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class CookieSpecProvider
        implements CookieSpecFactory, org.apache.http.cookie.CookieSpecProvider
{
    /**
     * Built once in the constructor and returned by create for every context, so all of those
     * callers share one instance.
     */
    private final CookieSpec cookieSpec;

    public CookieSpecProvider()
    {
        this(null, false);
    }

    public CookieSpecProvider(String[] datePatterns, boolean oneHeader)
    {
        this.cookieSpec = new BestMatchSpec(datePatterns, oneHeader);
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
            // Reads the date patterns and the single-header flag from parameter keys; an absent
            // pattern collection becomes a null array.
            Collection patterns = (Collection)params.getParameter("http.protocol.cookie-datepatterns");
            String[] datePatterns = patterns != null ? (String[])patterns.toArray(new String[patterns.size()]) : null;
            boolean singleHeader = params.getBooleanParameter("http.protocol.single-cookie-header", false);
            return new BestMatchSpec(datePatterns, singleHeader);
        }
        // Without params a default BestMatchSpec is built. Each newInstance call builds a new
        // spec, unlike create.
        return new BestMatchSpec();
    }
}
