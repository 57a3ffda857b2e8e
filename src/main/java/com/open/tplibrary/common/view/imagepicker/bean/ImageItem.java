package com.open.tplibrary.common.view.imagepicker.bean;

import java.io.Serializable;

/**
 * A picked picture or video: the local file path and what the pickers know about it.
 */
public class ImageItem implements Serializable {
    /** Local file path. */
    public String path;
    public int width;
    public int height;
    /** Video length, already formatted for display and upload. */
    public String duration;
    /** The media type code the picture selector gives (1 for pictures in the app's checks). */
    public int mediaType;
    /** A video's first frame, as a local file path. */
    public String keyFramePath;
}
