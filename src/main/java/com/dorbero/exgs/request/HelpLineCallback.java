/*
 * Parses a JSON reply into a list of HelpLine items and hands it to the listener through
 * deliverResult, with no code. A success needs IsSuccess true and a Data array. A false IsSuccess
 * forwards ErrMessage as failure "0", and an empty body or a Volley error gives a fixed retry
 * message.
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
import com.dorbero.exgs.Data.Bean.HelpLine;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.ArrayList;

public class HelpLineCallback extends BaseHttpTask {

	public HelpLineCallback(Context context, TaskCallback listener, String loadingMessage) {
		super(context, listener, loadingMessage);
	}

	@Override
	protected void handleResponse(int code, String response) {
		LogUtils.d(response);
		if (!TextUtils.isEmpty(response)) {
			JsonParser parse = new JsonParser();
			JsonObject json = parse.parse(response)
					.getAsJsonObject();
			if (json.get("IsSuccess").getAsBoolean()) {
				JsonArray data = json.get("Data").getAsJsonArray();
				Gson gson = new Gson();
				ArrayList<HelpLine> resultList = gson.fromJson(data,
						new TypeToken<ArrayList<HelpLine>>() {
						}.getType());
				deliverResult(resultList);
			} else {
				// If ErrMessage is absent, the listener hears nothing for this reply.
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
