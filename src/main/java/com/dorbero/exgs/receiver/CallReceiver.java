/*
 * Logs an incoming-call broadcast by its "from" and "type" extras; a missing extra prints as null,
 * and nothing else is done.
 */
package com.dorbero.exgs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.apkfuns.logutils.LogUtils;

/**
 * 聊天来电广播接收器（MainActivity 注册）；应用内没有通话界面，只记录来电。
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("来电：" + intent.getStringExtra("from") + " " + intent.getStringExtra("type"));
    }
}
