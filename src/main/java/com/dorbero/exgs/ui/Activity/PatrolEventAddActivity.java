/*
 * Collects a patrol event (type, title, content, images, videos) and submits it through PatrolApi,
 * with this activity as the ViewCallback that receives every response. initData requests the type
 * list at startup, and onResult turns the reply into an OptionPicker whose chosen index sets
 * eventTypeId. Images arrive through galleryCallback after compression into tempDir, and videos
 * arrive in onActivityResult from a system content picker. The confirm button checks the form and
 * sends everything at once. On success the activity posts a PatrolEventAddedEvent on EventBus and
 * closes.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.qqtheme.framework.picker.OptionPicker;

import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.PatrolEventType;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Data.event.PatrolEventAddedEvent;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.Utils.CompressImage;
import com.dorbero.exgs.adapter.HighwayGridAdapter;
import com.dorbero.exgs.adapter.VideoThumbAdapter;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.PatrolApi;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.MyGridView;
import com.dorbero.exgs.ui.View.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form for adding a patrol event: type, title, content, up to 8 images and up to 4 videos. Request
 * id 0 loads event types and request id 1 submits the event; onResult branches on these ids.
 */
public class PatrolEventAddActivity extends BaseActivity implements View.OnClickListener, ViewCallback {
    private LinearLayout backLayout;
    private LinearLayout typeLayout;
    private LinearLayout imageLayout;
    private LinearLayout videoLayout;
    private TextView typeText;
    private TextView confirmText;
    private EditText titleEdit;
    private EditText contentEdit;
    private MyGridView imageGrid;
    private MyGridView videoGrid;

    /**
     * Compressed image files to upload, and also the list shown by imageAdapter, so grid positions
     * match its indexes; galleryCallback keeps it at 8 or fewer.
     */
    private ArrayList<File> imageFiles;
    /**
     * File-system paths of chosen videos, with at most 4 and no repeated path; they become File
     * objects only at submit time.
     */
    private ArrayList<String> videoPaths;

    /**
     * Same order as the name list handed to the picker, so a picked index can be looked up here
     * directly.
     */
    ArrayList<PatrolEventType> eventTypes;

    private HighwayGridAdapter imageAdapter;
    private VideoThumbAdapter videoAdapter;

    /**
     * Taken from the "id" intent extra; if the extra is absent it stays null and is still put into
     * the request as BasicInfoID.
     */
    private String basicInfoId;
    /**
     * Empty until the type list loads, and while empty the confirm button refuses to submit.
     */
    private String eventTypeId;

    private OptionPicker typePicker;

    private PatrolApi presenter;
    private Dialog loadingDialog;

    private ACache cache;
    private UserInfo userInfo;

