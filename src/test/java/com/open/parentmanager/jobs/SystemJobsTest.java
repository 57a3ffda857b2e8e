/*
 * Checks parent videos, push handling, version download, web pages and the picture crop end to
 * end, driving a logged-in or freshly launched phone against the test server. Push messages go
 * through message(), which expects exactly one new notification and returns it. target() and
 * loadedUrl() then use Robolectric shadows to read the Intent a notification would start and the
 * URL a web view last loaded. requestedDownload() and fetch() confirm a download both as a
 * DownloadManager request and as content the server serves.
 */
package com.open.parentmanager.jobs;

import android.app.DownloadManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.open.parentmanager.PhoneTest;
import com.open.parentmanager.R;
import com.open.parentmanager.business.homework.parents.HomeworkDetailActivity;
import com.open.parentmanager.business.login.LoginActivity;
import com.open.parentmanager.business.main.ADWebViewActivity;
import com.open.parentmanager.business.main.CropPicActivity;
import com.open.parentmanager.business.main.OBLMediaPlayer;
import com.open.parentmanager.business.main.SimpleWebViewActivity;
import com.open.parentmanager.business.parentsvideo.ParentsVideoListActivity;
import com.open.parentmanager.business.service.OBVersionDownloadService;
import com.open.parentmanager.business.wrongq.HomeAdWebActivity;
import com.open.tpcommon.utils.CommBrowserActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 48-52: parents' school videos, push notifications, version download, web pages, crop screen. */
public class SystemJobsTest extends PhoneTest {

    // ---- job 48 ----

    @Test
    public void schoolTabListsVideosAndPlayingOneCountsTheView() {
        login();
        run("click tab_school");
        assertShown("如何陪孩子写作业");
        assertShown("128人观看");
        assertShown("培养孩子的阅读习惯");
        run("clicktext 如何陪孩子写作业");
        assertOn(OBLMediaPlayer.class);
        assertShown("如何陪孩子写作业");
        run("start .business.parentsvideo.ParentsVideoListActivity");
        assertOn(ParentsVideoListActivity.class);
        // Reopening the list after playing shows the played video at 129, one more than the 128
        // shown before.
        assertShown("129人观看");
        assertShown("76人观看");
    }

    @Test
    public void webItemOpensItsPageAndUnknownVideoIsReported() {
        login();
        // A web-page item opens the common browser on the server's lecture page instead of the
        // player.
        run("start .business.parentsvideo.ParentsVideoListActivity", "clicktext 家庭教育讲座");
        assertOn(CommBrowserActivity.class);
        assertEquals(server.url() + "files/lecture.html", loadedUrl(R.id.tpc_web));
        toasts();
        // The player is started for video id 999, which the server lacks, and must say so in a
        // toast.
        run("start .business.main.OBLMediaPlayer params1=x.mp4 params2=x params4=999L");
        assertTrue(toasts().contains("该视频不存在"));
    }

    // ---- job 49 ----

