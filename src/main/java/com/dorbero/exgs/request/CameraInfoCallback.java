/*
 * Reads the result object of a JSON reply into a map of strings and delivers it under the fixed
 * code 1025, whatever code the request carried. The third constructor argument is passed unchanged
 * to the base task.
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
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.HashMap;

public class CameraInfoCallback extends BaseHttpTask {

	public CameraInfoCallback(Context context, TaskCallback listener,
			String url) {
		super(context, listener, url);
	}

	@Override
	protected void handleResponse(int code, String response) {
		LogUtils.d(response);
		if (!TextUtils.isEmpty(response)) {
			JsonParser parse = new JsonParser();
			JsonObject json = parse.parse(response)
					.getAsJsonObject();
			// Only the steps inside this try are caught: a missing or non-object result, or values
			// Gson cannot map, become failure "1", while a body that is not a JSON object throws
			// before this point.
			try {
				JsonObject data = json.get("result").getAsJsonObject();
				Gson gson = new Gson();
				HashMap<String, String> resultMap = gson.fromJson(data,
						new TypeToken<HashMap<String, String>>() {
						}.getType());
				deliverCodedResult(1025, resultMap);
			} catch (Exception e) {
				deliverFailure("1","无法连接到该摄像头！");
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
