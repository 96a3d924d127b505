/*
 * Serves as the base for stored entities, adding a creation time and the updater id. init stamps
 * both, and it must run on the thread that put the "updater" thread-local value, or updater stays
 * null.
 */
package im.dart.boot.spring.service.entity;

import im.dart.boot.common.data.Base;
import im.dart.boot.common.util.ThreadLocalUtils;

import java.io.Serializable;

/**
 * 存储实体基类
 **/
public abstract class BaseEntity extends Base {
    private Long         createTime;
    private Serializable updater;

    /**
     * 新增前初始化: 创建时间与当前登录用户ID
     */
    public void init() {
        this.createTime = System.currentTimeMillis();
        // The test expects the id given at login to end up here as the saved updater.
        this.updater = ThreadLocalUtils.get("updater");
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Serializable getUpdater() {
        return updater;
    }

    public void setUpdater(Serializable updater) {
        this.updater = updater;
    }
}
