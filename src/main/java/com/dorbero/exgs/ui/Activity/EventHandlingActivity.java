/*
 * Shows how one event has been processed. The event id from the launch intent and the cached
 * user's id are sent to the server, and the reply becomes a list of process entries for
 * EventHandleAdapter, shown beneath a header with the first entry's parent status name and a 已完成
 * marker. Follow-up reports are turned into extra entries and appended. Entries at positions 6 and
 * 7 are then moved behind a generated end-stage heading. The same request is sent again after a
 * Success reply in onSuccess, or when an EventMessage arrives on the EventBus, so the list follows
 * each change.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.EventHandle;
import com.dorbero.exgs.Data.Bean.ResubmitEvent;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.EventHandleAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.Data.event.EventMessage;
import com.dorbero.exgs.Data.event.EventMessage2;
import com.dorbero.exgs.request.EventHandleModel;
import com.dorbero.exgs.request.SimpleResultRequest;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件处理情况
 *
 */
public class EventHandlingActivity extends BaseActivity implements View.OnClickListener, CodedTaskCallback {
    /**
     * 顶部
     */
    private LinearLayout backButton;
    private TextView titleView;
    /**
     * 事件处理信息
     */
    private ListView eventList;
    /**
     * Inflated once in initViews with the list as parent but not attached; initData adds it as the
     * ListView header before the adapter is set.
     */
    private View headerView;
    /**
     * Cleared on every reply and set to 已完成 only when some entry sits at position 6.
     */
    private TextView statusView;
    private TextView contentView;
    private ImageView foldButton;
    /**
     * Flips on each click of foldButton and decides whether the first six adapter fold flags are
     * set to 1 or reset to 0.
     */
    private int foldState = 0;//0,正常状态，1,合并状态
    /**
     * 适配器
     */
    private EventHandleAdapter adapter;
    /**
     * 网络请求
     */
    private SimpleResultRequest handleTask;
    /**
     * The request this activity issues itself; handleTask is only handed to the adapter.
     */
    private EventHandleModel processTask;
    /**
     * 缓存
     */
    private ACache cache;
    /**
     * 传递过来的事件Id
     */
    private String eventId;
    /**
     * 是否含有进展（由启动参数jinzhan决定，传给适配器）
     */
    private boolean hasProgress = false;