    /**
     * Builds the picker from display names only; onOptionPicked maps the chosen index back through
     * eventTypes, so list must be built in eventTypes order, as onResult does.
     */
    private void showTypePicker(ArrayList list) {
        typePicker = new OptionPicker(this, list);
        typePicker.setOffset(1);
        typePicker.setSelectedIndex(1);
        typePicker.setTextSize(15);
        typePicker.setTopLineColor(getResources().getColor(R.color.litter_green));
        typePicker.setTextColor(getResources().getColor(R.color.main_textblack));
        typePicker.setCancelText("取消");
        typePicker.setCancelTextColor(getResources().getColor(R.color.gre_deep));
        typePicker.setSubmitText("确定");
        typePicker.setSubmitTextColor(getResources().getColor(R.color.main_green));
        typePicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                typeText.setText(item);
                eventTypeId = eventTypes.get(index).getID();
            }
        });
    }

    @Override
    public void onResult(int id, Object object) {
        // Replaces any earlier types with the response, which is cast to an ArrayList of
        // PatrolEventType, then rebuilds the name list in the same order for the picker.
        if (id == 0) {
            eventTypes.clear();
            eventTypes.addAll((ArrayList) object);
            ArrayList<String> list = new ArrayList<>();
            for (PatrolEventType patrolEventType : eventTypes) {
                list.add(patrolEventType.getName());
            }
            showTypePicker(list);
            // The first type is preselected so the form can be submitted without opening the
            // picker; an empty response leaves eventTypeId unset and confirm shows the
            // missing-type message.
            if (eventTypes != null && eventTypes.size() > 0) {
                typeText.setText(list.get(0));
                eventTypeId = eventTypes.get(0).getID();
            }
        } else if (id == 1) {
            onMessage("新增成功！");
            EventBus.getDefault().post(new PatrolEventAddedEvent(""));
            finish();
        }
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onError(String type, String error) {

    }

    @Override
    public void onComplete() {
        presenter.cancel();
    }

    @Override
    public void onStart() {
        if (startsActivity()) return;
        if (loadingDialog != null) {
            loadingDialog.show();
        }

    }

    @Override
    public void onFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_event_add;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.patroleventadd_back);
        typeLayout = findViewById(R.id.patroleventadd_leixing_ll);
        typeText = findViewById(R.id.patroleventadd_leixing_tv);
        confirmText = findViewById(R.id.patroleventadd_confire);
        titleEdit = findViewById(R.id.patroleventadd_biaoti_et);
        contentEdit = findViewById(R.id.patroleventadd_neirong_et);
        imageLayout = findViewById(R.id.patroleventadd_tupian_ll);
        videoLayout = findViewById(R.id.patroleventadd_shipin_ll);
        imageGrid = findViewById(R.id.patroleventadd_grid_tupian);
        videoGrid = findViewById(R.id.patroleventadd_grid_shipin);

        backLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // basicInfoId is only assigned when the extra is present.
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            basicInfoId = intent.getStringExtra("id");
        }

        // The lists must exist before the adapters, click listeners and callbacks below touch
        // them.
        imageFiles = new ArrayList<>();
        videoPaths = new ArrayList<>();
        eventTypes = new ArrayList<>();

        // Passing this twice makes the activity both the context and the receiver of onResult,
        // onMessage, onStart and onFinish.
        presenter = new PatrolApi(this, this);
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
        cache = ACache.get(this);
        // Cached login record; its ID is sent as UserID when the event is submitted.
        userInfo = (UserInfo) cache.getAsObject("UserInfo");

        imageAdapter = new HighwayGridAdapter(this);
        videoAdapter = new VideoThumbAdapter(this);
        imageGrid.setAdapter(imageAdapter);
        videoGrid.setAdapter(videoAdapter);

        // Tapping a thumbnail removes it. The position indexes imageFiles directly, which holds
        // because the adapter is always fed this same list.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                imageFiles.remove(position);
                imageAdapter.setData(imageFiles);
            }
        });

        // Same remove-and-refresh pattern as the image grid, indexing videoPaths by grid position.
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                videoPaths.remove(position);
                videoAdapter.setData(videoPaths);
            }
        });

        // Request id 0 must match the branch in onResult that fills the type list.
        presenter.getEventTypes(true, 0, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1100 is the request code used when the video picker is launched from onClick.
        if (requestCode == 1100) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    ContentResolver resolver = getContentResolver();
                    // A null projection returns every column the provider offers, which is why the
                    // path column is looked up by name below.
                    Cursor cursor = resolver.query(uri, null, null, null, null);
                    // The path is read by its column name; providers order their columns differently.
                    if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Video.Media.DATA) < 0) {
                        ToastUtil.showToast(PatrolEventAddActivity.this, "无法读取该视频！");
                        return;
                    }
                    // Columns 0, 2 and 3 are read by position and used only for the log line.
                    String videoId = cursor.getString(0);
                    String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    LogUtils.d("number=" + videoId + "v_path=" + videoPath + "v_size=" + cursor.getString(2) + "v_name=" + cursor.getString(3));

                    // The check counts the new video first, so with 4 already held 4 + 1 = 5 > 4
                    // and the pick is rejected.
                    if (videoPaths.size() + 1 > 4) {
                        ToastUtil.showToast(PatrolEventAddActivity.this, "单次最多上传4段视频！");
                    } else {
                        // Duplicates are detected by exact path string, so the same file picked
                        // twice is refused.
                        if (!videoPaths.contains(videoPath)) {
                            videoPaths.add(videoPath);
                            videoAdapter.setData(videoPaths);
                        } else {
                            ToastUtil.showToast(PatrolEventAddActivity.this, "已选择该视频！");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Closes with only a slide-out exit animation, matching the back button in onClick.
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.patroleventadd_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.patroleventadd_leixing_ll:
                // The type picker exists only after the tag 0 response.
                if (typePicker != null) {
                    typePicker.show();
                }
                break;
            case R.id.patroleventadd_tupian_ll:
                // Request code 0 with a selection cap of 8 per pick; the combined total across
                // picks is enforced in galleryCallback.
                GalleryFinal.openGalleryMuti(0, 8, galleryCallback);
                break;
            case R.id.patroleventadd_shipin_ll:
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 1100);
                break;
            case R.id.patroleventadd_confire:
                // Checks run in order type, title, content, and only the first failure is shown;
                // TextUtils.isEmpty tests length only, so text made of spaces passes.
                if (TextUtils.isEmpty(eventTypeId)) {
                    onMessage("未获取到事件类型！");
                } else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                    onMessage("请填写事件标题！");
                } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    onMessage("请填写事件内容！");
                } else {
                    // Form fields go as string parameters, while images and videos are sent as
                    // separate file lists.
                    final Map<String, String> map = new HashMap<>();
                    map.put("UserID", userInfo.getID());
                    map.put("BasicInfoID", basicInfoId);
                    map.put("EventType", eventTypeId);
                    map.put("Title", titleEdit.getText().toString());
                    map.put("Content", contentEdit.getText().toString());

                    ArrayList<File> videos = new ArrayList<>();
                    for (String path : videoPaths) {
                        videos.add(new File(path));
                    }

                    // Request id 1 sends the success reply to the id == 1 branch of onResult.
                    presenter.addEventInfo(1, map, imageFiles, videos);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Directory on external storage where compressed copies are written, set when the activity
     * object is constructed.
     */
    String tempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempfile/";
    GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            LogUtils.d(resultList);
            // The whole batch is accepted or rejected: with 6 images held and 3 picked, 6 + 3 = 9
            // > 8 and none are added; picks that turn out to be duplicates still count toward this
            // check.
            if (imageFiles.size() + resultList.size() > 8) {
                ToastUtil.showToast(PatrolEventAddActivity.this, "单次最多上传8张图片！");
            } else {
                for (PhotoInfo image : resultList) {
                    File original = new File(image.getPhotoPath());
                    // Each photo is compressed into tempDir under its original file name, and
                    // contains compares File paths, so a compressed file whose path is already
                    // listed is not added again.
                    File compressed = CompressImage.getSmallFile(image.getPhotoPath(), tempDir, original.getName());

                    if (!imageFiles.contains(compressed)) {
                        imageFiles.add(compressed);
                    }
                }
                imageAdapter.setData(imageFiles);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };
}
