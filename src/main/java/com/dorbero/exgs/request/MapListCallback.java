/*
 * Parses the Data array of a successful JSON reply into a list of string maps, stores it in the
 * ACache and then passes it on. Failures reach the listener with code "0": the server's ErrMessage
 * when IsSuccess is false, or a fixed retry message when Volley reports an error.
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
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Delivers Data as a list of string maps under the fixed code 1001, whatever code the request
 * carried. The list (the banners) is also cached under "ImgList".
 */
public class MapListCallback extends BaseHttpTask {
	/**
	 * Obtained once from the context in the constructor and used for every reply this task
	 * handles.
	 */
	private ACache cache;

	public MapListCallback(Context context, TaskCallback listener) {
		super(context, listener);
		cache = ACache.get(context);
	}

	@Override
	protected void handleResponse(int code, String response) {
		LogUtils.d(code);
		// An empty body delivers neither a result nor a failure.
		if (!TextUtils.isEmpty(response)) {
			JsonParser parse = new JsonParser();
			JsonObject json = parse.parse(response)
					.getAsJsonObject();
			if (json.get("IsSuccess").getAsBoolean()) {
				JsonArray data = json.get("Data").getAsJsonArray();
				Gson gson = new Gson();
				ArrayList<Map<String, String>> resultList = gson
						.fromJson(
								data,
								new TypeToken<ArrayList<Map<String, String>>>() {
								}.getType());
				// The cache is written before delivery, so a listener that reads "ImgList" inside
				// its callback already sees the new list.
				cache.put("ImgList", resultList);
				deliverCodedResult(1001, resultList);
			} else {
				if (json.has("ErrMessage")) {
					String message = json.get("ErrMessage").getAsString();
					deliverFailure("0", message);
				}
			}
		}
	}

	@Override
	protected void handleError(VolleyError error) {
		LogUtils.e("请求失败！//"+error.getMessage());
		deliverFailure("0", "网络较慢，请重试！");
	}
}
