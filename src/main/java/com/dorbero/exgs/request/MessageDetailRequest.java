/*
 * Reads one knowledge broadcast item from a flat JSON object into a string map and returns it
 * through the BaseHttpTask callback under the request code it was called with. Five fields are
 * copied by name. An empty body or a network error becomes a failure with code "0".
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识播报获取数据
 */

public class MessageDetailRequest extends BaseHttpTask {

    private Context context;

    public MessageDetailRequest(Context mContext, TaskCallback mTaskCallback, String loadingMessage) {
        super(mContext, mTaskCallback, loadingMessage);
        this.context = mContext;
    }

    @Override
    protected void handleResponse(int mServerRequestCode, String content) {
        LogUtils.d(content);
        if (!TextUtils.isEmpty(content)) {
            Map<String,String> map= new HashMap<String,String>();
            try {
                JSONObject jsonObject = new JSONObject(content);
                // Each get throws JSONException for a missing key, so keys after the first missing
                // one are skipped; values go in via toString, so numbers and JSON null arrive as
                // text.
                map.put("content", jsonObject.get("content").toString());
                map.put("subjest", jsonObject.get("subjest").toString());
                map.put("updatetime", jsonObject.get("updatetime").toString());
                map.put("createdept", jsonObject.get("createdept").toString());
                map.put("creator",jsonObject.get("creator").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a parse error, so the callback may get an empty or partial map
            // instead of a failure.
            deliverCodedResult(mServerRequestCode, map);

        } else {
            deliverFailure("0", "暂无列表信息！");
        }
    }

    @Override
    protected void handleError(VolleyError je) {
        deliverFailure("0", "未查询到相关信息，请检查您的网络！");
    }
}
