/*
 * Stand-in for okhttpfinal's OkHttpFinalConfiguration and its Builder (cn.finalteam.okhttpfinal, which is not
 * served).
 */
package cn.finalteam.okhttpfinal;

public final class OkHttpFinalConfiguration {
    final long timeout;

    private OkHttpFinalConfiguration(Builder builder) {
        this.timeout = builder.timeout;
    }

    public static final class Builder {
        private long timeout = 30000;

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
