/*
 * Posts the caller's form parameters to a fixed endpoint through okhttpfinal and relays the
 * request's start, finish and failure to the ViewCallback. On success the body is parsed as a JSON
 * object into an HtmlDetail, which goes to onResult together with the code the caller passed to
 * loadArticle. The endpoint is kept in a field, so cancelRequests cancels the address most
 * recently set by loadArticle.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.Data.Bean.HtmlDetail;
import com.dorbero.exgs.callback.ViewCallback;

import java.util.Iterator;
import java.util.Map;

public class ArticleDetailLoader {

    private Context context;
    private ViewCallback callback;
    /**
     * Set by loadArticle and read by cancelRequests, so the two calls share the request address.
     */
    private String url = "";

    public ArticleDetailLoader(Context context, ViewCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void cancelRequests() {
        HttpRequest.cancel(url);
    }

    public void loadArticle(final int code, Map params) {

        // The constructor's context must implement HttpCycleContext, or this cast throws
        // ClassCastException.
        RequestParams httpParams = new RequestParams((HttpCycleContext) context);
        Iterator entries = params.keySet().iterator();
        while (entries.hasNext()) {

            String key = entries.next().toString();
            // Every value in params must be a String, or this cast throws ClassCastException; a
            // null map fails earlier, at keySet.
            httpParams.addFormDataPart(key, (String) params.get(key));
        }

        // Assigned before the post is started, so cancelRequests can reach this request while it
        // is still in flight.
        url = "http://oa.example/oa/modules/mobile/articleMobile.action";
        LogUtils.d(url + httpParams );
        HttpRequest.post(url, httpParams, new BaseHttpRequestCallback() {

            @Override
            public void onFailure(int i, String s) {
                // Failures send a fixed message through onMessage; the caller's code is not passed
                // along.
                callback.onMessage("网络异常，请检查你的网络是否连接后重试!");
                LogUtils.d("onFailure" +s);

            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            protected void onSuccess(Object result) {
                // The result is cast to String before parsing, so the callback expects the raw
                // response text.
                parseArticle((String) result);
            }

            protected void parseArticle(String response) {

                // If the body is empty, neither onResult nor onMessage is called.
                if( !TextUtils.isEmpty(response) ) {

                    JsonParser parser = new JsonParser();
                    // Throws IllegalStateException if the body is valid JSON but not an object.
                    JsonObject jsonObj = parser.parse(response).getAsJsonObject();

                    HtmlDetail article = new Gson().fromJson( jsonObj,
                            new TypeToken<HtmlDetail>(){}.getType());

                    // If Gson yields null, the callback gets no result and no message.
                    if(article!=null) {
                        callback.onResult(code, article);
                    }
                }
            }
        });
    }
}
