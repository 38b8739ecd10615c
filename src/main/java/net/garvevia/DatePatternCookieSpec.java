package net.garvevia;

import net.garvevia.api.CookieSpec;

/**
 * A cookie spec made from the date patterns that parse expiry dates, and whether all cookies go
 * in one header.
 */
public class DatePatternCookieSpec implements CookieSpec {
    private final String[] datePatterns;
    private final boolean oneHeader;

    public DatePatternCookieSpec() {
        this(null, false);
    }

    public DatePatternCookieSpec(String[] datePatterns, boolean oneHeader) {
        this.datePatterns = datePatterns == null ? null : datePatterns.clone();
        this.oneHeader = oneHeader;
    }

    // null when no patterns were given
    public String[] getDatePatterns() {
        return datePatterns == null ? null : datePatterns.clone();
    }

    public boolean isOneHeader() {
        return oneHeader;
    }
}
