package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.internal.GmsClient;

/**
 * Stand-in for Play services' API description: its name, the builder of its client and its key.
 */
public class Api {
    final AbstractClientBuilder clientBuilder;

    public Api(String name, AbstractClientBuilder clientBuilder, ClientKey key) {
        this.clientBuilder = clientBuilder;
    }

    public abstract static class AbstractClientBuilder {
        public abstract GmsClient buildClient(Context context);
    }

    public static class ClientKey {
    }
}
