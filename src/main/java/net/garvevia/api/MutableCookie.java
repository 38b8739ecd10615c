package net.garvevia.api;

/**
 * A cookie whose attributes parsing may set.
 */
public interface MutableCookie extends CookieData {
    void setCommentUrl(String commentUrl);

    void setDiscard(boolean discard);
}
