/*
 * Stand-in for okhttpfinal's OkHttpFinalConfiguration and its Builder (cn.finalteam.okhttpfinal, which is not
 * served), under the names the app calls them (n, n.a_2).
 */
package cn.finalteam.a;

public final class n {
    final long timeout;

    private n(a_2 builder) {
        this.timeout = builder.timeout;
    }

    /** OkHttpFinalConfiguration.Builder */
    public static final class a_2 {
        private long timeout = 30000;

        /** build() */
        public n a() {
            return new n(this);
        }
    }
}
