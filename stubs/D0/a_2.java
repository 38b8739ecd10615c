package D0;

import android.content.Context;

import F0.c_2;

/**
 * Stand-in for Play services' API description: its name, the builder of its client and its key.
 */
public class a_2 {
    final a_3 clientBuilder;

    public a_2(String name, a_3 clientBuilder, g_2 key) {
        this.clientBuilder = clientBuilder;
    }

    // builds the API's service client
    public abstract static class a_3 {
        public abstract c_2 a(Context context);
    }

    // the API's client key
    public static class g_2 {
    }
}
