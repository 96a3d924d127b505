/*
 * Wires an IService implementation into IController's CRUD endpoints through field injection, and
 * calls init on each entity before it is added.
 */
package im.dart.boot.spring.web.controller;

import im.dart.boot.spring.service.entity.BaseEntity;
import im.dart.boot.spring.service.itfc.IService;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 基础控制层
 **/
public class IBaseController<ID extends Serializable, T extends BaseEntity,
        S extends IService<ID, T>> extends IController<ID, T> {

    /**
     * Resolved by the type S, so each subclass gets the service that matches its generic
     * arguments.
     */
    @Autowired
    protected S service;

    @Override
    protected IService<ID, T> getService() {
        return service;
    }

    /**
     * 新增操作之前进行数据初始化
     */
    @Override
    protected void addBefore(final T data) {
        data.init();
    }
}
