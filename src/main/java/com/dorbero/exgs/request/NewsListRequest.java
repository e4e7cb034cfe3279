/*
 * Fetches the knowledge broadcast list. The reply's "status" must equal "OK"; its "data" array is
 * then mapped to NewsBean objects and delivered under the caller's request code. Any other status,
 * an empty body or a network error each yield a failure with code "0" and a fixed message.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.Data.Bean.NewsBean;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.List;

/**
 * 知识播报列表获取
 */

public class NewsListRequest extends BaseHttpTask {

    private Context context;

    public NewsListRequest(Context mContext, TaskCallback mTaskCallback, String loadingMessage) {
        super(mContext, mTaskCallback, loadingMessage);
        this.context = mContext;
    }

    @Override
    protected void handleResponse(int mServerRequestCode, String content) {
        LogUtils.d(content);
        if (!TextUtils.isEmpty(content)) {
            JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
            // The comparison is case-sensitive, so "ok" counts as a failure; a missing "status"
            // key makes get return null and getAsString throw.
            String message = jsonObject.get("status").getAsString();
            if (message.equals("OK")) {
                JsonArray data = jsonObject.get("data").getAsJsonArray();
                Gson gson = new Gson();
                List<NewsBean> newsList = gson.fromJson(data,
                        new TypeToken<List<NewsBean>>() {
                        }.getType());
                // Unlike most sibling requests, the code passed in is reused as the result code.
                deliverCodedResult(mServerRequestCode, newsList);

            } else {
                deliverFailure("0", "暂无知识列表信息！");
            }

        } else {
            deliverFailure("0", "暂无列表信息！");
        }
    }

    @Override
    protected void handleError(VolleyError je) {
        deliverFailure("0", "暂无列表信息，请检查您的网络！");
    }
}
