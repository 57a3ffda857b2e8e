// Stand-in for the pvlib picture selector: no registry serves pvlib; the options of one pick, handed to PictureSelectorActivity.
package pvlib;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import pvlib.entity.LocalMedia;

public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.MIME_TYPE, mimeType)
                .putExtra(PictureSelectorActivity.CAMERA, camera);
    }

    public PictureSelectionModel maxSelectNum(int max) {
        intent.putExtra(PictureSelectorActivity.MAX_NUM, max);
        return this;
    }

    /** 1 picks one item, 2 several. */
    public PictureSelectionModel selectionMode(int mode) {
        intent.putExtra(PictureSelectorActivity.MULTIPLE, mode == 2);
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        intent.putExtra(PictureSelectorActivity.GIF, gif);
        return this;
    }

    /** Items already chosen: the result starts with them. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        intent.putExtra(PictureSelectorActivity.SELECTED, new ArrayList<>(selected));
        return this;
    }

    /** Videos in the gallery longer than this many seconds are left out. */
    public PictureSelectionModel videoSecond(int seconds) {
        intent.putExtra(PictureSelectorActivity.MAX_SECONDS, seconds);
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        intent.putExtra(PictureSelectorActivity.RECORD_SECONDS, seconds);
        return this;
    }

    /** Recordings shorter than this many seconds are dropped. */
    public PictureSelectionModel minRecordVideoSecond(int seconds) {
        intent.putExtra(PictureSelectorActivity.MIN_SECONDS, seconds);
        return this;
    }

    /** 0 low, 1 high. */
    public PictureSelectionModel videoQuality(int quality) {
        intent.putExtra(PictureSelectorActivity.QUALITY, quality);
        return this;
    }

    // The options below shape the in-app picker's screen, compression and camera; the device's
    // picker has no counterpart, so they are taken and left unused.

    public PictureSelectionModel theme(int styleId) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean preview) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean preview) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoom) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel compressMode(int mode) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean sound) {
        return this;
    }

    public PictureSelectionModel compressGrade(int grade) {
        return this;
    }

    public PictureSelectionModel compressMaxKB(int kb) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    /** The chosen list comes back to onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** mediaKind is the caller's current selection kind; the device's camera has no use for it. */
    public void forCameraResult(int mediaKind, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
