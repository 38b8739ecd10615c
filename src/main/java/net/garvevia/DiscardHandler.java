package net.garvevia;

import net.garvevia.api.Cookie;
import net.garvevia.api.CookieAttributeHandler;
import net.garvevia.api.CookieData;
import net.garvevia.api.CookieOrigin;
import net.garvevia.api.MutableCookie;

/**
 * Handles the "discard" attribute. Its presence alone sets the flag, whatever its value.
 */
public class DiscardHandler
        implements CookieAttributeHandler
{
    @Override
    public void parse(CookieData cookie, String value)
    {
        // Cookies that are not MutableCookie are left unchanged.
        if ((cookie instanceof MutableCookie)) {
            ((MutableCookie)cookie).setDiscard(true);
        }
    }

    @Override
    public boolean match(Cookie cookie, CookieOrigin origin)
    {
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
