/*
 * Reads a reply that uses lowercase status, data and msg keys, where the other models use
 * IsSuccess, Data and ErrMessage. The data array becomes a List of string maps, and the request
 * code decides whether it is delivered coded or uncoded. Empty bodies and Volley errors send the
 * same failure message.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.List;
import java.util.Map;

public class QueryInfoModel extends BaseHttpTask {

    private Context context = null;

    public QueryInfoModel(Context context, TaskCallback callback) {
        super(context, callback);

        this.context = context;
    }

    @Override
    protected void handleResponse(int what, String response) {

        if( !TextUtils.isEmpty(response) ) {

            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(response).getAsJsonObject();
            // status must be present and a string, and it is compared case-sensitively with "OK".
            if(jsonObj.get("status").getAsString().equals("OK")) {

                JsonArray dataArr = jsonObj.get("data").getAsJsonArray();
                //查询结果列表
                List<Map<String, String>> resultList = new Gson().fromJson( dataArr,
                        new TypeToken<List<Map<String,String>>>() {}.getType() );
                // A code of 0 or 1 is echoed back as the delivery code; any other code, such as 2,
                // uses the uncoded deliverResult.
                if(what==0)
                    this.deliverCodedResult(0, resultList);
                else if(what==1)
                    this.deliverCodedResult(1, resultList);
                else
                    this.deliverResult(resultList);
            } else {

                // The error text comes from msg; without it, a failed reply produces no callback.
                if( jsonObj.has("msg")) {
                    this.deliverFailure("0", jsonObj.get("msg").getAsString());
                }
            }

        } else {

            // Same message as handleError, so an empty reply and a network error look the same to
            // the caller.
            this.deliverFailure("0", "未查询到相关信息，请重试！");
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        this.deliverFailure("0", "未查询到相关信息，请重试！");
    }
}
