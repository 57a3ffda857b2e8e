// Stand-in for the pvlib picture selector: no registry serves pvlib; starts a pick from the device's gallery or camera.
package pvlib;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import pvlib.entity.LocalMedia;

public final class PictureSelector {
    /** The result Intent's extra holding the picked media, an ArrayList of LocalMedia. */
    static final String EXTRA_RESULT = "extra_result_media";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Picks from the device's gallery; mimeType from PictureMimeType. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    /** Records with the device's camera. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return list == null ? new ArrayList<LocalMedia>() : list;
    }
}
