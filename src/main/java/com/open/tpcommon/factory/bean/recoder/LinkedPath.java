package com.open.tpcommon.factory.bean.recoder;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The strokes drawn so far while a recorded explanation plays, oldest first; an undo pops the last one.
 */
public class LinkedPath {
    private final LinkedList<PathBean> paths = new LinkedList<>();

    public void pushPathBean(PathBean pathBean) {
        paths.addLast(pathBean);
    }

    /** Drops the last stroke; does nothing when there is none. */
    public void pop() {
        if (!paths.isEmpty()) {
            paths.removeLast();
        }
    }

    public Iterator<PathBean> getIterator() {
        return paths.iterator();
    }

    public void clear() {
        paths.clear();
    }
}
