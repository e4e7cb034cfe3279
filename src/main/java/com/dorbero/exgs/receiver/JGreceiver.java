/*
 * Handles JPush broadcasts. The registration id, custom messages and the arrival of notifications
 * are only logged, while a tapped notification is routed to a screen. Routing reads the JSON in
 * the notification's extras, starts MainActivity, and for known types also starts a detail
 * activity on top of it.
 */
package com.dorbero.exgs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.dorbero.exgs.ui.Activity.HighwayEventActivity;
import com.dorbero.exgs.ui.Activity.MainActivity;
import com.dorbero.exgs.ui.Activity.TemperatureActivity;
import com.dorbero.exgs.ui.Activity.WaterActivity;

/**
 * 自定义接收器
 */
public class JGreceiver extends BroadcastReceiver {

    private Context context;

    /**
     * 路由消息到对应的页面
     * 
     * @param context
     * @param bundle
     */
    private void routeNotification(Context context, Bundle bundle) {
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        int type;
        String objectId;
        try {
            JSONObject parse = JSONObject.parseObject(extra);
            // A missing "type" key reads as 0, which matches no case, so only MainActivity opens.
            type = parse.getIntValue("type");
            objectId = parse.getString("ObjectID");
        } catch (Exception e) {
            Log.w("JPush", "Unexpected: extras is not a valid json", e);
            return;
        }
        
        Intent intent = new Intent(context, MainActivity.class);
        // A receiver's context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        Intent openIntent = null;
        
        // Types 1 and 2 put page 2 on MainActivity and open the temperature or water screen with
        // the object id; type 3 opens the highway event screen with no id or page.
        switch (type) {
        case 1:
            intent.putExtra("page", 2);
            openIntent = new Intent(context, TemperatureActivity.class);
            openIntent.putExtra("id", objectId);
            break;
        case 2:
            intent.putExtra("page", 2);
            openIntent = new Intent(context, WaterActivity.class);
            openIntent.putExtra("id", objectId);
            break;
        case 3:
            openIntent = new Intent(context, HighwayEventActivity.class);
            break;
        }
        
        // MainActivity is started first so the detail screen lands on top of it.
        context.startActivity(intent);
        if (openIntent != null) {
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        Bundle bundle = intent.getExtras();
        Log.d("JPush", "onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d("JPush",
                    "[MyReceiver] 接收Registration Id : "
                            + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了自定义消息：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { // 通知到达事件
            System.out.println("收到了通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { // 通知点击事件
            System.out.println("用户点击打开了通知");
            routeNotification(context, bundle);
        } else {
            Log.d("JPush", "Unhandled intent - " + intent.getAction());
        }
    }
}
