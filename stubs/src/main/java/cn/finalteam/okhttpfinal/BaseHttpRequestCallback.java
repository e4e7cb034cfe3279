/*
 * Stand-in for okhttpfinal's BaseHttpRequestCallback (cn.finalteam.okhttpfinal, which is not served).
 * HttpRequest calls these on the main thread; onSuccess gets the response body as a String.
 */
package cn.finalteam.okhttpfinal;

import okhttp3.Headers;
import okhttp3.Response;

public class BaseHttpRequestCallback<T> {
    public static final int ERROR_RESPONSE_UNKNOWN = 1003;
    public static final int ERROR_RESPONSE_TIMEOUT = 1004;

    public void onStart() {
    }

    /** Called with the HTTP response before onSuccess. */
    public void onResponse(Response httpResponse, String response, Headers headers) {
    }

    protected void onSuccess(T t) {
    }

    public void onProgress(int progress, long networkSpeed, boolean done) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }
}
