/*
 * Downloads a zip for PlayActivity and stores it where PlayActivity looks for cached copies, in
 * the "zip" folder under the last segment of the URL. downloadZip shows the loading dialog, keeps
 * a soft reference to the activity, fixes the target file and enqueues the Retrofit call. On
 * success the body is copied on a new thread, and writeResponseBodyToDisk passes the saved path to
 * PlayActivity.updateView. A non-success response or a failed write goes to onFailure, which
 * closes the dialog and shows a toast if the activity can still be reached. zipFile and reference
 * are set on each call and are read later by the callbacks.
 */
package com.open.parentmanager.business.wrongq;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayPresenter extends MPresenter<PlayActivity> {
    /**
     * This is the target of the current download. It is set in downloadZip before the call is
     * enqueued, so the writer always finds it.
     */
    File zipFile;
    /**
     * A soft reference lets the activity be collected after it closes; every get() can return null
     * and is checked.
     */
    SoftReference<PlayActivity> reference = null;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
    public void downloadZip(String url, PlayActivity activity){
        DialogManager.showNetLoadingView(activity);
        reference = new SoftReference<>(activity);
        Call<ResponseBody> call = TApplication.getServerAPI().downloadZipWithDynamicUrlSync(url);
        // The name must be derived in the same way as in PlayActivity.onCreate, or the cached file
        // is never reused.
        zipFile = new File(FileUtils.getDir("zip"),url.substring(url.lastIndexOf("/")+1));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                DialogManager.dismissNetLoadingView();
                // The body is copied on a separate thread to keep disk I/O off the callback
                // thread. An unsuccessful response or a failed copy is told as a failure.
                if (response.isSuccessful()){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!writeResponseBodyToDisk(response.body())) {
                                // onFailure shows a toast, so the failure is posted to the main
                                // looper instead of running on the copy thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null throwable is passed because onFailure here does
                                        // not read it.
                                        onFailure(call, null);
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DialogManager.dismissNetLoadingView();
                // The player stays blank without the zip, so the user is told.
                PlayActivity playActivity = reference.get();
                if (playActivity != null) playActivity.showToast("视频数据异常");
            }
        });
    }

    private boolean writeResponseBodyToDisk(ResponseBody body) {
        // This guards against a write being attempted before downloadZip has chosen a target file.
        if (zipFile == null)return false;
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // The body is copied in 4096-byte chunks until read returns -1 at the end of the
                // stream.
                byte[] fileReader = new byte[4096];
                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(zipFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                // This runs on the copy thread, and PlayActivity.updateView moves the player setup
                // onto the UI thread itself.
                PlayActivity playActivity=reference.get();
                if(playActivity!=null){
                    playActivity.updateView(zipFile.getAbsolutePath());
                }
                // The method returns true even if the activity is gone, because the file is still
                // cached for the next launch.
                return true;
            } catch (IOException e) {
                // A partial file would be taken for a cached zip next time, so it goes.
                zipFile.delete();
                return false;
            } finally {
                // Both streams are closed whatever happened. An IOException while closing is
                // caught by the outer catch and reported as a failure.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
}
