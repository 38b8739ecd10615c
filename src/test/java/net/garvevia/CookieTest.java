/*
 * Tests for the commenturl and discard cookie attribute handlers and for CookieSpecProvider, built
 * on the Apache HTTP client cookie API. The handlers must write their attribute onto a
 * BasicClientCookie2 and leave a plain BasicClientCookie alone. For the provider, two helpers turn
 * a spec into observable facts: whether it parses a yyyy-MM-dd expiry, and how many Cookie headers
 * it makes for two version 1 cookies. These show how date patterns and the single-header flag
 * reach the specs the provider creates.
 */
package net.garvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.apache.http.Header;
import org.apache.http.cookie.CommonCookieAttributeHandler;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.BasicClientCookie2;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.junit.Test;

import java.util.List;

public class CookieTest {
    @Test
    public void handlersSetTheirAttributeOnASetCookie2Only() throws Exception {
        CommonCookieAttributeHandler comment = new CommentUrlHandler();
        CommonCookieAttributeHandler discard = new DiscardHandler();
        BasicClientCookie2 cookie = new BasicClientCookie2("a", "b");
        // With a far-future expiry the cookie would count as persistent, so isPersistent being
        // false shows that discard took effect.
        cookie.setExpiryDate(new java.util.Date(Long.MAX_VALUE));
        comment.parse(cookie, "http://example.com/why");
        discard.parse(cookie, "whatever");
        assertEquals("http://example.com/why", cookie.getCommentURL());
        assertFalse(cookie.isPersistent());

        // On a plain cookie, both handlers do nothing and do not throw, even with a null value.
        // match returns true in both checked cases.
        BasicClientCookie plain = new BasicClientCookie("a", "b");
        comment.parse(plain, "http://example.com/why");
        discard.parse(plain, null);
        discard.validate(plain, null);
        assertNull(plain.getCommentURL());
        assertTrue(comment.match(plain, null) && discard.match(cookie, null));
        assertEquals("commenturl", comment.getAttributeName());
        assertEquals("discard", discard.getAttributeName());
    }

    /**
     * Port 80, path / and not secure. readsExpiry parses against this origin.
     */
    static final CookieOrigin ORIGIN = new CookieOrigin("example.com", 80, "/", false);

    // The number of Cookie headers that the spec makes for two version 1 cookies.
    static int headers(CookieSpec spec) {
        BasicClientCookie first = new BasicClientCookie("a", "1");
        BasicClientCookie second = new BasicClientCookie("b", "2");
        // With a single header, both version 1 cookies go into one Cookie header; otherwise each
        // gets its own. The count is therefore 1 or 2.
        first.setVersion(1);
        second.setVersion(1);
        List<Header> headers = spec.formatCookies(List.of(first, second));
        return headers.size();
    }

    // Whether the spec reads this expiry date with its date patterns.
    static boolean readsExpiry(CookieSpec spec) throws MalformedCookieException {
        // The spec can read the expiry only if yyyy-MM-dd is among its patterns; otherwise parse
        // throws MalformedCookieException.
        List<Cookie> cookies = spec.parse(new BasicHeader("Set-Cookie", "a=b; expires=2099-01-02"), ORIGIN);
        return cookies.get(0).getExpiryDate() != null;
    }

    @Test
    public void createGivesItsOneSpecAndNewInstanceBuildsFromTheParameters() throws Exception {
        // create ignores its argument and returns one shared spec, built from the constructor's
        // pattern and single-header flag.
        CookieSpecProvider provider = new CookieSpecProvider(new String[]{"yyyy-MM-dd"}, true);
        assertSame(provider.create(null), provider.create(null));
        assertTrue(readsExpiry(provider.create(null)));
        assertEquals(1, headers(provider.create(null)));

        // newInstance reads the patterns and the single-header flag from the parameters and builds
        // a new spec on each call. One matching pattern in the list is enough.
        HttpParams params = new BasicHttpParams();
        params.setParameter("http.protocol.cookie-datepatterns", List.of("dd/MM/yy", "yyyy-MM-dd"));
        params.setBooleanParameter("http.protocol.single-cookie-header", true);
        CookieSpec built = provider.newInstance(params);
        assertTrue(readsExpiry(built));
        assertEquals(1, headers(built));
        assertNotSame(built, provider.newInstance(params));

        // Empty parameters, null parameters and the no-argument constructor each give a spec that
        // cannot read this date and makes one header per cookie.
        for (CookieSpec spec : new CookieSpec[]{provider.newInstance(new BasicHttpParams()),
                provider.newInstance(null), new CookieSpecProvider().create(null)}) {
            assertThrows(MalformedCookieException.class, () -> readsExpiry(spec));
            assertEquals(2, headers(spec));
        }
    }
}
