/*
 * Stand-in for okhttpfinal's HttpRequest (cn.finalteam.okhttpfinal, which is not served): GET and POST
 * through okhttp3, each call tagged with its URL so that it can be cancelled, the BaseHttpRequestCallback
 * answered on the main thread.
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public final class HttpRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpRequest() {
    }

    /** Cancels the calls started for this URL; their callbacks are not answered. */
    public static void cancel(String url) {
        OkHttpClient client = OkHttpFinal.getInstance().client();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (url != null && url.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (url != null && url.equals(call.request().tag())) call.cancel();
        }
    }

    public static void get(String url, BaseHttpRequestCallback callback) {
        get(url, null, callback);
    }

    /** A GET: the params go into the query. */
    public static void get(String url, RequestParams params, BaseHttpRequestCallback callback) {
        callback.onStart();
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callback, BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, "bad url: " + url);
            return;
        }
        if (params != null) {
            httpUrl = params.appendTo(httpUrl);
        }
        execute(new Request.Builder().url(httpUrl).tag(url).get().build(), callback);
    }

    /** A POST: a form body, or multipart once files were added. */
    public static void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        callback.onStart();
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callback, BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, "bad url: " + url);
            return;
        }
        RequestBody body = new ProgressBody((params != null ? params : new RequestParams(null)).body(), callback);
        execute(new Request.Builder().url(httpUrl).tag(url).post(body).build(), callback);
    }

    private static void execute(Request request, final BaseHttpRequestCallback callback) {
        OkHttpFinal.getInstance().client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(callback, e instanceof SocketTimeoutException ? BaseHttpRequestCallback.ERROR_RESPONSE_TIMEOUT
                            : BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } finally {
                    response.close();
                }
                MAIN.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (call.isCanceled()) return;
                        if (response.isSuccessful()) {
                            callback.onResponse(response, body, response.headers());
                            // Always hands over the raw body String, whatever T the callback
                            // declares, where okhttpfinal parses the body into T first.
                            callback.onSuccess(body);
                        } else {
                            callback.onFailure(response.code(), response.message());
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private static void fail(final BaseHttpRequestCallback callback, final int code, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
                callback.onFinish();
            }
        });
    }

    /** Hands the upload's progress (percent, bytes per second) to the callback on the main thread. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final BaseHttpRequestCallback callback;

        ProgressBody(RequestBody body, BaseHttpRequestCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = System.currentTimeMillis();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final int percent = total > 0 ? (int) (written * 100 / total) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long speed = written * 1000 / Math.max(1, System.currentTimeMillis() - start);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(percent, speed, percent >= 100);
                            }
                        });
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
