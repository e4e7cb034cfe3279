/*
 * Plays an event's video attachment, passed in as a serialized FileInfo, from a videoTemp folder
 * under the disk cache directory. A file with that name already in the folder plays at once.
 * Otherwise OkHttp downloads it on a background thread and writes it chunk by chunk, and a
 * main-thread Handler receives progress, failure and completion as messages 1, 2 and 3. Completion
 * hides the progress bar and starts VlcVideoView playback. onDestroy cancels requests tagged with
 * this activity and releases the player, and the Handler skips playback once the player is gone.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.videolan.vlc.VlcVideoView;

public class EventVideoPlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回
     */
    private LinearLayout backView;
    /**
     * 视频播放控件
     */
    private VlcVideoView videoView;
    private EventInfo.FileInfo fileInfo;
    /**
     * 进度
     */
    private TextView progressText;
    private LinearLayout progressLayout;
    ProgressBar progressBar;
    /**
     * Set in initData before any download starts; it ends with a slash so a file name can be
     * appended directly.
     */
    private String cacheDir = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_video_play;
    }

    @Override
    protected void applyEnterAnimation() {
        super.applyEnterAnimation();
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.eventvideo_back);
        progressText = findViewById(R.id.eventvideo_ProgressText);
        progressBar = findViewById(R.id.eventvideo_Progress);
        progressLayout = findViewById(R.id.eventvideo_ProgressLL);
        videoView = findViewById(R.id.VlcPlayer);
        backView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The rest of initData reads fileInfo, so the launch intent must carry this extra.
        if (intent.hasExtra("FileInfo")) {
            fileInfo = (EventInfo.FileInfo) intent.getSerializableExtra("FileInfo");
        }
        cacheDir = FileUtils.getDiskCacheDir(this)+"/videoTemp/";
        File file = new File(cacheDir + fileInfo.getFileName());
        // The canonical-path check stops a file name with path parts such as ../ from resolving to
        // a file outside the cache folder.
        if (file.exists() && isInCacheDir(file)) {
            progressLayout.setVisibility(View.GONE);
            playVideo();
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            // The relative file path from FileInfo is appended to the server root.
            String url="http://203.0.113.15:89/" + fileInfo.getFilePath();
            downloadFile(url, fileInfo.getFileName());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eventvideo_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private Request currentRequest;

    private void downloadFile(String url, final String fileName) {
        // The tag lets client.cancel(this) in onDestroy find this call.
        currentRequest = new Request.Builder().url(url).tag(this)
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread, so every UI change goes through
        // handler.
        client.newCall(currentRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.d("h_bl", "onFailure");
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // an error page is no video: reported as message 2, nothing cached
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // Creates the cache folder on first use, before any file is written into it.
                    File file = new File(cacheDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File newFile = new File(cacheDir, fileName);
                    if (!isInCacheDir(newFile)) {
                        throw new IOException("invalid file name: " + fileName);
                    }
                    fos = new FileOutputStream(newFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of contentLength written so far: 1,024,000 of 2,048,000 bytes
                        // gives 50. One message is posted per read of up to 2048 bytes.
                        int progress = (int) (sum * 1.0f / total * 100);
                        Log.d("h_bl", "progress=" + progress);
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = progress;
                        handler.sendMessage(msg);
                    }
                    fos.flush();
                    Log.d("h_bl", "文件下载成功");
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Log.d("h_bl", "文件下载失败");
                    // A partly written file would pass for a cached video on the next open.
                    if (fos != null) {
                        // fos is non-null only once the file has been opened, so nothing is
                        // deleted when the failure came earlier.
                        new File(cacheDir, fileName).delete();
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } finally {
                    // Close errors are ignored, because the outcome has already been reported to
                    // the handler.
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                }
            }
        });
    }

    /**
     * Created during construction on the main thread, so messages run there. Message 1 carries the
     * percent in arg1, 2 means failure and 3 means done.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    int progress = msg.arg1;
                    progressBar.setProgress(progress);
                    progressText.setText(progress + "%");
                    break;
                case 2:
                    // The progress layout stays visible so the failure text remains on screen.
                    progressText.setText("文件下载失败");
                    break;
                case 3:
                    progressText.setText("文件下载成功");
                    progressLayout.setVisibility(View.GONE);
                    //视频自动播放 (not once onDestroy has let go of the player)
                    if (videoView != null) {
                        playVideo();
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    OkHttpClient client = new OkHttpClient();

    /**
     * The trailing separator stops a sibling folder such as videoTempX from matching the prefix,
     * and an IOException during canonicalisation counts as outside.
     */
    private boolean isInCacheDir(File file) {
        try {
            String base = new File(cacheDir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void playVideo() {
        videoView.setFitsSystemWindows(true);
        videoView.setKeepScreenOn(true);
       // The path is built the same way as the file checked and written above.
       videoView.startPlay(cacheDir+fileInfo.getFileName());
    }

    @Override
    protected void onDestroy() {
        if (client != null) {
            // Cancels the download tagged with this activity, if any.
            client.cancel(this);
        }
        // The player is released and then nulled, which the handler checks before starting
        // playback.
        videoView.onDestory();
        videoView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
