// Stand-in for the pvlib picture selector: no registry serves pvlib; which media the picker offers, and a media kind from a MIME type.
package pvlib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofVideo() {
        return 2;
    }

    /** 1 for an image, 2 for a video, 3 for audio. */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
