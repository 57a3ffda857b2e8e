// Stand-in for the pvlib picture selector: no registry serves pvlib; the event the picker posts on RxBus.
package pvlib.entity;

public class EventEntity {
    /** 2 video recorded, 101 camera cancelled, 102 gallery left without a choice, 103 gallery choice confirmed. */
    public int what;

    public EventEntity(int what) {
        this.what = what;
    }
}
