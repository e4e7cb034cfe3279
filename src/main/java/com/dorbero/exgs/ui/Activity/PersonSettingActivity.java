/*
 * Shows the cached user's avatar, phone numbers, email and two notification toggles, lets the user
 * pick a new avatar, and uploads the edited details as one multipart request. initData reads the
 * UserInfo cached under "UserInfo" into the views bound by initViews. pickCallback compresses the
 * chosen photo into avatarFile, which the modify click sends together with the text fields. A
 * successful response replaces the cached UserInfo and posts a RefreshEvent. checkUpdate asks the
 * server for its latest app version, compares it with the installed version name and reports the
 * result in versionText.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Data.event.RefreshEvent;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.Utils.CompressImage;
import com.dorbero.exgs.Utils.update.UpdateAgent;
import com.dorbero.exgs.Utils.update.UpdateInfo;
import com.dorbero.exgs.Utils.update.UpdateManager;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.callback.MultipartRequest;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 个人设置界面
 */
public class PersonSettingActivity extends BaseActivity implements View.OnClickListener,CodedTaskCallback {
    private LinearLayout backLayout,imgSettingLayout,passwordLayout,versionLayout;
    private TextView modifyText,versionText;
    private ToggleButton warnToggle,eventToggle;
    private SimpleDraweeView avatarView;
    private EditText phoneEdit,mobilePhoneEdit,mailEdit;
    private ACache cache;
    private UserInfo userInfo;
    private Dialog loadingDialog;
    /**
     * Stays null until a photo is picked, and is handed to MultipartRequest as the "Profile" part
     * either way.
     */
    private File avatarFile = null;
    /**
     * versionName is the installed version, read in initData; latestVersion is written by the
     * update parser and read by the UI runnable it posts.
     */
    private String versionName,latestVersion = null;
    /**
     * Compressed copies of picked photos are written here, under the file name of the original
     * photo.
     */
    String tempDir =  Environment.getExternalStorageDirectory().getAbsolutePath()+ "/tempfile/";

