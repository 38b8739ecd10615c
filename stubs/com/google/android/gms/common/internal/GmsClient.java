package com.google.android.gms.common.internal;

import android.content.Context;

import com.google.android.gms.common.internal.service.TelemetryEndpoint;

/**
 * Stand-in for Play services' service client base. There is no Play services process here: the
 * service a client talks to is the stand-in endpoint TelemetryEndpoint.
 */
public abstract class GmsClient<T> {
    protected GmsClient(Context context) {
    }

    @SuppressWarnings("unchecked")
    public T getService() {
        return (T) TelemetryEndpoint.INSTANCE;
    }
}
