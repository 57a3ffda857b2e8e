// Stand-in for the pvlib picture selector's event bus: no registry serves pvlib; where a subscriber is called.
package pvlib.rxbus2;

public enum ThreadMode {
    /** On the main Looper. */
    MAIN
}
