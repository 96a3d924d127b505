/*
 * Paging request that the page endpoint binds from JSON and turns into the service layer's
 * ReqPageData with toReqPageData. It carries page size and number, an optional creation-time
 * range, an example entity as param, and an ordered set of sorts.
 */
package im.dart.boot.spring.web.data;

import im.dart.boot.common.data.Base;
import im.dart.boot.spring.service.data.ReqPageData;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.LinkedHashSet;

/**
 * Web层 - 翻页请求对象模型
 **/
@Schema(name = "翻页请求", description = "翻页请求信息")
public class PageRequest<T> extends Base {
    /**
     * The defaults apply only when the field is absent from the body; an explicit JSON null
     * replaces them through the setter.
     */
    @Schema(description = "每页数量", defaultValue = "10")
    private Integer size  = 10;
    /**
     * Pages are counted from 0 by default.
     */
    @Schema(description = "页码", defaultValue = "0")
    private Integer page  = 0;
    @Schema(description = "查询的数据创建时间的开始时间", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    private Long    start;
    @Schema(description = "查询的数据创建时间的结束时间", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    private Long    end;
    @Schema(description = "数据对象参数")
    private T       param;
    /**
     * LinkedHashSet keeps sorts in the order they were sent and drops entries that Sort's equals
     * treats as duplicates.
     */
    @Schema(description = "翻页排序列表")
    private LinkedHashSet<ReqPageData.Sort>       sorts;

    /**
     * Copies each field one to one, with no validation or clamping of size, page or the time
     * range.
     */
    public ReqPageData<T> toReqPageData() {
        ReqPageData<T> data = new ReqPageData<>();
        data.setSize(size);
        data.setPage(page);
        data.setStart(start);
        data.setEnd(end);
        data.setParam(param);
        data.setSorts(sorts);
        return data;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getPage() {
        return page;
    }

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    public T getParam() {
        return param;
    }

    public LinkedHashSet<ReqPageData.Sort> getSorts() {
        return sorts;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public void setParam(T param) {
        this.param = param;
    }

    public void setSorts(LinkedHashSet<ReqPageData.Sort> sorts) {
        this.sorts = sorts;
    }
}
