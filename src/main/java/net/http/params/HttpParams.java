package net.http.params;

/**
 * Named HTTP parameters.
 */
public interface HttpParams {
    // null when the parameter is not set
    Object getParameter(String name);

    boolean getBooleanParameter(String name, boolean defaultValue);
}
