// Stand-in for Hyphenate's EaseUI (com.hyphenate.easeui.model.EaseNotifier): posts a notification for new chat messages.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.List;

public class EaseNotifier {
    protected static final int NOTIFY_ID = 341;
    private static final String CHANNEL = "ease_chat";
    protected Context appContext;
    protected NotificationManager notificationManager;

    public EaseNotifier init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return this;
    }

    /** One notification naming the sender and text of the newest message and how many came. */
    public synchronized void onNewMesg(List<EMMessage> messages) {
        // This stub posts whether or not the app is in front and plays no sound or vibration,
        // unlike EaseUI's notifier, which posts only while the app runs in the background.
        if (notificationManager == null || messages == null || messages.isEmpty()) {
            return;
        }
        EMMessage last = messages.get(messages.size() - 1);
        EaseUser user = EaseUserUtils.getUserInfo(last.getFrom());
        String text = (user != null ? user.getNick() : last.getFrom()) + ": " + ((EMTextMessageBody) last.getBody()).getMessage();
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(appContext, CHANNEL) : new Notification.Builder(appContext);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()))
                .setContentText(text)
                .setTicker(text)
                .setNumber(messages.size())
                .setWhen(last.getMsgTime())
                .setAutoCancel(true);
        Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }
}
