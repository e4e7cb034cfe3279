/*
 * Parses the Data object of a JSON reply into one UserInfo and passes it to deliverResult with no
 * code. A false IsSuccess forwards the server's ErrMessage as failure "0". An empty body and a
 * Volley error both produce the same fixed login-failed message.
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
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

public class UserInfoCallback extends BaseHttpTask {

	public UserInfoCallback(Context context, TaskCallback listener, String loadingMessage) {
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
				// Data must be a JSON object here; an array or a missing key throws instead of
				// becoming a failure.
				JsonObject data = json.get("Data").getAsJsonObject();
				Gson gson = new Gson();
				UserInfo userInfo = gson.fromJson(data,
						new TypeToken<UserInfo>() {
						}.getType());
				deliverResult(userInfo);
			} else {
				if (json.has("ErrMessage")) {
					String message = json.get("ErrMessage").getAsString();
					deliverFailure("0", message);
				}
			}
		} else {
			deliverFailure("0", "登录失败！");
		}
	}

	@Override
	protected void handleError(VolleyError error) {
		deliverFailure("0", "登录失败！");
	}

}
