/*
 * Turns a JSON reply into a list of Articles and passes it to the listener under the request's own
 * code. The base task calls handleResponse with the body and handleError on a Volley failure. A
 * success needs IsSuccess true and a Data array; otherwise the server's ErrMessage is passed to
 * deliverFailure with code "0".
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
import com.dorbero.exgs.Data.Bean.Articles;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.List;

public class ArticleListCallback extends BaseHttpTask {

	private Context context;

	public ArticleListCallback(Context context, TaskCallback listener, String loadingMessage) {
		super(context, listener,loadingMessage);
		this.context = context;
	}

	public ArticleListCallback(Context context, TaskCallback listener) {
		super(context, listener);
		this.context = context;
	}

	@Override
	protected void handleResponse(int code, String response) {
		LogUtils.d(response);
		if (!TextUtils.isEmpty(response)) {
			JsonParser parse = new JsonParser();
			JsonObject json = parse.parse(response)
					.getAsJsonObject();
			// A body without IsSuccess or Data throws here; when IsSuccess is false and ErrMessage
			// is absent, neither a result nor a failure is delivered.
			if (json.get("IsSuccess").getAsBoolean()) {
				JsonArray data = json.get("Data").getAsJsonArray();
				Gson gson = new Gson();
				List<Articles> resultList = gson.fromJson(data,
						new TypeToken<List<Articles>>() {
						}.getType());
				deliverCodedResult(code, resultList);
			} else {
				if (json.has("ErrMessage")) {
					String message = json.get("ErrMessage").getAsString();
					deliverFailure("0", message);
				}
			}
		} else {
			// An empty body is reported as a failure with a fixed message rather than as an empty
			// list.
			deliverFailure("0", "暂无列表信息！");
		}
	}

	@Override
	protected void handleError(VolleyError error) {
		deliverFailure("0", "暂无列表信息，请检查您的网络！");

	}

}
