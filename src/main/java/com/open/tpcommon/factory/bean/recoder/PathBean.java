package com.open.tpcommon.factory.bean.recoder;

import android.graphics.Point;
import java.util.List;

/**
 * One stroke of a recorded explanation: its points with their times, or, when r is 1, an undo of the last
 * stroke at time t.
 */
public class PathBean {
    public int r;
    public Long t;
    public List<PointBean> pointbeans;

    /** A point of a stroke and its time in ms. */
    public static class PointBean {
        public Point p;
        public long t;

        public Point getP() {
            return p;
        }

        public long getT() {
            return t;
        }
    }
}
