/*
 * Builds a signed multipart request for a new group post and sends it as REQUEST_CREATE, whose
 * factory reads the shared body field when the request starts. createSpeak fills the text fields
 * and token, then either sends them as they are or hands the builder to the image or video branch;
 * each of those branches adds its file parts, sets body and only then calls start. On success the
 * activity receives the created post as its result, the selector's cache directory is deleted and
 * the screen closes.
 */
package com.open.parentmanager.business.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.utils.UploadFileRequestBody;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PictureCompressUtils;
import com.open.tplibrary.utils.StrUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pvlib.tools.PictureFileUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class GroupSpeakPresenter extends MPresenter<GroupSpeakActivity> {

    /**
     * Id that ties each start call to the factory and callbacks registered in onCreate.
     */
    public final int REQUEST_CREATE = 1;

    /**
     * Read by the factory when the request starts; it must be assigned before
     * start(REQUEST_CREATE), or the factory passes the previous value (null on the first send).
     */
    private MultipartBody body;

    /**
     * Receives {bytesWritten, contentLength, done} from the setUploadBitmap variants on the main
     * thread; while it is null no progress is forwarded.
     */
    public Action1<Object[]> uploadImageProgress;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registers the request factory, success callback and error handler under REQUEST_CREATE;
        // the create methods below trigger it through start after setting body.
        restartableFirst(REQUEST_CREATE, new Func0<Observable<OpenResponse<BroadSpeak>>>() {
                    @Override
                    public Observable<OpenResponse<BroadSpeak>> call() {
                        return TApplication.getServerAPI().speakCreate(body);
                    }
                }, new NetCallBack<GroupSpeakActivity, BroadSpeak>() {
                    @Override
                    public void callBack(GroupSpeakActivity activity, final BroadSpeak broadSpeak) {
                        // Closes the loading view the activity opened before calling createSpeak.
                        DialogManager.dismissNetLoadingView();
                        // The caller reads the new post from params1 of this result.
                        activity.setResult(Activity.RESULT_OK, new Intent() {{
                            putExtra("params1", broadSpeak);
                        }});
                        PictureFileUtils.deleteCacheDirFile(getView());
                        activity.finish();
                    }
                },
                new BaseToastNetError()
        );
    }

    /**
     * 创建
     *
     */
    public void createSpeak(String content, String crowdId, int pictureListIsVideo, List<ImageItem> imageItems ) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        Map<String, String> valuePairs = new HashMap<>();
        valuePairs.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        valuePairs.put("content", content);
        valuePairs.put("crowdId", crowdId);
        // buildSign receives only userId, content and crowdId; the token part is added afterwards
        // and is not part of that map.
        StrUtils.buildSign(builder, valuePairs);
        builder.addFormDataPart("token", TApplication.getInstance().token);
        // 1 means pictures and 2 video, as set by the activity; -1 or any other value sends the
        // text fields only.
        if (pictureListIsVideo == 1){
            newUploadBitmap(builder, REQUEST_CREATE, imageItems);
        }else if (pictureListIsVideo == 2){
            setUploadVideo(builder, REQUEST_CREATE, imageItems);
        }else {
            body = builder.build();
            start(REQUEST_CREATE);
        }
    }

    /**
     * Uploads the images currently selected in the ImagePicker singleton rather than a passed
     * list, each as a ps part named by its raw absolute path, and forwards each part's progress to
     * uploadImageProgress.
     */
    private void setUploadBitmap(MultipartBody.Builder builder) {
        ImagePicker imagePicker = ImagePicker.getInstance();

        for (int i = 0; i < imagePicker.getSelectImageCount(); i++) {
            ImageItem imageItem = (ImageItem) imagePicker.getSelectedImages().get(i);
            final File tempFile = new File(imageItem.path);  // 获取文件
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), tempFile);
            UploadFileRequestBody mUploadFileRequestBody = new UploadFileRequestBody(requestFile, new UploadFileRequestBody.ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    if(uploadImageProgress!= null) {
                        Log.i("onion","onProgress"+Thread.currentThread().getName());
                        // One Observable is built per progress callback so the subscriber always
                        // runs on the main thread.
                        Observable.just(new Object[]{bytesWritten,contentLength,done}).subscribeOn(Schedulers.io()).observeOn(com.open.tplibrary.rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(uploadImageProgress);
                    }

                }
            });
            builder.addFormDataPart("ps", tempFile.getAbsolutePath(), mUploadFileRequestBody);
        }
        body = builder.build();
        start(REQUEST_CREATE);
    }

    /**
     * Compresses the selected images first; the listener gets the compressed paths, adds them as
     * ps parts and only then builds body and starts the given request.
     */
    private void setUploadBitmap(final MultipartBody.Builder builder,   final int type) {
        Action1<ArrayList<String>> listener = new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> files) {
                for (int i = 0; i < files.size(); i++) {
                    final File tempFile = new File(files.get(i));  // 获取文件
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), tempFile);
                    UploadFileRequestBody mUploadFileRequestBody = new UploadFileRequestBody(requestFile, new UploadFileRequestBody.ProgressListener() {
                        @Override
                        public void onProgress(long bytesWritten, long contentLength, boolean done) {
                            if(uploadImageProgress!= null) {
                                Log.i("onion","onProgress"+ Thread.currentThread().getName());
                                Observable.just(new Object[]{bytesWritten,contentLength,done}).subscribeOn(Schedulers.io()).observeOn(com.open.tplibrary.rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(uploadImageProgress);
                            }

                        }
                    });
                    builder.addFormDataPart("ps", files.get(i), mUploadFileRequestBody);
                }
                body = builder.build();
                start(type);
            }
        };
        PictureCompressUtils.compressSelecterImager(listener);

    }

    /**
     * 发图片
     */
    private void newUploadBitmap(MultipartBody.Builder builder,  final int type, final List<ImageItem> imglist) {
        // Sends each image in list order as a ps part whose filename is the path passed through
        // getValueEncoded; its progress listener does nothing.
        String filePath;
        for (ImageItem item : imglist) {
            filePath = item.path;
            final File tempFile = new File(filePath);  // 获取文件
            String value = StrUtils.getValueEncoded(filePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), tempFile);
            com.open.tplibrary.utils.UploadFileRequestBody mUploadFileRequestBody = new com.open.tplibrary.utils.UploadFileRequestBody(requestFile, new com.open.tplibrary.utils.UploadFileRequestBody.ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                }
            });
            builder.addFormDataPart("ps", value, mUploadFileRequestBody);
        }

        body = builder.build();
        start(type);

    }

    /**
     * 发视频
     * @param builder
     * @param type
     * @param imglist
     */
    private void setUploadVideo( MultipartBody.Builder builder, final int type, final List<ImageItem> imglist) {
        // Every item adds three parts under fixed names: videoTime with the duration formatted in
        // backData, videoPicture with the first-frame image and videofile with the video as
        // video/mp4; with several items the names repeat.
        String filePath;
        String filePathAlbum;
        for (ImageItem item : imglist) {
            filePath = item.path;
            filePathAlbum = item.keyFramePath;
            builder.addFormDataPart("videoTime", item.duration);//视频时长
            final File coverFile = new File(filePathAlbum);  // 获取封面文件
            String value = StrUtils.getValueEncoded(filePathAlbum);
            RequestBody coverRequestBody = RequestBody.create(MediaType.parse("image/png"), coverFile);
            com.open.tplibrary.utils.UploadFileRequestBody mUploadFileRequestAlbum = new com.open.tplibrary.utils.UploadFileRequestBody(coverRequestBody, new com.open.tplibrary.utils.UploadFileRequestBody.ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    //封面上传进度的监听
                }
            });
            // The cover's file name goes through getValueEncoded, as the video's below does: a part
            // header takes no raw path with characters outside ASCII.
            builder.addFormDataPart("videoPicture", value, mUploadFileRequestAlbum);

            final File videoFile = new File(filePath);  // 获取视频文件
            // 创建RequestBody，把上传的视频转换成RequestBody形式
            RequestBody viderequestFile = RequestBody.create(MediaType.parse("video/mp4"), videoFile);
            com.open.tplibrary.utils.UploadFileRequestBody mUploadFileRequestBody = new com.open.tplibrary.utils.UploadFileRequestBody(viderequestFile, new com.open.tplibrary.utils.UploadFileRequestBody.ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                }
            });
            builder.addFormDataPart("videofile", StrUtils.getValueEncoded(filePath), mUploadFileRequestBody);

        }

        body = builder.build();
        start(type);
    }
}
