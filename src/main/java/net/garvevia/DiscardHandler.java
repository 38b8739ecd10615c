/*
 * Handles the discard cookie attribute: parse marks version-2 cookies to be discarded, whatever
 * the attribute's value.
 */
package net.garvevia;

import org.apache.http.cookie.CommonCookieAttributeHandler;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.SetCookie;
import org.apache.http.cookie.SetCookie2;

public class DiscardHandler
        implements CommonCookieAttributeHandler
{
    @Override
    public void parse(SetCookie cookie, String value)
    {
        // Cookies that are not SetCookie2 are left unchanged.
        if ((cookie instanceof SetCookie2)) {
            ((SetCookie2)cookie).setDiscard(true);
        }
    }

    @Override
    public boolean match(Cookie cookie, CookieOrigin origin)
    {
        // Returns true for any cookie and origin, so this attribute never blocks a match.
        return true;
    }

    @Override
    public void validate(Cookie cookie, CookieOrigin origin) {}

    @Override
    public String getAttributeName()
    {
        return "discard";
    }
}
