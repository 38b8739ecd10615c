package F0;

import android.content.Context;

/**
 * Stand-in for Play services' service client base. There is no Play services process here: the
 * service a client talks to is the stand-in endpoint s_2.
 */
public abstract class c_2 {
    protected c_2(Context context) {
    }

    // the connected service
    public Object D() {
        return s_2.INSTANCE;
    }
}