    /**
     * 用户信息
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eventhandling;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.eventhandle_back);
        titleView = findViewById(R.id.eventhandle_title);
        eventList = findViewById(R.id.eventhandle_list);
        // attachToRoot is false because ListView attaches header views itself through
        // addHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_eventhandle_lv_head, eventList, false);
        statusView = headerView.findViewById(R.id.item_eventhandle_head_stata);
        contentView = headerView.findViewById(R.id.item_eventhandle_head_content);
        foldButton = headerView.findViewById(R.id.item_eventhandle_head_zhedie);
        backButton.setOnClickListener(this);
        foldButton.setOnClickListener(this);
        // Paired with the unregister in onDestroy; while registered, each EventMessage triggers a
        // reload in onEventBus.
        EventBus.getDefault().register(this);//注册EventBus
    }

    @Override
    protected void initData() {
        //缓存
        cache = ACache.get(this);
        //接收传输过来的数据
        Intent intent = getIntent();
        // Without this extra eventId stays null and is sent that way as the eventID parameter.
        if (intent.hasExtra("EventId")) {
            eventId = intent.getStringExtra("EventId");
        }
        // Only the presence of the extra matters; its value is never read.
        if (intent.hasExtra("jinzhan")) {
            hasProgress = true;
        }
        // The user must already be cached under UserInfo; a missing object or empty ID opens
        // LoginActivity and stops setup before any request or adapter exists.
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        //网络请求
        handleTask = new SimpleResultRequest(EventHandlingActivity.this, this, "");
        processTask = new EventHandleModel(EventHandlingActivity.this, this, "");
        //添加参数
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("eventID", eventId));
        params.add(new BasicNameValuePair("userID", userInfo.getID()));
        // The reply arrives later in onCodedResult, which fills the adapter created below through
        // setData.
        processTask.fetchGet("http://203.0.113.15:89/api/SystemManage/GetEventDataForProcess", params);
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        eventList.addHeaderView(headerView);
        adapter = new EventHandleAdapter(this, handleTask, userInfo, eventId, hasProgress);
        eventList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eventhandle_back://返回
                // The on-screen back button takes the same path as the back key, so both exits use
                // the slide-out animation.
                onBackPressed();
                break;
            case R.id.item_eventhandle_head_zhedie://折叠展开
                if (foldState == 0) { //折叠
                    foldState = 1;
                    foldButton.setImageResource(R.drawable.icon_zhedie);
                    // Only indices 0 to 5 change. For a 10-slot array, 0–5 become 1 and 6–9 keep
                    // their values; an array shorter than 6 simply ends the loop early.
                    for (int i = 0; i < adapter.foldStates.length; i++) {
                        if (i < 6) {
                            adapter.foldStates[i] = 1;
                        }
                    }
                    // Redraws the rows so the new fold flags take effect.
                    adapter.notifyDataSetChanged();
                } else {  //展开
                    foldState = 0;
                    foldButton.setImageResource(R.drawable.icon_zhankai);
                    for (int i = 0; i < adapter.foldStates.length; i++) {
                        if (i < 6) {
                            adapter.foldStates[i] = 0;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取到服务器数据
     * 处理显示
     *
     * @param taskType  任务类型
     * @param response 数据
     */
    @Override
    public void onCodedResult(int taskType, Object response) {
        // Stays empty unless an entry at position 5 exists; it becomes the status id of every
        // follow-up entry built below.
        String cycleID = "";
        if (response != null) {
            // Only task type 1003 is handled; a null response or another type leaves the list as
            // it is.
            if (taskType == 1003) {
                EventHandle eventHandle = (EventHandle) response;
                titleView.setText(eventHandle.getEventTitle());
                List<EventHandle.EventProcessBean> processList = eventHandle.getEventProcess();
                // A null list becomes an empty one, so follow-up reports can still be appended and
                // shown.
                if (processList == null) {
                    processList = new ArrayList<>();
                }
                if (null != processList && processList.size() > 0) {
                    EventHandle.EventProcessBean firstProcess=processList.get(0);
                    contentView.setText(firstProcess.getBaseStatusParentName());
                    // Reset first, so a reload without a position-6 entry does not keep an earlier
                    // 已完成.
                    statusView.setText("");
                    //取出位置5的状态id
                    for (EventHandle.EventProcessBean entry : processList) {
                        // With several position-5 entries, the last one's status id wins.
                        if (entry.getPosition() == 5) {
                            cycleID = entry.getBaseStatusID();
                        }
                        if (entry.getPosition() == 6) {
                            statusView.setText("已完成");
                        }
                    }
                }
                //添加续报
                List<ResubmitEvent> resubmissions = eventHandle.getResubmitEvents();
                if (null != resubmissions && resubmissions.size() > 0) {
                    for (ResubmitEvent resubmission : resubmissions) {
                        if (resubmission != null) {
                            // Each non-null follow-up becomes an entry whose ID and parent name
                            // are ResubmitEvent, at position 8. Its text is built line by line
                            // below, and optional fields are skipped when empty.
                            EventHandle.EventProcessBean entry = new EventHandle.EventProcessBean();
                            entry.setID("ResubmitEvent");
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("[" + resubmission.getOperatorName() + "]续报:" + "\n");
                            stringBuffer.append(resubmission.getBody() + "\n");
                            stringBuffer.append("通行阻断：" + (resubmission.isTrafficBlock() ? "是" : "否") + "\n");
                            if (!TextUtils.isEmpty(resubmission.getVehicleQueueLength())) {
                                stringBuffer.append("车龙长度：" + resubmission.getVehicleQueueLength() + "Km" + "\n");
                            }
                            if (!TextUtils.isEmpty(resubmission.getRoadLoss())) {
                                stringBuffer.append("路产损失：" + resubmission.getRoadLoss() + "元" + "\n");
                            }
                            if (!TextUtils.isEmpty(resubmission.getExpectedEndTime())) {
                                stringBuffer.append("预计处理时间：" + resubmission.getExpectedEndTime() + "小时" + "\n");
                            }
                            //类型0：人员伤亡
                            if (resubmission.getType() == 0) {
                                if (!TextUtils.isEmpty(resubmission.getDeathToll())) {
                                    stringBuffer.append("死亡人数：" + resubmission.getDeathToll() + "人" + "\n");
                                }
                                if (!TextUtils.isEmpty(resubmission.getSeriousInjuries())) {
                                    stringBuffer.append("重伤人数：" + resubmission.getSeriousInjuries() + "人" + "\n");
                                }
                                if (!TextUtils.isEmpty(resubmission.getMinorInjuries())) {
                                    stringBuffer.append("轻伤人数：" + resubmission.getMinorInjuries() + "人" + "\n");
                                }
                            } else if (resubmission.getType() == 1) {
                                String weatherCondition = resubmission.getWeatherCondition();
                                String weather = "";
                                // Codes are matched with contains, so labels always come out in
                                // the order 0 to 4 (EventSendActivity's check boxes) whatever order
                                // the string lists them. For example, "2,0" gives "雾  雨  ". Each
                                // label is followed by two spaces.
                                if (weatherCondition.contains("0")) {
                                    weather += "雾  ";
                                }
                                if (weatherCondition.contains("1")) {
                                    weather += "风  ";
                                }
                                if (weatherCondition.contains("2")) {
                                    weather += "雨  ";
                                }
                                if (weatherCondition.contains("3")) {
                                    weather += "冰雹  ";
                                }
                                if (weatherCondition.contains("4")) {
                                    weather += "雪  ";
                                }
                                if (!TextUtils.isEmpty(weather)) {
                                    stringBuffer.append("天气情况：" + weather + "\n");
                                }
                                if (!TextUtils.isEmpty(resubmission.getTemperature())) {
                                    stringBuffer.append("温度：" + resubmission.getTemperature() + "℃" + "\n");
                                }
                                if (!TextUtils.isEmpty(resubmission.getVisibility())) {
                                    stringBuffer.append("能见度：" + resubmission.getVisibility() + "m" + "\n");
                                }
                                if (!TextUtils.isEmpty(resubmission.getWind())) {
                                    stringBuffer.append("风力：" + resubmission.getWind() + "级" + "\n");
                                }
                                if (!TextUtils.isEmpty(resubmission.getRainfall())) {
                                    stringBuffer.append("降雨量：" + resubmission.getRainfall() + "mm" + "\n");
                                }
                                if (!TextUtils.isEmpty(resubmission.getSnowfall())) {
                                    stringBuffer.append("降雪量：" + resubmission.getSnowfall() + "mm" + "\n");
                                }
                                // Any freeze value other than the string 0 reads as 是.
                                String freeze = resubmission.getFreeze().equals("0") ? "否" : "是";
                                stringBuffer.append("道路是否结冰：" + freeze + "\n");
                            }
                            String content = stringBuffer.toString();
                            // Every appended line ends with a newline, so only the last one is
                            // dropped: "a\nb\n" becomes "a\nb".
                            if (content.endsWith("\n")) {
                                content = content.substring(0, content.lastIndexOf("\n"));
                            }
                            entry.setBaseStatusName(content);
                            entry.setBaseStatusParentName("ResubmitEvent");
                            entry.setBaseStatusID(cycleID);
                            entry.setPosition(8);//表示续报
                            entry.setStartTime(resubmission.getCreateTime());//续报时间
                            entry.setmDocuments(resubmission.getDocuments());
                            // Follow-ups go after the server's entries in the order the reply
                            // lists them.
                            processList.add(entry);
                        }
                    }
                }
                if (processList != null) {
                    //用于存放第二阶段数据
                    List<EventHandle.EventProcessBean> endStageList = new ArrayList<>();
                    //需要按顺序显示，将事件结束阶段放在最后显示
                    for (int i = 0; i < processList.size(); i++) {
                        EventHandle.EventProcessBean entry = processList.get(i);
                        //第二阶段
                        if (entry.getPosition() == 6 || entry.getPosition() == 7) {
                            processList.remove(entry);
                            endStageList.add(entry);
                            i--;
                        }
                    }
                    // The heading at position 9 is added only when the end stage has entries, and
                    // those entries follow it. The example above ends as [A5,D8,heading,B6,C7].
                    if (null != endStageList && endStageList.size() > 0) {
                        EventHandle.EventProcessBean endStageHeading = new EventHandle.EventProcessBean();
                        endStageHeading.setID("EventProcess2");
                        endStageHeading.setBaseStatusName("2.事件结束阶段");
                        endStageHeading.setBaseStatusParentName("2.事件结束阶段");
                        endStageHeading.setPosition(9);
                        processList.add(endStageHeading);
                        for (EventHandle.EventProcessBean entry : endStageList) {
                            processList.add(entry);
                        }

                    }
                }
                // Replaces the adapter's data with the rebuilt list on every reply, including
                // reloads.
                adapter.setData(processList);
            }
        }
    }

