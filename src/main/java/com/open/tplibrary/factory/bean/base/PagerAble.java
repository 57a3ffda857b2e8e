package com.open.tplibrary.factory.bean.base;

/**
 * Page request of a paged list, posted as the "params" of a BaseRequest:
 * <pre>
 * {"pageNumber": 1, "pageSize": 10, "param": T}
 * </pre>
 * pageNumber starts at 1; "param" is the list's filter bean (left out when null). The answer's
 * data carries the page's items in "pager" (a JSON array); fewer than pageSize items means the
 * last page.
 */
public class PagerAble<T> {
    public static final int DEFAULT_PAGE_SIZE = 10;

    public int pageNumber = 1;
    public int pageSize = DEFAULT_PAGE_SIZE;
    public T param;

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "PagerAble{pageNumber=" + pageNumber + ", pageSize=" + pageSize + ", param=" + param + '}';
    }
}
