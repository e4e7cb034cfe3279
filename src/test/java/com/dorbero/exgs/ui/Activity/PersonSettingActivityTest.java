/*
 * Drives the profile-settings screen under Robolectric through three paths: saving a new phone
 * number together with a picked avatar, pressing modify with nobody signed in, and the version
 * check that offers a new build and starts its download. The first test runs against a server of
 * its own from SignIn.ownServer, and finally always hands it back through SignIn.leave, so the
 * changed profile does not reach other tests. The other two use the shared backend from
 * Backend.start.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.server.BackendServer;
import com.dorbero.exgs.Utils.ACache;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonSettingActivityTest {

    @Test
    public void savesTheProfileAndTheAvatar() throws Exception {
        BackendServer own = SignIn.ownServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            SignIn.as("chenjing", "123456");
            // A 64x64 black JPEG is written into the public Pictures folder so the avatar step
            // that follows has an image on the device to pick.
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "me.jpg"));
            // MainActivity is set up and switched to the tab behind main_tab_rb_d, then paused, so
            // that resuming it later acts as coming back from the settings screen.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.main_tab_rb_d).performClick();
            main.pause();
            PersonSettingActivity screen = Robolectric.buildActivity(PersonSettingActivity.class,
                    new Intent(app, PersonSettingActivity.class)).setup().get();

            screen.findViewById(R.id.personsetting_imgSetting).performClick();
            ((EditText) screen.findViewById(R.id.personsetting_mobilephone)).setText("13911112222");
            // The condition is already true, so this call is there only for whatever Backend.await
            // does before it checks, placed between the avatar pick and the save.
            Backend.await(() -> true);
            screen.findViewById(R.id.personsetting_modify).performClick();

            // The save counts as finished only once its success toast is shown, so the cache and
            // server checks below run only after this wait.
            Backend.await(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
            UserInfo cached = (UserInfo) ACache.get(app).getAsObject("UserInfo");
            assertEquals("13911112222", cached.getMobilePhone());
            // The cached Profile must now hold a server path under Upload/Profile/, which shows
            // the avatar was uploaded and not just kept as a local file.
            assertTrue(cached.getProfile().startsWith("Upload/Profile/"));
            // A fresh login on the server must return the new MobilePhone, so the change was
            // stored on the server and not only in the local cache.
            assertTrue(SignIn.post("http://203.0.113.15:89/api/SystemManage/Login", "username=chenjing&password=123456").contains("\"MobilePhone\":\"13911112222\""));
            // back on the chat tab, the staff list is fetched again
            ACache.get(app).remove("UserInfoList");
            // The cached list was removed just above, so a non-null UserInfoList after resume can
            // only come from a new fetch, and that list must hold the new number.
            main.resume();
            Backend.await(() -> ACache.get(app).getAsObject("UserInfoList") != null);
            assertTrue(((ArrayList<UserInfo>) ACache.get(app).getAsObject("UserInfoList")).stream()
                    .anyMatch(u -> "13911112222".equals(u.getMobilePhone())));
        } finally {
            // Runs even when an assertion fails, so the private server is always handed back.
            SignIn.leave(own);
        }
    }

    @Test
    public void modifyWithNoSignedInUserAsksToSignInAgain() {
        // Nobody is signed in before the screen is built, so the click must stop at the
        // expired-login toast.
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        PersonSettingActivity screen = Robolectric.buildActivity(PersonSettingActivity.class,
                new Intent(app, PersonSettingActivity.class)).setup().get();

        screen.findViewById(R.id.personsetting_modify).performClick();

        assertEquals("登录信息已过期，请重新登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckOffersTheNewVersion() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        SignIn.as("wangqiang", "123456");
        PersonSettingActivity screen = Robolectric.buildActivity(PersonSettingActivity.class,
                new Intent(app, PersonSettingActivity.class)).setup().get();

        screen.findViewById(R.id.personsetting_vesion).performClick();

        // The offer dialog appearing is the sign that the version check has returned; only then
        // does the label show both the current and the offered version.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("当前版本v1.0  已有新版本v9.9.9可供更新",
                ((TextView) screen.findViewById(R.id.personsetting_vesionTv)).getText().toString());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the offer must queue a DownloadManager request; the first row of an
        // unfiltered query has to point at the apk under Upload/App.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> true);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor download = downloads.query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        assertEquals("http://203.0.113.15:89/Upload/App/exgs.apk",
                download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
    }
}
