/*
 * Generic CRUD endpoints for one entity type. Each endpoint calls the IService from getService and
 * wraps the outcome in a Result. Subclasses supply getService and may override addBefore and
 * updateBefore, which run just before save and update. The id-based endpoints take an
 * ObjectFieldData body and check its id first. update, updateField, all and page pass their input
 * straight to the service. page converts the web PageRequest into the service's ReqPageData.
 */
package im.dart.boot.spring.web.controller;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.data.Base;
import im.dart.boot.common.data.Result;
import im.dart.boot.common.util.Checker;
import im.dart.boot.spring.service.data.PageData;
import im.dart.boot.spring.service.itfc.IService;
import im.dart.boot.spring.web.annotation.UrlMapping;
import im.dart.boot.spring.web.data.ObjectFieldData;
import im.dart.boot.spring.web.data.PageRequest;

import io.swagger.v3.oas.annotations.Operation;

import java.io.Serializable;
import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 基础控制器
 **/
public abstract class IController<ID extends Serializable, T extends Base> extends AbsController {

    /**
     * Every endpoint calls this on each request and uses the result at once, so it must not return
     * null.
     */
    protected abstract IService<ID, T> getService();

    /**
     * 新增操作之前进行数据赋值
     */
    protected void addBefore(final T data) {
    }

    /**
     * 添加数据
     *
     * @param data 数据对象
     * @return 添加后的数据对象
     */
    @Operation(summary = "添加数据")
    @UrlMapping(value = "add", title = "添加数据", key = "add")
    @ResponseBody
    public Result<T> add(@RequestBody T data) {
        // An empty body returns RECEIVED_DATA_EMPTY without calling the hook or the service.
        if (Checker.isEmpty(data)) {
            return DartCode.RECEIVED_DATA_EMPTY.result();
        }
        // The hook runs before save, so any fields it fills are part of what save receives.
        addBefore(data);
        if (getService().save(data)) {
            // The response carries the same instance that was passed to the hook and to save.
            return Result.of(data);
        } else {
            return DartCode.SERVER_ERROR.result();
        }
    }

    /**
     * 根据ID删除数据
     *
     * @param data 数据ID
     * @return 操作结果
     */
    @Operation(summary = "根据ID删除数据")
    @UrlMapping(value = "del", title = "根据ID删除数据", key = "del")
    @ResponseBody
    public Result del(@RequestBody ObjectFieldData<ID> data) {
        // Checks the body and its id, so deleteById is never called with null.
        if (data == null || data.getId() == null) {
            return DartCode.RECEIVED_FIELD_INVALID.result("Id can not be empty");
        }
        // The result of deleteById is not examined; success is reported whenever the call returns
        // without throwing.
        getService().deleteById(data.getId());
        return Result.SUCCESS();
    }

    /**
     * Hook that update calls before the service call; it does nothing by default.
     */
    protected void updateBefore(final T data) {
    }

    /**
     * 根据ID更新数据
     *
     * @param data 数据对象
     * @return 被更新后的数据
     */
    @Operation(summary = "根据ID更新数据")
    @UrlMapping(value = "update", title = "根据ID更新数据", key = "update")
    @ResponseBody
    public Result<T> update(@RequestBody T data) {
        // The hook and the service get the body as sent, with no check on it or its id.
        updateBefore(data);
        T res = getService().update(data);
        return Result.of(res);
    }

    /**
     * 根据ID更新某字段数据
     *
     * @param data 数据对象，由{@code id},需要被更新的{@code field}数据字段名称,以及匹配的{@code value}对应值组成
     * @return 被更新后的数据
     */
    @Operation(summary = "根据ID更新某字段数据")
    @UrlMapping(value = "update-field", title = "根据ID更新某字段数据", key = "updateField")
    @ResponseBody
    public Result<T> updateField(@RequestBody ObjectFieldData<ID> data) {
        // field names the property to change and value is its new content; both are passed through
        // unchanged for the service to apply.
        T res = getService().updateField(data.getId(), data.getField(), data.getValue());
        return Result.of(res);
    }

    /**
     * 根据ID查询数据
     *
     * @param data 数据对象
     * @return 查询到的数据
     */
    @Operation(summary = "根据ID查询数据")
    @UrlMapping(value = "find/id", title = "根据ID查询数据", key = "findById")
    @ResponseBody
    public Result findById(@RequestBody ObjectFieldData<ID> data) {
        if (data == null || data.getId() == null) {
            return DartCode.RECEIVED_FIELD_INVALID.result("Id can not be empty");
        }
        T res = getService().findById(data.getId());
        return Result.of(res);
    }

    /**
     * 查询数据，按ID查询
     *
     * @param data 数据对象，用于查询的数据体
     * @return 查询到的数据
     */
    @Operation(summary = "查询数据")
    @UrlMapping(value = "find", title = "查询数据", key = "find")
    @ResponseBody
    public Result find(@RequestBody ObjectFieldData<ID> data) {
        // This does the same lookup as findById: only the id in the body is used.
        if (data == null || data.getId() == null) {
            return DartCode.RECEIVED_FIELD_INVALID.result("Id can not be empty");
        }
        T res = getService().findById(data.getId());
        return Result.of(res);
    }

    /**
     * all 查询所有数据
     *
     * @return 查询到的所有数据
     */
    @Operation(summary = "查询所有数据")
    @UrlMapping(value = "all", title = "查询所有数据", key = "all")
    @ResponseBody
    public Result<List<T>> all() {
        // Loads every record through findAll in one call, with no paging.
        List<T> all = getService().findAll();
        return Result.of(all);
    }

    /**
     * 翻页查询数据
     *
     * @param request 请求对象
     * @return 查询到的数据
     */
    @Operation(summary = "翻页查询数据")
    @UrlMapping(value = "page", title = "翻页查询数据", key = "page")
    @ResponseBody
    public Result<PageData<T>> page(@RequestBody PageRequest<T> request) {
        // PageRequest's defaults of size 10 and page 0 apply when the body leaves them out.
        PageData<T> data = getService().findByPage(request.toReqPageData());
        return Result.of(data);
    }
}
