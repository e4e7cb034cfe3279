/*
 * Parses a reply of article groups into a list of maps, one per group, each holding its ID, its
 * Name and a List of Articles, and hands the list to deliverResult. It overrides the two hooks of
 * BaseHttpTask: handleResponse for a reply body and handleError for a Volley error. Each failure
 * path calls deliverFailure with code "0".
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
import com.dorbero.exgs.Data.Bean.Articles;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticlesModel extends BaseHttpTask {
    public ArticlesModel(Context context, TaskCallback callback, String loadingMessage) {
        super(context, callback, loadingMessage);
    }

    @Override
    protected void handleResponse(int what, String response) {
        if( !TextUtils.isEmpty(response) ) {

            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(response).getAsJsonObject();
            // IsSuccess must be present, because get returns null for a missing key and
            // getAsBoolean would then throw NullPointerException.
            if(jsonObj.get("IsSuccess").getAsBoolean()) {

                JsonArray dataArr = jsonObj.get("Data").getAsJsonArray();
                List<Map<String, Object>> resultList = new ArrayList<>();
                Gson gson = new Gson();
                // The list type is built once and reused for every group in the loop.
                Type typeItem = new TypeToken<List<Articles>>() {}.getType();
                //查询结果列表
                for(int i=0; i<dataArr.size(); i++ ) {

                    Map<String, Object> itemMap = new HashMap<>();
                    JsonObject itemObj = dataArr.get(i).getAsJsonObject();
                    // Each group must carry ID, Name and an Articles array. For example, a Data
                    // array of two groups gives a two-element resultList.
                    itemMap.put("ID", itemObj.get("ID").getAsString());
                    itemMap.put("Name", itemObj.get("Name").getAsString());

                    List<Articles> items = gson.fromJson( itemObj.get("Articles").getAsJsonArray(), typeItem);
                    itemMap.put("Articles", items);
                    resultList.add(itemMap);
                }

                this.deliverResult(resultList);
            } else {

                // When IsSuccess is false and there is no ErrMessage, no callback is made at all.
                if( jsonObj.has("ErrMessage")) {
                    this.deliverFailure("0", jsonObj.get("ErrMessage").getAsString());
                }
            }

        } else {

            // An empty body is reported as a failure with a fixed message.
            this.deliverFailure("0", "暂无相关信息！");
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        // The VolleyError is not inspected; every network error gives the same message.
        this.deliverFailure("0", "暂无相关信息，请检查您的网络！");
    }
}
