/*
 * Turns the info board detail reply into a list of Infoboarddetail objects and passes it to the
 * callback under fixed code 2028, whatever request code came in. These replies use "Status" and
 * "DataList" keys rather than the "IsSuccess"/"Data" pair. A network error always yields the same
 * failure text plus a log entry.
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
import com.dorbero.exgs.Data.Bean.Infoboarddetail;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.ArrayList;

/**
 * 获取信息板具体信息
 */

public class InfoBoardDetailRequest extends BaseHttpTask {

    public InfoBoardDetailRequest(Context mContext, TaskCallback mTaskCallback, String loadingMessage) {
        super(mContext, mTaskCallback, loadingMessage);
    }

    @Override
    protected void handleResponse(int mServerRequestCode, String content) {
        LogUtils.d(content);
        if (!TextUtils.isEmpty(content)) {
            JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();

            boolean status = jsonObject.get("Status").getAsBoolean();
            if (status) {
                // Gson maps each array element to one Infoboarddetail; the anonymous TypeToken
                // keeps the generic element type, which a plain ArrayList.class would lose.
                JsonArray dataList = jsonObject.get("DataList").getAsJsonArray();
                Gson gson = new Gson();
                ArrayList<Infoboarddetail> infoboarddetails = gson.fromJson(dataList,
                        new TypeToken<ArrayList<Infoboarddetail>>() {
                        }.getType());
                deliverCodedResult(2028, infoboarddetails);
            } else {
                // With an empty body, or a false status without an "Error" key, the callback
                // receives nothing.
                if (jsonObject.has("Error")) {
                    String error = jsonObject.get("Error").getAsString();
                    deliverFailure("0", error);

                }

            }
        }

    }

    @Override
    protected void handleError(VolleyError je) {

        deliverFailure("0", "获取情报板失败");
        LogUtils.e("请求失败！//" + je.getMessage());
    }

}
