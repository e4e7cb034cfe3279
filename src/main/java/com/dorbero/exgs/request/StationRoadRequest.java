/*
 * Splits one JSON object into two results: the road array becomes a list of StationName delivered
 * under code 1, and the poiname object becomes a map from key to string list delivered under code
 * 2. No status field is checked.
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
import com.dorbero.exgs.Data.Bean.StationName;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有站台
 */
public class StationRoadRequest extends BaseHttpTask {
    public StationRoadRequest(Context context, TaskCallback taskCallback, String loadingMessage) {
        super(context, taskCallback, loadingMessage);
    }

    @Override
    protected void handleResponse(int code, String result) {
        // An empty body delivers nothing, neither a result nor a failure.
        if (!TextUtils.isEmpty(result)) {
            JsonParser jp = new JsonParser();
            JsonObject jo = jp.parse(result).getAsJsonObject();
            JsonArray road = jo.get("road").getAsJsonArray();
            JsonObject poiname = jo.get("poiname").getAsJsonObject();
            Gson gson = new Gson();
            Type station = new TypeToken<ArrayList<StationName>>() {
            }.getType();
            Type poi = new TypeToken<HashMap<String, ArrayList<String>>>() {
            }.getType();
            List<StationName> stations = gson.fromJson(road, station);
            Map<String, List<String>> poiMap = gson.fromJson(poiname, poi);
            // Stations under code 1 are delivered before the map under code 2, in two separate
            // calls.
            deliverCodedResult(1, stations);
            deliverCodedResult(2, poiMap);
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        // Transport errors report code "0" with an empty message.
        deliverFailure("0", "");
    }
}
