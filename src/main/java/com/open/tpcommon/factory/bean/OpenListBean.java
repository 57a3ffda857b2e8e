package com.open.tpcommon.factory.bean;

import java.util.List;

/**
 * One page of a paged list: {"pager": [T, ...]}. Fewer items than the page size means the last page.
 */
public class OpenListBean<T> {
    private List<T> pager;

    public List<T> getPager() {
        return pager;
    }

    public void setPager(List<T> pager) {
        this.pager = pager;
    }
}
