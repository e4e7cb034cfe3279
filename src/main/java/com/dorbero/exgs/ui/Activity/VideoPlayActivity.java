/*
 * Shows one camera's details and plays its live stream through a VLC view. The camera arrives
 * either as a serialized Monitor extra or as an id that is fetched from the server. Either way it
 * goes to loadThumbnail, which refreshes the snapshot and requests the stream address, and to
 * showMonitorInfo, which fills the labels. Every network answer returns through onCodedResult,
 * keyed by a numeric type, so request and reply are matched only by that number. Playback starts
 * when the user taps play, and only if the stream address has already arrived; isPortrait records
 * whether the screen is in fullscreen landscape.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.util.DensityUtil;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.Data.Bean.DeviceGroup;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.Utils.Constant;
import com.dorbero.exgs.request.CameraInfoCallback;
import com.dorbero.exgs.request.SuccessMessageRequest;
import com.dorbero.exgs.request.DeviceGroupModel;
import com.dorbero.exgs.request.MonitorDetailRequest;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.videolan.vlc.VlcVideoView;
import org.videolan.vlc.listener.MediaListenerEvent;

/**
 * The activity is itself the listener for clicks, for the three request objects built in initData,
 * and for VLC player events, so all replies and playback states land in the methods below.
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener, CodedTaskCallback, MediaListenerEvent {
    private LinearLayout backLayout;
    private TextView cameraCodeText;
    private TextView roadText;
    private TextView groupText;
    private Monitor monitor;
    /**
     * Holds the reply to the open-stream request (type 1025); only its "TargetUrl" entry is read.
     */
    private HashMap<String, String> streamInfo;
    private SuccessMessageRequest closeStreamTask;
    private CameraInfoCallback streamRequestTask;
    private TextView loadingText;
    private ACache cache;
    private ArrayList<DeviceGroup> deviceGroups;
    private MonitorDetailRequest deviceRequestTask;
    private UserInfo userInfo;
    private LinearLayout infoLayout;
    private RelativeLayout titleLayout;
    private FrameLayout contentLayout;
    private ImageView fullscreenButton;
    private TextView picButton;
    private TextView videoButton;
    private SimpleDraweeView thumbnailView;
    /**
     * Stays null until a 1025 reply carries a non-empty TargetUrl, and onClick refuses to play
     * while it is empty.
     */
    private String targetUrl; // 视频地址
    private VlcVideoView vlcPlayer; // VLC
    private LinearLayout exitFullscreenLayout;
    private ImageView playIcon;
    /**
     * True in the normal layout and false after enterFullscreen; both the fullscreen button and
     * onBackPressed branch on it.
     */
    private boolean isPortrait = true;

    /**
     * A null monitor does nothing. The group name comes from the cached list; if that list is
     * missing or empty, a group request is sent instead, and its 1028 reply only fills the cache.
     * So the group label stays blank on this call and is filled only when this method runs again
     * later.
     */
    private void showMonitorInfo(Monitor monitor) {
        if (monitor == null) {
            return;
        }
        // Returns null when nothing is cached under this key, which the check below treats the
        // same as an empty list.
        deviceGroups = (ArrayList<DeviceGroup>) cache.getAsObject("DeviceGroupList0");
        if (deviceGroups == null || deviceGroups.size() <= 0) {
            DeviceGroupModel deviceGroupRequest = new DeviceGroupModel(this, this);
            List<NameValuePair> params = new ArrayList();
            // userInfo is loaded from the cache in initViews; signed out, the userID is empty.
            params.add(new BasicNameValuePair("userID", userInfo == null ? "" : userInfo.getID()));
            params.add(new BasicNameValuePair("type", "0"));
            String url = "http://203.0.113.15:89/api/SystemManage/GetDeviceGroups";
            deviceGroupRequest.fetchGet(url, params);
        } else {
            // The loop does not stop at the first match, so if several groups share the ID, the
            // last one sets the label.
            for (DeviceGroup deviceGroup : deviceGroups) {
                if (deviceGroup.getID().equals(monitor.getGroupID())) {
                    groupText.setText("管理站点： " + deviceGroup.getName());
                }
            }
        }
        cameraCodeText.setText("视频名称： " + monitor.getName());
        roadText.setText("所属路段： " + monitor.getRoadNumber());
    }

    /**
     * Sets or clears FLAG_FULLSCREEN with OR and AND-NOT on the existing attribute flags, so other
     * window flags are kept. FLAG_LAYOUT_NO_LIMITS lets the content extend under the system bars
     * while fullscreen.
     */
    private void setFullscreenFlag(boolean value) {
        if (value) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Uses the monitor's unique number, upper-cased, as the cid; callers must have a non-null
     * monitor. The reply arrives as type 1025 and sets targetUrl.
     */
    private void requestPlayUrl() {
        LogUtils.d("获取播放地址");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cid", monitor.getUniqueNumber().toUpperCase()));
        streamRequestTask.fetchGet("http://203.0.113.15:54321/api/v1/gateway/openstream", params);
    }

    /**
     * The snapshot URI is the same for every capture of a camera, so it is evicted from Fresco's
     * memory and disk caches first; otherwise the old cached image would be shown. It also
     * re-requests the play URL, so the snapshot button refreshes the stream address too.
     */
    private void loadThumbnail() {
        if (monitor != null) {
            Uri uri = Uri.parse("http://203.0.113.15:9999/api/v1/capture/getimagebyid?cid="
                    + monitor.getUniqueNumber().toUpperCase());
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromDiskCache(uri);
            thumbnailView.setImageURI(uri);
            requestPlayUrl();
        }
    }


    /**
     * Width and height are swapped because the screen is about to rotate. A portrait screen of
     * 1080×1920 gives the content 1920×1080, which fills the landscape screen. The metrics are
     * read before the orientation request takes effect.
     */
    private void enterFullscreen() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getScreenHeight(this),
                getScreenWidth(this));
        contentLayout.setLayoutParams(layoutParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        infoLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE); // 隐藏标题栏
        // 设置横向全屏
        isPortrait = false;
        fullscreenButton.setImageResource(R.drawable.landscape);
        setFullscreenFlag(true);
        exitFullscreenLayout.setVisibility(View.VISIBLE); // 显示退出全屏按钮
    }

    /**
     * Restores full width and a fixed 300 dp height, converted to pixels for the current density,
     * and undoes each change that enterFullscreen made.
     */
    private void exitFullscreen() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 300));
        contentLayout.setLayoutParams(layoutParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        infoLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE); // 显示标题栏
        // 设置竖向显示
        isPortrait = true;
        fullscreenButton.setImageResource(R.drawable.portrait);
        setFullscreenFlag(false);
        exitFullscreenLayout.setVisibility(View.GONE); // 隐藏退出全屏按钮
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videoplay;
    }

    @Override
    protected void applyEnterAnimation() {
        super.applyEnterAnimation();
    }

    /**
     * Binds views and registers this activity for clicks. It also loads cache and userInfo, which
     * initData and showMonitorInfo read, so it must run before them.
     */
    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.videoplay_back);
        exitFullscreenLayout = findViewById(R.id.videoplay_back2); // 退出全屏按钮
        cameraCodeText = findViewById(R.id.videoplay_bianhao);
        roadText = findViewById(R.id.videoplay_luduan);
        groupText = findViewById(R.id.videoplay_zhandian);
        loadingText = findViewById(R.id.videoplay_loading);
        fullscreenButton = findViewById(R.id.videoplay_quanping);
        infoLayout = findViewById(R.id.videoplay_info);
        titleLayout = findViewById(R.id.videoplay_titlell); // 标题栏覆盖控件
        contentLayout = findViewById(R.id.videoplay_content);
        picButton = findViewById(R.id.videoplay_pic);
        videoButton = findViewById(R.id.videoplay_video);
        playIcon = findViewById(R.id.videoplay_video2);
        thumbnailView = findViewById(R.id.videoplay_img);
        thumbnailView.setDrawingCacheEnabled(false); // 禁用绘图缓存
        vlcPlayer = findViewById(R.id.VlcPlayer);

        backLayout.setOnClickListener(this);
        exitFullscreenLayout.setOnClickListener(this);
        picButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);

        cache = ACache.get(this);
        // Null when no user is cached; initData then refuses to fetch by id.
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
    }

    /**
     * The request objects are created first because loadThumbnail immediately uses
     * streamRequestTask. If both extras are present, both paths run.
     */
    @Override
    protected void initData() {
        streamRequestTask = new CameraInfoCallback(this, this, "");
        closeStreamTask = new SuccessMessageRequest(this, this, "正在关闭视频流...");
        deviceRequestTask = new MonitorDetailRequest(this, this, "");
        Intent intent = getIntent();
        if (intent.hasExtra("Monitor")) {
            monitor = (Monitor) intent.getSerializableExtra("Monitor");
            loadThumbnail();
            showMonitorInfo(monitor);
        }
        // The id path has no monitor yet; its 1029 reply later runs the same loadThumbnail and
        // showMonitorInfo steps.
        if (intent.hasExtra("MonitorId")) {
            if (userInfo != null) {
                String id = intent.getStringExtra("MonitorId");
                List<NameValuePair> params = new ArrayList();
                params.add(new BasicNameValuePair("deviceID", id));
                params.add(new BasicNameValuePair("userID", userInfo.getID()));
                String url = "http://203.0.113.15:89/api/SystemManage/GetDeviceByID";
                deviceRequestTask.fetchGet(url, params);
            } else {
                ToastUtil.showToast(this, "获取用户信息失败，请重新登录！");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only leaves fullscreen. In portrait it cancels queued requests tagged
        // with this activity and closes the stream before closing.
        if (!isPortrait) {
            exitFullscreen();
        } else {
            ClientApp.getRequestQueue().cancelAll(this);
            closeStream();
        }
    }

    /**
     * Asks the gateway to close this camera's stream; its answer (1026) closes the screen.
     */
    private void closeStream() {
        // Without a monitor there is no cid to close, so the screen closes at once with the same
        // slide-out animation used for the 1026 reply.
        if (monitor == null) {
            finish();
            overridePendingTransition(0, R.anim.base_slide_out);
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cid", monitor.getUniqueNumber().toUpperCase()));
        closeStreamTask.fetchGet(Constant.CloseTargetUrl, params);
    }

    @Override
    public void onClick(View view) {
        // Both play controls share one branch. The snapshot and the play icon are hidden before
        // the URL check, so they stay hidden on the toast branch as well.
        switch (view.getId()) {
            case R.id.videoplay_back:
                closeStream();
                break;
            case R.id.videoplay_quanping:
                if (isPortrait) {
                    enterFullscreen();
                } else {
                    exitFullscreen();
                }
                break;
            case R.id.videoplay_back2:
                exitFullscreen();
                break;
            case R.id.videoplay_video2:
            case R.id.videoplay_video:
                thumbnailView.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(targetUrl)) {
                    vlcPlayer.setMediaListenerEvent(this);
                    vlcPlayer.setFitsSystemWindows(true);
                    vlcPlayer.setKeepScreenOn(true);
                    vlcPlayer.startPlay(targetUrl);
                    // Disabling the button after starting stops further taps on it from calling
                    // startPlay again; the play icon is already hidden.
                    videoButton.setEnabled(false);
                } else {
                    ToastUtil.showToast(this, "未能获取到设备，请重试！");
                }
                break;
            case R.id.videoplay_pic:
                if (monitor != null) {
                    loadThumbnail();
                } else {
                    ToastUtil.showToast(this, "未能获取到设备，请重试！");
                }
                break;
        }
    }

    /**
     * Reads the default display's metrics, so the result depends on the current orientation;
     * enterFullscreen relies on it still being portrait.
     */
    public int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void onCodedResult(int type, Object object) {
        if (type == 1025 && object != null) {
            streamInfo = (HashMap<String, String>) object;
            // A reply without a usable TargetUrl leaves any earlier targetUrl unchanged and only
            // shows a toast.
            if (streamInfo != null && !TextUtils.isEmpty(streamInfo.get("TargetUrl"))) {
                targetUrl = streamInfo.get("TargetUrl");
            } else {
                ToastUtil.showToast(this, "视频服务器通讯异常！");
            }
        } else if (type == 1026 && object != null) {
            // The stream-close reply is what actually closes the screen, for both the back button
            // and onBackPressed in portrait.
            finish();
            overridePendingTransition(0, R.anim.base_slide_out);
        } else if (type == 1029 && object != null) {
            monitor = (Monitor) object;
            loadThumbnail();
            showMonitorInfo(monitor);
        } else if (object != null && type == 1028) {
            // Caches the groups only when the list is non-empty; labels are not refreshed here, so
            // the group name appears only on a later showMonitorInfo call.
            deviceGroups = (ArrayList<DeviceGroup>) object;
            if (deviceGroups != null && deviceGroups.size() > 0) {
                cache.put("DeviceGroupList0", deviceGroups);
            }
        }
    }

    @Override
    public void onFailure(String code, String message) {
        // Shows the server's message; the code is not inspected, so a failed close leaves the
        // screen open.
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void eventError(int error, boolean code) {
        loadingText.setText("播放错误 未能连接到视频资源");
    }

    @Override
    public void eventBuffing(int is, float buff) {

    }

    @Override
    public void eventPlay(boolean code) {
        // The loading text is cleared only when playback reports success; a false value keeps the
        // previous text.
        if (code) {
            loadingText.setText("");
        }
    }

    @Override
    public void eventPlayInit(boolean isSuccess) {
        loadingText.setText("正在加载...");
    }

    @Override
    public void eventStop(boolean code) {
        // A true code appends the connection-failure reason; otherwise only "stopped" is shown.
        String reason = "";
        if (code) {
            reason = "  未能连接到视频资源";
        }
        loadingText.setText("已停止播放" + reason);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the VLC player; the method name onDestory is spelled as the player class
        // defines it.
        super.onDestroy();
        vlcPlayer.onDestory();
        vlcPlayer = null;
    }
}
