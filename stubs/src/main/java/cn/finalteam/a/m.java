/*
 * Stand-in for okhttpfinal's OkHttpFinal (cn.finalteam.okhttpfinal, which is not served), under the name the app
 * calls it: holds the okhttp3 client that the requests of h go through.
 */
package cn.finalteam.a;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class m {
    private static final m INSTANCE = new m();
    private OkHttpClient client;

    private m() {
    }

    /** getInstance() */
    public static m a() {
        return INSTANCE;
    }

    /** init(configuration) */
    public synchronized void a(n configuration) {
        client = new OkHttpClient.Builder()
                .connectTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            a(new n.a_2().a());
        }
        return client;
    }
}
