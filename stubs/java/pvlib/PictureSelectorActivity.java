// Stand-in for the pvlib picture selector's screens: no registry serves pvlib; asks the device's gallery or camera, then hands back local copies as LocalMedia.
package pvlib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import pvlib.config.PictureMimeType;
import pvlib.entity.EventEntity;
import pvlib.entity.LocalMedia;
import pvlib.rxbus2.RxBus;
import pvlib.tools.PictureFileUtils;

public class PictureSelectorActivity extends Activity {
    static final String MIME_TYPE = "mime_type";
    static final String CAMERA = "camera";
    static final String MAX_NUM = "max_num";
    static final String MULTIPLE = "multiple";
    static final String GIF = "gif";
    static final String SELECTED = "selected";
    static final String MAX_SECONDS = "max_seconds";
    static final String RECORD_SECONDS = "record_seconds";
    static final String MIN_SECONDS = "min_seconds";
    static final String QUALITY = "quality";

    private static final String TAG = "PictureSelector";
    private static final int REQUEST_PICK = 1;

    private boolean camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        camera = getIntent().getBooleanExtra(CAMERA, false);
        if (savedInstanceState != null) {
            return; // the device's picker is already open
        }
        Intent pick;
        if (camera) {
            // The library's openCamera takes a photo or records a video according to the mime type
            // it is given. This stub always records a video, whatever mime type was asked for.
            pick = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            int seconds = getIntent().getIntExtra(RECORD_SECONDS, 0);
            if (seconds > 0) {
                pick.putExtra(MediaStore.EXTRA_DURATION_LIMIT, seconds);
            }
            pick.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, getIntent().getIntExtra(QUALITY, 1));
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
            // Only ofVideo narrows the device's picker. Any other kind, an image-only request
            // included, offers both images and videos, where the library would list images alone.
            if (getIntent().getIntExtra(MIME_TYPE, PictureMimeType.ofAll()) == PictureMimeType.ofVideo()) {
                pick.setType("video/*");
            } else {
                pick.setType("*/*");
                pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(MULTIPLE, false));
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no gallery or camera app on this device", e);
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            cancel();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Copying a video can take a while, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<LocalMedia> result = collect(uris);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    private ArrayList<LocalMedia> collect(List<Uri> uris) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        List<LocalMedia> selected = (List<LocalMedia>) getIntent().getSerializableExtra(SELECTED);
        if (selected != null) {
            list.addAll(selected);
        }
        int max = getIntent().getIntExtra(MAX_NUM, 0);
        // The library's picker stops the user at the maximum while they are choosing. The device's
        // picker has no such limit, so items past the maximum are dropped here without notice,
        // counted after any items already selected.
        for (int i = 0; i < uris.size() && (max <= 0 || list.size() < max); i++) {
            LocalMedia media = copy(uris.get(i), i);
            if (media != null && accepted(media)) {
                list.add(media);
            }
        }
        return list;
    }

    /**
     * The library's picker keeps GIFs (when they are turned off) and videos over the length limit
     * out of its grid. This stub can only drop them after the device's picker has returned them,
     * so an item the user chose may be silently missing from the result.
     */
    private boolean accepted(LocalMedia media) {
        if ("image/gif".equals(media.getPictureType())) {
            return getIntent().getBooleanExtra(GIF, true);
        }
        if (PictureMimeType.isPictureType(media.getPictureType()) != 2) {
            return true;
        }
        long min = getIntent().getIntExtra(MIN_SECONDS, 0) * 1000L;
        long max = getIntent().getIntExtra(MAX_SECONDS, 0) * 1000L;
        return media.getDuration() >= min && (max <= 0 || media.getDuration() <= max);
    }

    /** Copies the picked item into the picker's cache folder and reads its size, length and first frame. */
    private LocalMedia copy(Uri uri, int index) {
        ContentResolver resolver = getContentResolver();
        String type = resolver.getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = PictureFileUtils.getCacheDir(this);
        File file = new File(dir, "media_" + System.currentTimeMillis() + "_" + index + (ext == null ? "" : "." + ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot copy " + uri, e);
            return null;
        }
        if (PictureMimeType.isPictureType(type) != 2) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            return new LocalMedia(file.getPath(), type, bounds.outWidth, bounds.outHeight, 0, null);
        }
        int width = 0;
        int height = 0;
        long duration = 0;
        String firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                int w = width;
                width = height;
                height = w;
            }
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                File cover = new File(dir, file.getName() + ".png");
                try (OutputStream out = new FileOutputStream(cover)) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                    firstFrame = cover.getPath();
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot read video " + file, e);
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing left to free
            }
        }
        return new LocalMedia(file.getPath(), type, width, height, duration, firstFrame);
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void deliver(ArrayList<LocalMedia> result) {
        if (result.isEmpty()) {
            cancel();
            return;
        }
        RxBus.getDefault().post(new EventEntity(camera ? 2 : 103));
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
        finish();
    }

    private void cancel() {
        RxBus.getDefault().post(new EventEntity(camera ? 101 : 102));
        setResult(RESULT_CANCELED);
        finish();
    }
}