    /**
     * 操作成功的处理方法
     *
     * @param response
     */
    @Override
    public void onSuccess(Object response) {
        String reply = (String) response;
        // Only the exact reply Success counts; any other reply is ignored without a message.
        if (!TextUtils.isEmpty(reply) && reply.equals("Success")) {
            ToastUtil.showToast(this, "操作成功，正在刷新数据...");
            // Other subscribers are told through EventMessage2 with value 1, and this screen
            // reloads right below.
            EventBus.getDefault().post(new EventMessage2(1));
            //重新请求当前事件的处理情况
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("eventID", eventId));
            params.add(new BasicNameValuePair("userID", userInfo.getID()));
            // The same request as in initData; its reply rebuilds the list in onCodedResult.
            processTask.fetchGet("http://203.0.113.15:89/api/SystemManage/GetEventDataForProcess", params);
        }
    }

    /**
     * 错误信息的处理
     *
     * @param code
     * @param msg
     */
    @Override
    public void onFailure(String code, String msg) {
        // The failure message is shown as the request layer gave it.
        ToastUtil.showToast(this, msg);
    }

    //    注销事件总线
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the reload starts from the UI thread just as in initData;
     * it uses the eventId and userInfo set there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage eventMessage) {
        //收到通知后重新请求处理情况
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("eventID", eventId));
        params.add(new BasicNameValuePair("userID", userInfo.getID()));
        processTask.fetchGet("http://203.0.113.15:89/api/SystemManage/GetEventDataForProcess", params);
    }

}
