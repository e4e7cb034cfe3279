/*
 * Counts any non-empty reply as success, delivering "successful" under code 1026 without parsing
 * the body. An empty body or a transport error reports a slow-network message.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

/**
 * 返回内容不为空即视为成功的请求
 */
public class SuccessMessageRequest extends BaseHttpTask {
    public SuccessMessageRequest(Context context, TaskCallback taskCallback, String loadingMessage) {
        super(context, taskCallback, loadingMessage);
    }

    @Override
    protected void handleResponse(int code, String result) {
        LogUtils.d(result);
        if (!TextUtils.isEmpty(result)) {
            // The body is only logged; whatever it holds, a non-empty reply yields this result.
            deliverCodedResult(1026, "successful");
        } else {
            deliverFailure("0", "网络较慢，请重试！");
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        deliverFailure("0", "网络较慢，请重试！");
    }
}
