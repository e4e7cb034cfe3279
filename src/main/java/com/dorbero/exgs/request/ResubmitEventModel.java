/*
 * Parses a reply whose Data is a single JSON object into a ResubmitEvent and passes it to
 * deliverResult without a code. An empty body and a Volley error both send the same failure
 * message with code "0".
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.Data.Bean.ResubmitEvent;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.lang.reflect.Type;

public class ResubmitEventModel extends BaseHttpTask {
    public ResubmitEventModel(Context context, TaskCallback callback, String loadingMessage) {
        super(context, callback, loadingMessage);
    }

    @Override
    protected void handleResponse(int what, String response) {
        if (!TextUtils.isEmpty(response)) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(response).getAsJsonObject();
            boolean isSuccess = jsonObject.get("IsSuccess").getAsBoolean();
            // Only the IsSuccess flag is logged, not the body.
            LogUtils.d(isSuccess);
            if (isSuccess) {
                // Data must be an object; an array or a missing key throws here.
                JsonObject dataObj = jsonObject.get("Data").getAsJsonObject();
                Type type = new TypeToken<ResubmitEvent>() {}.getType();
                ResubmitEvent event = new Gson().fromJson(dataObj, type);
                // Uncoded delivery; the incoming code in what is not used.
                this.deliverResult(event);
            } else {
                // A failed reply without ErrMessage is dropped with no callback.
                if (jsonObject.has("ErrMessage")) {
                    this.deliverFailure("0", jsonObject.get("ErrMessage").getAsString());
                }
            }
        } else {
            // The message is the same as in handleError below.
            this.deliverFailure("0", "未能获取首次上传数据，请重试！");
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        this.deliverFailure("0", "未能获取首次上传数据，请重试！");

    }
}
