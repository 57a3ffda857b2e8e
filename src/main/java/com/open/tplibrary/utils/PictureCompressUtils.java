package com.open.tplibrary.utils;

import android.graphics.Bitmap;

import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Shrinks the pictures picked in the image picker before they are uploaded.
 */
public class PictureCompressUtils {
    /** Longest side of a compressed picture, in px. */
    public static final int MAX_SIDE = 1280;
    public static final int JPEG_QUALITY = 80;

    /**
     * Compresses the picker's selected pictures (off the main thread) into JPEG files of the
     * "compress" folder, and hands their paths, in order, to action on the main thread. A
     * picture that cannot be read is handed on unchanged.
     */
    public static void compressSelecterImager(Action1<ArrayList<String>> action) {
        final List<ImageItem> items = new ArrayList<>(ImagePicker.getInstance().getSelectedImages());
        Observable.defer(new Func0<Observable<ArrayList<String>>>() {
            @Override
            public Observable<ArrayList<String>> call() {
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    paths.add(compress(items.get(i).path, i));
                }
                return Observable.just(paths);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action);
    }

    private static String compress(String path, int index) {
        Bitmap bitmap = ImageUtils.getScaledBitmap(null, path, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return path;
        }
        File out = new File(FileUtils.getDir("compress"), System.currentTimeMillis() + "_" + index + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