    /**
     * A failed pick does nothing, so the current avatar preview and avatarFile stay as they were.
     */
    GalleryFinal.OnHanlderResultCallback pickCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> list) {
            LogUtils.d(list);
            if (list!=null&&list.size()>0) {
                PhotoInfo photo = list.get(0);
                avatarView.setImageURI(Uri.parse("file://"+ list.get(0).getPhotoPath()));
                File file = new File(list.get(0).getPhotoPath());
                avatarFile = CompressImage.getSmallFile(photo.getPhotoPath(),tempDir,file.getName());
            }
        }
    };

    /**
     * These three callbacks do no work; the profile update reports its result through the Volley
     * listeners built in onClick.
     */
    @Override
    public void onCodedResult(int requestCode, Object obj) {

    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onFailure(String err, String msg) {

    }


    //检测更新
    public void checkUpdate(boolean isManual, boolean verify, final boolean isForce, final boolean isSilent, final boolean isIgnorable, int notifyId) {
        //设置url，使用自定义Parser
        LogUtils.d("checkUpdate");
        // Of the parameters, isManual and notifyId configure the manager, and isForce, isSilent
        // and isIgnorable are copied onto the parsed UpdateInfo. Page-level UI changes go through
        // runOnUiThread because the parser hands the version comparison to the UI thread instead
        // of touching views itself.
        UpdateManager.create(this)
                .setUrl("http://203.0.113.15:89/api/CMSData/GetLastApp")
                .setManual(isManual)
                .setNotifyId(notifyId)  // 设置自定义的notificationId
                .setParser(new UpdateAgent.InfoParser() {
                    @Override
                    public UpdateInfo parse(String source) {
                        LogUtils.d(source);
                        // An empty body, IsSuccess false, or a missing or JSON-null Data all end
                        // in the null return below, which UpdateManager receives as "no info".
                        if (!TextUtils.isEmpty(source)) {
                            JsonObject object = new JsonParser().parse(source).getAsJsonObject();
                            if (object.get("IsSuccess").getAsBoolean()) {
                                if (object.has("Data") && !object.get("Data").isJsonNull()) {
                                    JsonObject data = object.get("Data").getAsJsonObject();
                                    // Gson maps the fields of the Data object onto a new
                                    // UpdateInfo.
                                    UpdateInfo info = new Gson().fromJson(data, new TypeToken<UpdateInfo>() {
                                    }.getType());
                                    LogUtils.d(info);
                                    // Kept in a field so the runnable below can compare it with
                                    // the installed versionName.
                                    latestVersion = info.versionName;
                                    final UpdateInfo finalInfo = info;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Plain string equality decides whether an update
                                            // exists. For example, installed "1.0" against server
                                            // "1.0" shows the up-to-date text and sets hasUpdate
                                            // false; against "1.0.1", or against any other
                                            // differing string, it shows the new-version text and
                                            // sets hasUpdate true.
                                            if(versionName.equals(latestVersion)){
                                                versionText.setText("当前版本v"+versionName+"已是最新版本");
                                                finalInfo.hasUpdate = false;
                                            }else{
                                                versionText.setText("当前版本v"+versionName + "  已有新版本v"+latestVersion+"可供更新");
                                                finalInfo.hasUpdate = true;
                                            }
                                        }
                                    });
                                    // The server returns a relative path; prefixing the server
                                    // base turns it into a full download URL.
                                    info.url = "http://203.0.113.15:89/" + info.url;
                                    info.isForce = isForce;
                                    info.isIgnorable = isIgnorable;
                                    info.isSilent = isSilent;
                                    // Every update found through this screen is set to install
                                    // automatically once downloaded.
                                    info.isAutoInstall = true;
                                    return info;
                                }
                            }
                        }
                        return null;
                    }
                })
                .check();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_setting;
    }

    @Override
    protected void initViews() {
        // Views are bound here so that initData can fill them and onClick can read them.
        backLayout = findViewById(R.id.personsetting_back);
        modifyText = findViewById(R.id.personsetting_modify);
        imgSettingLayout = findViewById(R.id.personsetting_imgSetting);
        passwordLayout = findViewById(R.id.personsetting_psw);
        versionLayout = findViewById(R.id.personsetting_vesion);
        avatarView = findViewById(R.id.personsetting_img);
        phoneEdit = findViewById(R.id.personsetting_phone);
        mobilePhoneEdit = findViewById(R.id.personsetting_mobilephone);
        mailEdit = findViewById(R.id.personsetting_mail);
        warnToggle = findViewById(R.id.personsetting_notice1);
        eventToggle = findViewById(R.id.personsetting_notice2);

        versionText = findViewById(R.id.personsetting_vesionTv);

        backLayout.setOnClickListener(this);
        modifyText.setOnClickListener(this);
        imgSettingLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);

        // These are static settings on UpdateManager, so they stay in force for every later check,
        // including checks made from other screens.
        UpdateManager.setDebuggable(false);
        UpdateManager.setWifiOnly(false);


    }


    @Override
    protected void initData() {
        cache = ACache.get(this);
        // Null when nothing is cached. The fields then stay empty and the modify click refuses to
        // send.
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        try {
            // If the package lookup fails, versionName stays null.
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (userInfo!=null) {
            // The profile value is a server-relative path, so the server base is prepended before
            // loading.
            avatarView.setImageURI(Uri.parse("http://203.0.113.15:89/" + userInfo.getProfile()));
            mobilePhoneEdit.setText(userInfo.getMobilePhone());
            phoneEdit.setText(userInfo.getLandlineTelephone());
            mailEdit.setText(userInfo.getEmail());
            // The server uses 0 for on and 1 for off. Any other value leaves the toggle in its
            // layout default. onClick sends the same mapping back.
            if (userInfo.getEventMsg()==0) eventToggle.setChecked(true);
            else if (userInfo.getEventMsg()==1) eventToggle.setChecked(false);
            if (userInfo.getWarnMsg()==0) warnToggle.setChecked(true);
            else if (userInfo.getWarnMsg()==1) warnToggle.setChecked(false);
        }
        // Created once and reused for every modify request; both response listeners dismiss it.
        loadingDialog = LoadingDialogs.createLoadingDialog(this, "");
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.personsetting_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.personsetting_imgSetting:
                // Request code 0 opens the single-photo picker; the result arrives in
                // pickCallback.
                GalleryFinal.openGallerySingle(0, pickCallback);
                break;
            case R.id.personsetting_psw:
                Intent intent = new Intent(this,UpdatePsdActivity.class);
                startActivity(intent);
                // This screen is closed, so leaving the password screen does not return here.
                finish();
                break;
            case R.id.personsetting_vesion:
                // A manual check that is not forced, not silent and can be ignored, using 998 as
                // the notification id.
                checkUpdate(true,true,false,false,true,998);
                break;
            case R.id.personsetting_modify:
                if (userInfo == null) {
                    ToastUtil.showToast(this, "登录信息已过期，请重新登录！");
                    break;
                }
                // Shown before the request is queued; the success and error listeners both dismiss
                // it.
                loadingDialog.show();
                HashMap<String, String> textParams = new HashMap<String, String>();
                textParams.put("UserID",userInfo.getID());
                textParams.put("LandlineTelephone",phoneEdit.getText().toString());
                textParams.put("MobilePhone",mobilePhoneEdit.getText().toString());
                textParams.put("Email",mailEdit.getText().toString());
                // A checked toggle is sent as "0" and an unchecked one as "1", matching the
                // mapping read in initData.
                textParams.put("WarnMsg",warnToggle.isChecked()?"0":"1");
                textParams.put("EventMsg",eventToggle.isChecked()?"0":"1");

                // Text fields go as form parts, and avatarFile goes under the part name "Profile".
                // The request runs on the app-wide Volley queue.
                ClientApp.getRequestQueue().add(new MultipartRequest(
                        "http://203.0.113.15:89/api/SystemManage/UpdateUserDetails", new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        loadingDialog.dismiss();
                        String rst = (String) response;
                        LogUtils.d("k"+rst+"j");
                        if (!TextUtils.isEmpty(rst)) {
                            JsonObject object = new JsonParser().parse(rst).getAsJsonObject();
                            // On success the server returns the full updated user, which replaces
                            // the cached copy. PersonalCenterActivity rereads that cache in
                            // onResume, and RefreshEvent("1") notifies EventBus subscribers.
                            if (object.get("IsSuccess").getAsBoolean()) {
                                JsonObject data = object.get("Data").getAsJsonObject();
                                UserInfo info = new Gson().fromJson(data,new TypeToken<UserInfo>(){}.getType());
                                cache.put("UserInfo",info);
                                ToastUtil.showToast(PersonSettingActivity.this,"修改成功！");
                                EventBus.getDefault().post(new RefreshEvent("1"));
                            } else {
                                // A failure without an ErrMessage field shows no message.
                                if (object.has("ErrMessage")) {
                                    ToastUtil.showToast(PersonSettingActivity.this, object.get("ErrMessage").getAsString());
                                }
                            }
                        }else{
                            // An empty response body is reported the same way as a network error.
                            ToastUtil.showToast(PersonSettingActivity.this,"网络异常，修改失败！");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadingDialog.dismiss();
                        // A transport failure only logs and shows the toast; the entered values
                        // stay in the fields for a retry.
                        LogUtils.e(volleyError.getMessage());
                        ToastUtil.showToast(PersonSettingActivity.this,"网络异常，修改失败！");
                    }
                }, "Profile", avatarFile, textParams));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
