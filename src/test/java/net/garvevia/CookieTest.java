package net.garvevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.garvevia.api.CookieAttributeHandler;
import net.garvevia.api.CookieData;
import net.garvevia.api.MutableCookie;
import net.http.params.HttpParams;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class CookieTest {
    static class Recorded implements MutableCookie {
        String commentUrl;
        boolean discard;

        @Override
        public void setCommentUrl(String commentUrl) {
            this.commentUrl = commentUrl;
        }

        @Override
        public void setDiscard(boolean discard) {
            this.discard = discard;
        }
    }

    @Test
    public void handlersSetTheirAttributeOnAMutableCookieOnly() {
        CookieAttributeHandler comment = new CommentUrlHandler();
        CookieAttributeHandler discard = new DiscardHandler();
        Recorded cookie = new Recorded();
        comment.parse(cookie, "http://example.com/why");
        discard.parse(cookie, "whatever");
        assertEquals("http://example.com/why", cookie.commentUrl);
        assertTrue(cookie.discard);

        CookieData plain = new CookieData() {
        };
        comment.parse(plain, "http://example.com/why");
        discard.parse(plain, null);
        discard.validate(plain, null);
        assertTrue(comment.match(plain, null) && discard.match(cookie, null));
        assertEquals("commenturl", comment.getAttributeName());
        assertEquals("discard", discard.getAttributeName());
    }

    static HttpParams params(Map<String, Object> values) {
        return new HttpParams() {
            @Override
            public Object getParameter(String name) {
                return values.get(name);
            }

            @Override
            public boolean getBooleanParameter(String name, boolean defaultValue) {
                return values.containsKey(name) ? (Boolean) values.get(name) : defaultValue;
            }
        };
    }

    @Test
    public void createGivesItsOneSpecAndNewInstanceBuildsFromTheParameters() {
        CookieSpecProvider provider = new CookieSpecProvider(new String[]{"EEE, dd MMM yyyy"}, true);
        assertSame(provider.create(null), provider.create(null));
        DatePatternCookieSpec made = (DatePatternCookieSpec) provider.create(null);
        assertArrayEquals(new String[]{"EEE, dd MMM yyyy"}, made.getDatePatterns());
        assertTrue(made.isOneHeader());

        DatePatternCookieSpec built = (DatePatternCookieSpec) provider.newInstance(params(Map.of(
                "http.protocol.cookie-datepatterns", List.of("yyyy-MM-dd", "dd/MM/yy"),
                "http.protocol.single-cookie-header", true)));
        assertArrayEquals(new String[]{"yyyy-MM-dd", "dd/MM/yy"}, built.getDatePatterns());
        assertTrue(built.isOneHeader());
        assertNotSame(built, provider.newInstance(params(Map.of())));

        DatePatternCookieSpec empty = (DatePatternCookieSpec) provider.newInstance(params(Map.of()));
        assertNull(empty.getDatePatterns());
        assertFalse(empty.isOneHeader());
        DatePatternCookieSpec none = (DatePatternCookieSpec) provider.newInstance(null);
        assertNull(none.getDatePatterns());
        assertFalse(none.isOneHeader());
        assertNull(((DatePatternCookieSpec) new CookieSpecProvider().create(null)).getDatePatterns());
    }
}
