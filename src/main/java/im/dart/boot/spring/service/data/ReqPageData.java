/*
 * Describes a service-level page request. page and size choose the slice, start and end bound the
 * creation time, param carries a filter object of the entity type, and sorts lists sort items.
 * Every field is a nullable wrapper or reference, so callers must check before unboxing.
 * DemoService treats page as zero-based.
 */
package im.dart.boot.spring.service.data;

import java.util.LinkedHashSet;

/**
 * 服务层翻页请求
 **/
public class ReqPageData<T> {
    private Integer              size;
    private Integer              page;
    /**
     * Compared against createTime, which holds epoch milliseconds; in DemoService both bounds are
     * inclusive.
     */
    private Long                 start;
    private Long                 end;
    private T                    param;
    /**
     * The LinkedHashSet keeps sort items in the given order. Sort does not override equals, so two
     * items for the same field are both kept.
     */
    private LinkedHashSet<Sort>  sorts;

    /**
     * 排序项: 字段名称与是否升序
     */
    public static class Sort {
        private String  field;
        /**
         * Defaults to false, so an item given without a direction is not ascending.
         */
        private boolean asc;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public boolean isAsc() {
            return asc;
        }

        public void setAsc(boolean asc) {
            this.asc = asc;
        }
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * 数据创建时间的开始时间, 为空时不限
     */
    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    /**
     * 数据创建时间的结束时间, 为空时不限
     */
    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }

    public LinkedHashSet<Sort> getSorts() {
        return sorts;
    }

    public void setSorts(LinkedHashSet<Sort> sorts) {
        this.sorts = sorts;
    }
}
