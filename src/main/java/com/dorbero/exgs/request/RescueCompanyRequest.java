/*
 * Turns a server reply into a list of RescueCompany objects and passes it, or a failure, to the
 * delivery methods inherited from BaseHttpTask. The reply must be a JSON object with an IsSuccess
 * flag. On success the Data array is mapped element by element; otherwise ErrMessage becomes the
 * failure text with code "0".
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
import com.dorbero.exgs.Data.Bean.RescueCompany;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.ArrayList;

public class RescueCompanyRequest extends BaseHttpTask {

    public RescueCompanyRequest(Context cont, TaskCallback callback,String loadingMessage) {
        super(cont,callback,loadingMessage);
    }


    @Override
    protected void handleResponse(int statusCode, String response) {
        LogUtils.d(response);
        if(!TextUtils.isEmpty(response)) {
            JsonObject result = (new JsonParser()).parse(response).getAsJsonObject();
            if (result.get("IsSuccess").getAsBoolean()) {
                JsonArray data = result.get("Data").getAsJsonArray();
                // Each element of Data becomes one RescueCompany, so an array of three objects
                // gives a list of three in the same order.
                ArrayList<RescueCompany> companies = new Gson().fromJson(data, new TypeToken<ArrayList<RescueCompany>>() {
                }.getType());
                deliverResult(companies);
            } else {
                // If the reply is unsuccessful and has no ErrMessage, no delivery method is called
                // for it.
                if (result.has("ErrMessage")) {
                    deliverFailure("0",result.get("ErrMessage").getAsString());
                }
            }
        }else{
            deliverFailure("0","网络较慢，请重试！");
        }
    }

    @Override
    protected void handleError(VolleyError err) {
        // Transport errors and empty bodies share code "0" and the same fixed text.
        deliverFailure("0","网络较慢，请重试！");
    }
}
