/*
 * Fetches the road information list and maps its entries to RoadInfo objects. The list is both
 * stored in the ACache opened for the given context and returned through the BaseHttpTask
 * callback. A false "IsSuccess" with an "ErrMessage" becomes a failure carrying that text, and a
 * network error becomes a fixed failure message with code "0".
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
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.ArrayList;

public class RoadInfoListRequest extends BaseHttpTask {
    /**
     * Set in both constructors from ACache.get(mContext), so handleResponse can write to it
     * whichever constructor was used.
     */
    private ACache cache;

    /**
     * Without a loading message. The other constructor passes one on to BaseHttpTask.
     */
    public RoadInfoListRequest(Context mContext, TaskCallback mTaskCallback) {
        super(mContext, mTaskCallback);
        cache = ACache.get(mContext);
    }

    public RoadInfoListRequest(Context mContext, TaskCallback mTaskCallback, String loadingMessage) {
        super(mContext, mTaskCallback, loadingMessage);
        cache = ACache.get(mContext);
    }

    /**
     * Expects "IsSuccess". On success, "Data" must be an array of RoadInfo, delivered under code
     * 1000 and
     * cached under "RoadInfoList".
     */
    @Override
    protected void handleResponse(int mServerRequestCode, String content) {
        LogUtils.d(mServerRequestCode);
        // An empty body skips parsing and sends nothing to the callback, and so does a false flag
        // without "ErrMessage".
        if (!TextUtils.isEmpty(content)) {
            JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();

            boolean status = jsonObject.get("IsSuccess").getAsBoolean();
            if (status) {
                JsonArray dataList = jsonObject.get("Data").getAsJsonArray();
                Gson gson = new Gson();
                ArrayList<RoadInfo> roadInfos = gson.fromJson(dataList,
                        new TypeToken<ArrayList<RoadInfo>>() {
                        }.getType());
                // This runs before delivery, so the list is already stored when the callback runs.
                cache.put("RoadInfoList", roadInfos);
                deliverCodedResult(1000, roadInfos);
            }else if (jsonObject.has("ErrMessage")){
                String errMsg = jsonObject.get("ErrMessage").getAsString();
                deliverFailure("0",errMsg);

            }

        }
    }

    /**
     * Errors are logged with their message, and the callback gets a failure.
     */
    @Override
    protected void handleError(VolleyError je) {

        LogUtils.e("请求失败！//" + je.getMessage());
        deliverFailure("0", "网络较慢，请重试！");
    }
}