    @Test
    public void pushRegistersDeviceAndTappedHomeworkNoticeOpensHomework() throws Exception {
        login();
        // The push registration id must reach the server and be stored under user id 4.
        run("push register reg-4a");
        assertTrue(server.pushIds(4).contains("reg-4a"));

        // A HOMEWORKPUBLISH message carrying class and publish ids gives a notification with the
        // message's title and text; tapping it opens that homework.
        Notification n = message("HOMEWORKPUBLISH", "{\"clazzId\":11,\"homeworkPublishId\":101}");
        assertEquals("新作业", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("语文作业已发布", n.extras.getString(Notification.EXTRA_TEXT));
        run("notification");
        assertOn(HomeworkDetailActivity.class);
        assertShown("背诵第3课");
        // A registration id the server can't be reached for is let go; the app does not crash.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler was = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        main.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        server.stop();
        run("push register reg-4b");
        main.setUncaughtExceptionHandler(was);
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void pushTargetsLoginWhenLoggedOutAndActivityPageWithIdentity() throws Exception {
        phone.launch(server);
        // While logged out, an APPHOME push points at the login screen.
        assertEquals(LoginActivity.class.getName(), target(message("APPHOME", "{}")).getComponent().getClassName());
        int before = phone.notifications().size();
        // A payload that is not JSON must put up no notification.
        run("push APPHOME not-json");
        assertEquals(before, phone.notifications().size());

        run("type et_phone 13900000004", "type et_password 123456", "click btn_login");
        // ACTIVITIESWEB opens the ad page on its linkUrl with uid, token and clazzId appended; the
        // assertion message shows the actual URL, and the web view must load exactly that URL.
        Notification n = message("ACTIVITIESWEB", "{\"linkUrl\":\"" + server.url() + "files/lecture.html\"}");
        Intent opened = target(n);
        assertEquals(ADWebViewActivity.class.getName(), opened.getComponent().getClassName());
        String url = opened.getStringExtra("params1");
        assertTrue(url, url.startsWith(server.url() + "files/lecture.html?uid=4&token=") && url.contains("&clazzId="));
        run("notification");
        assertOn(ADWebViewActivity.class);
        assertEquals(url, loadedUrl(R.id.webview));
    }

    // ---- job 50 ----

    @Test
    public void mineTabFindsNewVersionAndDownloadsTheApk() throws Exception {
        login();
        // The version check on the mine tab shows the update dialog with its notes; updating
        // toasts and queues the server's APK with DownloadManager.
        run("click tab_mine", "click ll_version");
        assertShown("版本更新");
        assertShown("修复已知问题");
        run("clicktext 立即更新");
        assertTrue(toasts().contains("开始下载"));
        String apk = server.url() + "files/app.apk";
        assertEquals(Uri.parse(apk), requestedDownload());
        // fetch() reads the file straight from the server to confirm that the queued address
        // serves it.
        assertTrue(fetch(apk).startsWith("stub apk"));
    }

    @Test
    public void downloadServiceRefusesAnAddressWithoutHost() {
        login();
        toasts();
        // A Uri made of a bare file name has no scheme or host; the download service must toast
        // and queue nothing.
        phone.app().startService(new Intent(phone.app(), OBVersionDownloadService.class).setData(Uri.parse("app.apk")));
        phone.settle();
        assertTrue(toasts().contains("下载地址无效"));
        assertEquals(null, requestedDownload());
    }

    // ---- job 51 ----

    @Test
    public void postGuideAndAdPagesComeFromTheServer() throws Exception {
        login();
        // The post guide page comes from the server's guide folder, and the file itself holds the
        // guide's title.
        run("click tab_speak", "click speak_parents_send_iv", "clicktext 帖子使用说明");
        assertOn(SimpleWebViewActivity.class);
        assertShown("帖子使用说明");
        String guide = server.url() + "files/guide/parents_speak.html";
        assertEquals(guide, loadedUrl(R.id.webview));
        assertTrue(fetch(guide).contains("家长说使用说明"));

        // HomeAdWebActivity is given a server-relative path and must load it against the server
        // URL, while ADWebViewActivity is given a full URL; each screen shows its own title.
        run("start .business.wrongq.HomeAdWebActivity params1=files/lecture.html");
        assertOn(HomeAdWebActivity.class);
        assertShown("详情");
        assertEquals(server.url() + "files/lecture.html", loadedUrl(R.id.webview));
        run("start .business.main.ADWebViewActivity params1=" + server.url() + "files/lecture.html");
        assertShown("推荐");
        assertEquals(server.url() + "files/lecture.html", loadedUrl(R.id.webview));
    }

    // ---- job 52 ----

    @Test
    public void cropScreenRotatesAndSavesThePicture() throws Exception {
        phone.launch(server);
        File picture = File.createTempFile("crop", ".png");
        // A blank 40x20 PNG is cropped after one tap of crop_right. The one file saved to the
        // app's DCIM folder must be 20x40, so width and height swapped.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        run("start .business.main.CropPicActivity params3=" + picture.getPath(), "click crop_right", "click crop_btn");
        assertFalse(phone.top() instanceof CropPicActivity);
        File[] saved = phone.app().getExternalFilesDir(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        BufferedImage out = ImageIO.read(saved[0]);
        assertEquals(20, out.getWidth());
        assertEquals(40, out.getHeight());
    }

    // ---- helpers ----

    /** Pushes a custom message and returns the notification it put up. */
    private Notification message(String target, String param) {
        // The push command carries target, JSON parameter, title and text. Exactly one new
        // notification must appear, and the last one in the list is returned.
        int before = phone.notifications().size();
        run("push " + target + " " + param + " 新作业 语文作业已发布");
        List<Notification> all = phone.notifications();
        assertEquals(before + 1, all.size());
        return all.get(all.size() - 1);
    }

    private static Intent target(Notification n) {
        // The shadow of the notification's PendingIntent holds the Intent it would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private String loadedUrl(int webViewId) {
        // The top activity's web view is found by id, and its shadow reports the URL last given to
        // it to load.
        return shadowOf((WebView) phone.top().findViewById(webViewId)).getLastLoadedUrl();
    }

    private Uri requestedDownload() {
        ShadowDownloadManager dm = shadowOf((DownloadManager) phone.app().getSystemService(Context.DOWNLOAD_SERVICE));
        // Request ids 0 to 3 are probed; the first request found gives its Uri, and null means
        // nothing was queued in that range.
        for (long id = 0; id < 4; id++) {
            DownloadManager.Request r = dm.getRequest(id);
            if (r != null) return ((ShadowDownloadManager.ShadowRequest) Shadow.extract(r)).getUri();
        }
        return null;
    }

    private static String fetch(String url) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token; an empty body makes next() throw.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }
}
