/*
 * Background service that posts the device's latest coordinates for a patrol record and shows a
 * notification when a post succeeds. LocationHelper feeds onLocationChanged, which stores latitude
 * and longitude. Each onStartCommand sends them, with the stored user and record ids, through
 * PatrolApi. The API answers through the ViewCallback methods: onResult hands message 1000 to the
 * handler to show the notification, and onError with status "2" cancels the alarm and stops the
 * service.
 */
package com.dorbero.exgs.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.finalteam.okhttpfinal.HttpCycleContext;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.dorbero.exgs.R;
import com.dorbero.exgs.location.callback.LocationListener;
import com.dorbero.exgs.request.LocationHelper;
import com.dorbero.exgs.request.PatrolApi;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.ui.Activity.PatrolDetailActivity;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.HashMap;

/**
 * 后台自动上报定位数据的Service
 */
public class UpdateLocationService extends Service implements HttpCycleContext, LocationListener, ViewCallback {
    /**
     * Unique per instance through hashCode. getHttpTaskKey() returns this key.
     */
    protected final String taskKey = "HttpTaskKey_" + hashCode();
    private LocationHelper locationTracker;// 用于获取定位
    /**
     * Both stay 0 until the first location fix, so an upload before then sends "0.0,0.0".
     */
    private double latitude = 0;
    private double longitude = 0;
    private NotificationManager notificationManager; // 管理通知
    private Notification notification; // 通知
    private Handler handler; // 处理消息

    private String basicInfoId;
    private String userId;
    private PatrolApi uploader;

    /**
     * 显示通知
     */
    private void showNotification() {
        // 拿到bitmap对象
        Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.mipmap.icon_logo)).getBitmap();
        // 获取通知管理对象
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras, so the notification opens the current record.
        Intent intent = new Intent(this, PatrolDetailActivity.class).putExtra("id", basicInfoId);
        // 启动另一个页面
        PendingIntent pt = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification = new Notification.Builder(this).setSmallIcon(R.mipmap.icon_logo)
                .setLargeIcon(bm).setTicker("正在上传定位数据！").setContentTitle("定位数据上传中...")
                .setContentIntent(pt).setNumber(1).build();
        // 点击该通知会自动消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Fixed id 1 makes each success replace the same notification instead of adding another;
        // assigning flags just above replaces any flags set by the builder.
        notificationManager.notify(1, notification);
    }

    @Override
    public String getHttpTaskKey() {
        return taskKey;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationTracker = new LocationHelper(this,this, 3000);
        uploader = new PatrolApi(this, this);

        // Created in onCreate on the main thread, so the notification is built there even if
        // onResult is called from another thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                case 1000:
                    showNotification(); // 显示通知
                    break;

                default:
                    break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location helper created in onCreate.
        locationTracker.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Ids are kept across starts, so a start without both extras reuses the ids from an
        // earlier one.
        if(intent != null&&intent.hasExtra("id")&&intent.hasExtra("userid")){
            basicInfoId = intent.getStringExtra("id");
            userId = intent.getStringExtra("userid");
        }
        // Built fresh on every start, so each start posts one point.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserID", userId);
        params.put("BasicInfoID", basicInfoId);
        params.put("Coordinates", latitude + "," + longitude);
        uploader.addTrajectoryInfo(0, params);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 实现异步任务结果返回
     */
    @Override
    public void onResult(int taskId, Object results) {
        handler.sendEmptyMessage(1000);
    }

    /**
     * 停止计时器上传坐标的任务
     */
    public void stopUploading() {
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent mIntent = new Intent(this, UpdateLocationService.class);
        // Cancelling matches the scheduled PendingIntent by request code 0 and an intent for this
        // service; extras are ignored in the match, so an alarm scheduled with extras is still
        // cancelled.
        PendingIntent pi = PendingIntent.getService(this, 0, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.cancel(pi);
        stopService(new Intent(this, UpdateLocationService.class));
    }

    /**
     * 实现实时位置回调
     */
    @Override
    public void onLocationChanged(BDLocation location) {
        // Only stores the fix; the upload waits for the next onStartCommand.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        LogUtils.d(latitude+"///"+longitude);
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(UpdateLocationService.this, msg);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(String status, String msg) {
        // Other statuses are ignored and the service keeps running.
        if (status.equals("2")) {
            stopUploading();
        }
    }

}
