/*
 * Turns a server reply into a list of Roadstate2 objects using fastjson in two passes. The whole
 * reply is first parsed into a BaseBean envelope. Its Data is then turned back into text and
 * parsed again as the list. The list, or the envelope's error text, goes to the delivery methods
 * inherited from BaseHttpTask.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Data.Bean.BaseBean;
import com.dorbero.exgs.Data.Bean.Roadstate2;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.ArrayList;

public class RoadStateRequest extends BaseHttpTask {

    public RoadStateRequest(Context cont, TaskCallback callback,String loadingMessage) {
        super(cont,callback,loadingMessage);
    }


    @Override
    protected void handleResponse(int statusCode, String response) {
        LogUtils.d(response);
        if(!TextUtils.isEmpty(response)) {
            // The first pass reads only the envelope fields such as IsSuccess, Data and
            // ErrMessage. An empty Feature array means no extra parser options are applied.
            BaseBean bean = JSON.parseObject(
                    response,
                    new TypeReference<BaseBean>() {},
                    new Feature[0]
            );
            if(null != bean && bean.getIsSuccess()) {
                // The second pass converts Data to text with toString and parses it as a list, so
                // a Data array of two objects yields two Roadstate2 entries.
                ArrayList<Roadstate2> roadstates = JSON.parseObject(
                        bean.getData().toString(),
                        new TypeReference<ArrayList<Roadstate2>>() {},
                        new Feature[0]
                );
                deliverResult(roadstates);
            }else{
                // The failure text is the envelope's ErrMessage exactly as received, always with
                // code "0".
                deliverFailure("0", bean.getErrMessage());
            }
        }else{
            deliverFailure("0","网络较慢，请重试！");
        }
    }

    @Override
    protected void handleError(VolleyError err) {
        // Every transport error is reported with code "0" and the same fixed text used for an
        // empty body.
        deliverFailure("0","网络较慢，请重试！");
    }
}
