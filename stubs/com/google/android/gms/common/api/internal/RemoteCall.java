package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' remote call: runs against the connected client and completes the
 * task source.
 */
public interface RemoteCall<A, L> {
    void accept(A client, L taskSource);
}
