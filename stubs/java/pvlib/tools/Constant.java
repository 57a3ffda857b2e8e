// Stand-in for the pvlib picture selector: no registry serves pvlib; the folder named for camera output.
package pvlib.tools;

public final class Constant {
    public static final String IMAGE_CACHE = "/pvlib/image/";

    private Constant() {
    }
}
