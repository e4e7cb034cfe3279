/*
 * Shows one information board: its name and road position, the text it currently displays, and a
 * field for sending new text to it. initData reads the cached UserInfo and the MonitorId extra and
 * asks MonitorApi for the device. onResult then chains the calls by the type number passed with
 * each request: type 0 (device loaded) starts the type 2 request for the screen content, and type
 * 2 feeds showInfoBoards. The confirm button sends type 1, and when that result arrives the input
 * is cleared. A single loading dialog is shown in onStart and hidden in onFinish around each
 * request.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.Infoboarddetail;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.MonitorApi;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.MoveTextView;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoBoardDetailActivity extends BaseActivity implements View.OnClickListener, ViewCallback {

    private LinearLayout backLayout;
    private MoveTextView scrollTextView;
    private TextView nameText;
    private TextView roadText;
    private TextView stationText;
    private EditText editText;
    private TextView confirmButton;

    private Dialog loadingDialog;
    private UserInfo userInfo;
    private ACache cache;
    private String monitorId;
    private Monitor monitor;
    private MonitorApi presenter;
    private String editContent;

    /**
     * Fills both views from the board entries. stationText gets each entry's text followed by a
     * blank line, and the scrolling view gets the texts as a list, so entries A and B give
     * "A\n\nB\n\n" and [A, B]. Color, size, mode, speed and delay come from the first entry alone,
     * so the list must not be empty; onResult calls this only when size > 0.
     */
    private void showInfoBoards(ArrayList<Infoboarddetail> infoboarddetails){
        StringBuffer content = new StringBuffer();
        ArrayList<String> contentList = new ArrayList<String>();
        for (Infoboarddetail data: infoboarddetails){
            content.append(data.getText()+"\n\n");
            contentList.add(data.getText());
        }
        int fontColor = infoboarddetails.get(0).getFontColor();
        int fontSize = infoboarddetails.get(0).getFontSize();
        int displayType = infoboarddetails.get(0).getDisplayType();
        int displaySpeed = infoboarddetails.get(0).getDisplaySpeed();
        int displayDelay = infoboarddetails.get(0).getDelayTime();


        // Color codes 1 to 5 pick a fixed color; any other code, including 0, falls back to red,
        // the same as code 1.
        switch (fontColor){
            case 1:
                scrollTextView.setTextColor(Color.RED);
                break;
            case 2:
                scrollTextView.setTextColor(Color.BLUE);
                break;
            case 3:
                scrollTextView.setTextColor(Color.GREEN);
                break;
            case 4:
                scrollTextView.setTextColor(Color.WHITE);
                break;
            case 5:
                scrollTextView.setTextColor(Color.YELLOW);
                break;
            default:
                scrollTextView.setTextColor(Color.RED);
                break;
        }
        // Size codes 1 to 5 map to 16, 24, 32, 48 and 64; an unknown code uses 24, the same as
        // code 2.
        switch (fontSize){
            case 1:
                scrollTextView.setTextSize(16);
                break;
            case 2:
                scrollTextView.setTextSize(24);
                break;
            case 3:
                scrollTextView.setTextSize(32);
                break;
            case 4:
                scrollTextView.setTextSize(48);
                break;
            case 5:
                scrollTextView.setTextSize(64);
                break;
            default:
                scrollTextView.setTextSize(24);
                break;
        }
        // 显示方式
        switch (displayType) {
            // The board's display types and the view's scroll modes are not in the same order:
            // types 0 to 4 map to modes 0, 3, 4, 1 and 2, and an unknown type uses mode 1, the
            // same as type 3.
            case 0:
                scrollTextView.setScrollMode(0);
                break;
            case 1:
                scrollTextView.setScrollMode(3);
                break;
            case 2:
                scrollTextView.setScrollMode(4);
                break;
            case 3:
                scrollTextView.setScrollMode(1);
                break;
            case 4:
                scrollTextView.setScrollMode(2);
                break;
            default:
                scrollTextView.setScrollMode(1);
                break;

        }
        // 显示速度
        switch (displaySpeed) {
            // Speed codes 0 to 3 map to 1, 4, 7 and 10, in steps of three; an unknown code uses 4,
            // the same as code 1.
            case 0:
                scrollTextView.setScrollSpeed(1);
                break;
            case 1:
                scrollTextView.setScrollSpeed(4);
                break;
            case 2:
                scrollTextView.setScrollSpeed(7);
                break;
            case 3:
                scrollTextView.setScrollSpeed(10);
                break;

            default:
                scrollTextView.setScrollSpeed(4);
                break;
        }
        // The delay arrives in seconds and is passed on in milliseconds, so a delay of 5 becomes
        // 5000.
        scrollTextView.setDelayTime(displayDelay * 1000);
        stationText.setText(content.toString());
        scrollTextView.setList(contentList);
    }


    @Override
    public void onResult(int type, Object data) {
        // Each type matches the number passed to the presenter call that produced it: 0 from
        // loadDevice, 1 from updateDevice and 2 from loadInfoboard.
        if (type == 0){
           monitor = (Monitor)data;
            if (monitor != null){
                nameText.setText("情报板名称："+monitor.getName());
                roadText.setText("所属路段：    "+monitor.getRoadNumber() + ":"+monitor.getStake());
                HashMap map = new HashMap();
                map.put("cmd","LoadScreen");
                // The screen content is requested by the monitor's unique number in upper case,
                // not by the MonitorId extra, so this request can only start after the device has
                // loaded; a null monitor stops the chain here.
                map.put("deviceId",monitor.getUniqueNumber().toUpperCase());
                presenter.loadInfoboard(2,map);
            }
        }else if (type == 1){
            ToastUtil.showToast(this,"修改成功！");
            // The field is cleared only when a type 1 result arrives, so typed text stays in place
            // until an update succeeds.
            editText.setText("");
        }else if (type == 2){
            if (data != null) {
                ArrayList<Infoboarddetail> infoboarddetails = (ArrayList<Infoboarddetail>) data;
                if (infoboarddetails != null && infoboarddetails.size() > 0) {
                    showInfoBoards(infoboarddetails);
                }
            }
        }
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onError(String message, String data) {

    }

    @Override
    public void onComplete() {
        presenter.cancel();
    }

    @Override
    public void onStart() {
        if (startsActivity()) return;
        // The dialog reads as uploading, but it is shown for every request, including the device
        // load and the screen load.
        loadingDialog.show();
    }

    @Override
    public void onFinish() {
        loadingDialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_board_detail;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.infoboard_back);
        scrollTextView = findViewById(R.id.infoboard_info);
        nameText = findViewById(R.id.infoboard_name);
        roadText = findViewById(R.id.infoboard_road);
        stationText = findViewById(R.id.infoboard_station);
        editText = findViewById(R.id.infoboard_edit);
        confirmButton = findViewById(R.id.infoboard_confirm);

        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        loadingDialog = LoadingDialogs.createLoadingDialog(this,"正在上传...");
        presenter = new MonitorApi(this,this);
    }

    @Override
    protected void initData() {
        cache = ACache.get(this);
        // userInfo is used without a null check, so this screen needs a cached UserInfo. monitorId
        // stays null when the MonitorId extra is absent, and it is then sent as null.
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        Intent intent = getIntent();
        if (intent.hasExtra("MonitorId")){
            monitorId = intent.getStringExtra("MonitorId");
        }
        HashMap map = new HashMap();
        map.put("userID",userInfo.getID());
        map.put("deviceID",monitorId);
        // Type 0 makes onResult fill the name and road views and start the screen-content request.
        presenter.loadDevice(0,map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        finish();
        // overridePendingTransition comes right after finish, so that this close uses no enter
        // animation and the slide-out exit; the back button in onClick does the same.
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.infoboard_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.infoboard_confirm:
                // Empty input is refused with a toast before any request is made.
                if (TextUtils.isEmpty(editText.getText().toString())){
                    ToastUtil.showToast(this,"请输入修改内容！");
                    return;
                }
                // The update is sent for monitorId, with the text under Describe.
                editContent = editText.getText().toString();
                HashMap map = new HashMap();
                map.put("userID",userInfo.getID());
                map.put("deviceId",monitorId);
                map.put("Describe",editText.getText().toString());
                presenter.updateDevice(1,map);
                break;
        }
    }
}
