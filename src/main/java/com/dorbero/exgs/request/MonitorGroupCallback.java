/*
 * Parses the Data array of a JSON reply into a list of MonitorGroup items and delivers it under
 * the fixed code 1025, whatever code the request had. A false IsSuccess forwards ErrMessage as
 * failure "0". An empty body or a Volley error gives a fixed retry message with the same code.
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
import com.dorbero.exgs.Data.Bean.MonitorGroup;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.ArrayList;

public class MonitorGroupCallback extends BaseHttpTask {

	public MonitorGroupCallback(Context context,
			TaskCallback listener) {
		super(context, listener);
	}

	@Override
	protected void handleResponse(int code, String response) {
		if (!TextUtils.isEmpty(response)) {
			JsonParser parse = new JsonParser();
			JsonObject json = parse.parse(response)
					.getAsJsonObject();
			// A body without IsSuccess, or whose Data is not an array, throws here instead of
			// reaching deliverFailure.
			if (json.get("IsSuccess").getAsBoolean()) {
				JsonArray data = json.get("Data").getAsJsonArray();
				Gson gson = new Gson();
				ArrayList<MonitorGroup> resultList = gson.fromJson(data,
						new TypeToken<ArrayList<MonitorGroup>>() {
						}.getType());
				deliverCodedResult(1025, resultList);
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
