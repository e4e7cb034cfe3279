/*
 * Loads the organization list. A reply whose "IsSuccess" is true has its "Data" array mapped to
 * Organization objects and sent to the callback under fixed code 1012. A false flag with an
 * "ErrMessage" passes that message on as a failure. No loading message is handed to BaseHttpTask.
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
import com.dorbero.exgs.Data.Bean.Organization;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.ArrayList;

/**
 * 获取单位列表
 */

public class OrganizationListRequest extends BaseHttpTask{
    public OrganizationListRequest(Context mContext, TaskCallback mTaskCallback) {
        super(mContext, mTaskCallback);
    }

    @Override
    protected void handleResponse(int mServerRequestCode, String content) {

        // An empty body, or a false flag without "ErrMessage", ends with no callback at all.
        if (!TextUtils.isEmpty(content)) {
            JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();

            boolean status = jsonObject.get("IsSuccess").getAsBoolean();
            if (status) {
                // If "Data" is not a JSON array, getAsJsonArray throws IllegalStateException.
                JsonArray dataList = jsonObject.get("Data").getAsJsonArray();
                Gson gson = new Gson();
                ArrayList<Organization> organizations = gson.fromJson(dataList,
                        new TypeToken<ArrayList<Organization>>() {
                        }.getType());
                deliverCodedResult(1012, organizations);
            }else if (jsonObject.has("ErrMessage")){
                String errMsg = jsonObject.get("ErrMessage").getAsString();
                deliverFailure("0",errMsg);
            }

        }
    }

    /**
     * Errors are logged without their message, and the callback gets a failure.
     */
    @Override
    protected void handleError(VolleyError je) {

        LogUtils.e("请求失败！");
        deliverFailure("0", "网络较慢，请重试！");
    }
}
