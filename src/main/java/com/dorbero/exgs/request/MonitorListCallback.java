/*
 * Parses the Data array of a JSON reply into a list of Monitor items and relabels the result for
 * the listener according to the request code. Server errors, empty bodies and Volley errors all
 * become failure "0".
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
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.ArrayList;

public class MonitorListCallback extends BaseHttpTask {

	public MonitorListCallback(Context context, TaskCallback listener) {
		super(context, listener);
	}

	@Override
	protected void handleResponse(int code, String response) {
		if (!TextUtils.isEmpty(response)) {
			JsonParser parse = new JsonParser();
			JsonObject json = parse.parse(response)
					.getAsJsonObject();
			if (json.get("IsSuccess").getAsBoolean()) {
				JsonArray data = json.get("Data").getAsJsonArray();
				Gson gson = new Gson();
				ArrayList<Monitor> resultList = gson.fromJson(data,
						new TypeToken<ArrayList<Monitor>>() {
						}.getType());
				// Code 200 maps to 1023 and every other code maps to 1024. For example, a request
				// sent with code 5 is delivered as 1024, so callers must choose their codes with
				// this split in mind.
				if (code == 200) {
					deliverCodedResult(1023, resultList);
				} else {
					deliverCodedResult(1024, resultList);
				}
			} else {
				if (json.has("ErrMessage")) {
					String message = json.get("ErrMessage").getAsString();
					deliverFailure("0", message);
				}
			}
		} else {
			deliverFailure("0", "网络较慢，请重试！");
		}
	}

	@Override
	protected void handleError(VolleyError error) {
		deliverFailure("0", "网络较慢，请重试！");
	}
}
