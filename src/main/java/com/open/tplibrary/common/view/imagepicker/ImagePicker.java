package com.open.tplibrary.common.view.imagepicker;

import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * The shared picker settings (single or multiple choice, the most pictures to pick) and the
 * pictures picked last in ImageGridActivity.
 */
public class ImagePicker {
    /** Result code and extra of ImageGridActivity's answer. */
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** Extras of ImagePreviewDelActivity, and its result code. */
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final int RESULT_CODE_BACK = 1005;

    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean multiMode = true;
    private int selectLimit = 9;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public int getSelectImageCount() {
        return selectedImages.size();
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }
}
