package com.open.tplibrary.factory.bean;

/**
 * Anchor page request (lists that grow at both ends), posted as the "params" of a BaseRequest:
 * <pre>
 * {"pageSize": 10, "anchor": 123, "direction": "DOWN", "param": T}
 * </pre>
 * "anchor" is the order id of the item the page starts from (left out for the first page: the
 * list then starts from its beginning); "direction" is "DOWN" for the items after the anchor and
 * "UP" for the items before it. The answer's data carries the page's items in "pager" (a JSON
 * array); fewer than pageSize items means that end is reached.
 */
public class TwoFrontPagerAble<T> {
    public enum Direction {
        UP, DOWN
    }

    public int pageSize = com.open.tplibrary.factory.bean.base.PagerAble.DEFAULT_PAGE_SIZE;
    public Long anchor;
    public Direction direction = Direction.DOWN;
    public T param;

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "TwoFrontPagerAble{pageSize=" + pageSize + ", anchor=" + anchor + ", direction=" + direction
                + ", param=" + param + '}';
    }
}
