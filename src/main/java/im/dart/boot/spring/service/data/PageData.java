/*
 * Holds one immutable page of results: the page number and size requested, the count of all
 * matching items, and the items on this page only. total counts every match, so it can exceed
 * items.size().
 */
package im.dart.boot.spring.service.data;

import java.util.List;

/**
 * 翻页结果
 **/
public class PageData<T> {
    private final int     page;
    private final int     size;
    private final long    total;
    private final List<T> items;

    public PageData(int page, int size, long total, List<T> items) {
        this.page = page;
        this.size = size;
        this.total = total;
        this.items = items;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public long getTotal() {
        return total;
    }

    public List<T> getItems() {
        return items;
    }
}
