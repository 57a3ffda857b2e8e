// Stand-in for the pvlib picture selector: no registry serves pvlib; one picked image or video, as a local file.
package pvlib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    /** The MIME type, e.g. "image/jpeg" or "video/mp4". */
    private String pictureType;
    private int width;
    private int height;
    /** Milliseconds; 0 for an image. */
    private long duration;
    /** A video's first frame saved as an image file; null for an image. */
    private String firstFrame;

    public LocalMedia(String path, String pictureType, int width, int height, long duration, String firstFrame) {
        this.path = path;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.firstFrame = firstFrame;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public String getFirstFrame() {
        return firstFrame;
    }
}
