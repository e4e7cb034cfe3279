/*
 * Turns a reply whose Data is a single JSON object into one EventDetail and passes it to
 * deliverResult without a code. An empty body and a Volley error both become failures with code
 * "0".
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
import com.dorbero.exgs.Data.Bean.EventDetail;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.lang.reflect.Type;

public class EventDetailModel extends BaseHttpTask {
    public EventDetailModel(Context context, TaskCallback callback, String loadingMessage) {
        super(context, callback, loadingMessage);
    }

    @Override
    protected void handleResponse(int what, String response) {
        // The raw body is logged before the empty check, so empty replies are logged too.
        LogUtils.d(response);
        if (!TextUtils.isEmpty(response)) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(response).getAsJsonObject();
            boolean isSuccess = jsonObject.get("IsSuccess").getAsBoolean();
            if (isSuccess) {
                // Data must be a JSON object here; an array throws IllegalStateException.
                JsonObject dataObj = jsonObject.get("Data").getAsJsonObject();
                Type type = new TypeToken<EventDetail>() {}.getType();
                EventDetail eventDetail = new Gson().fromJson(dataObj, type);
                // Uses the uncoded deliverResult, so the request code is ignored.
                this.deliverResult(eventDetail);
            } else {
                // When IsSuccess is false and ErrMessage is absent, nothing is delivered.
                if (jsonObject.has("ErrMessage")) {
                    this.deliverFailure("0", jsonObject.get("ErrMessage").getAsString());
                }
            }

        } else {
            // Both the empty-body case and handleError send failure code "0", each with its own
            // fixed message.
            this.deliverFailure("0", "暂无相关信息！");
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        this.deliverFailure("0", "暂无相关信息，请检查您的网络！");
    }
}
