/*
 * Exercises the WebView screen for one OA task. It first loads the URL1 login page, switches to
 * URL2 after a delay, and exposes JavaScript bridges named uexFileMgr and uexUploaderMgr, which
 * the test calls directly. The file bridge starts a content chooser; the result fed back points to
 * a file in the cache directory, which the uploader bridge then sends, ending in a success toast.
 * The second test passes an alert to the chrome client and checks that the dialog's negative
 * button cancels the JsResult.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TodoDetailsActivityTest {

    @Test
    public void loadsTheOaPageThenTheFormAndUploadsThePickedFile() throws Exception {
        Backend.start();
        String url1 = "http://intranet.example/oa/login/loginform_mobile.jsp?username=zhangwei&password=oa123&autoLogin=1"
                + "&login=true&jsppage=swMobile&id=T1&flowid=FL1&taskid=TK1&winName=index";
        String url2 = "http://intranet.example/oa/modules/mobile/swMobile.action?command=open&id=T1&flowid=FL1&taskid=TK1&winName=index";
        TodoDetailsActivity activity = Robolectric.buildActivity(TodoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TodoDetailsActivity.class)
                        .putExtra("URL1", url1).putExtra("URL2", url2)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.todoDetails_webview);
        ShadowWebView page = shadowOf(webView);
        // Right after setup(), only URL1 has been loaded.
        assertEquals(url1, page.getLastLoadedUrl());
        // Advancing the main looper's clock by three seconds runs the delayed step that loads
        // URL2.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(url2, page.getLastLoadedUrl());

        // the page's file button, then the picked file, then its upload button
        ((TodoDetailsActivity.UexFileMgrHook) page.getJavascriptInterface("uexFileMgr")).explorer("");
        // The file bridge starts a chooser for a result; that pending intent is what receiveResult
        // answers below.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // A real file in the cache directory is written, so the uploader can open it through its
        // file Uri.
        File file = new File(activity.getCacheDir(), "意见.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("同意".getBytes("UTF-8"));
        }
        // receiveResult passes RESULT_OK and the file Uri to the activity as if the chooser had
        // returned.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        ((TodoDetailsActivity.UexUploaderMgrHook) page.getJavascriptInterface("uexUploaderMgr"))
                .createUploader("cb", "http://intranet.example/oa/UploadServlet");
        // The upload finishes asynchronously; the success toast is the only signal checked.
        Backend.await(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancellingThePagesAlertAnswersIt() {
        Backend.start();
        TodoDetailsActivity activity = Robolectric.buildActivity(TodoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TodoDetailsActivity.class)
                        .putExtra("URL1", "http://intranet.example/oa/login/loginform_mobile.jsp").putExtra("URL2", "about:blank")).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.todoDetails_webview);
        // A bare JsResult is enough here, because its shadow records whether cancel() was called.
        JsResult result = new JsResult(null);
        // the WebView hands the page's alert() to the chrome client and waits for the result's answer
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, "about:blank", "确认办理？", result);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs anything the button click posted before the cancel is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(result).wasCancelled());
    }
}
