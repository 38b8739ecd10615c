package E0;

/**
 * Stand-in for Play services' task API call: the remote call with its features.
 */
public class n_2 {
    public final l_2 call;

    private n_2(l_2 call) {
        this.call = call;
    }

    // a builder
    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private l_2 call;

        // the features the call needs
        public a_2 d(String... features) {
            return this;
        }

        // whether Play services resolves errors itself
        public a_2 c(boolean autoResolve) {
            return this;
        }

        // the remote call
        public a_2 b(l_2 call) {
            this.call = call;
            return this;
        }

        // build
        public n_2 a() {
            return new n_2(call);
        }
    }
}
