package D0;

import android.content.Context;

import E0.n_2;

import V0.i_2;
import V0.j_2;

/**
 * Stand-in for Play services' API client base: d runs a call against the API's service client,
 * in this process, and gives its task.
 */
public abstract class e_2 {
    private final Context context;
    private final D0.a_2 api;

    protected e_2(Context context, D0.a_2 api, Object options, a_2 settings) {
        this.context = context;
        this.api = api;
    }

    // run the call
    protected i_2 d(n_2 call) {
        j_2 taskSource = new j_2();
        call.call.a(api.clientBuilder.a(context), taskSource);
        return taskSource.getTask();
    }

    // client settings
    public static class a_2 {
        // the defaults
        public static final a_2 c = new a_2();
    }
}
