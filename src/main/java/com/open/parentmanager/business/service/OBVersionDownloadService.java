package com.open.parentmanager.business.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Downloads the APK whose URL is the intent's data (or its "filePath" extra) through the system
 * download manager, which shows the progress and, when done, offers to install it. The
 * "intentstring" extra is the title shown in the notification.
 */
public class OBVersionDownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null && intent != null && intent.getStringExtra("filePath") != null) {
            uri = Uri.parse(intent.getStringExtra("filePath"));
        }
        if (uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            String title = intent.getStringExtra("intentstring");
            String name = uri.getLastPathSegment();
            if (name == null || !name.endsWith(".apk")) name = "update.apk";
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setTitle(title == null ? name : title)
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, name);
            ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "下载地址无效", Toast.LENGTH_SHORT).show();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
