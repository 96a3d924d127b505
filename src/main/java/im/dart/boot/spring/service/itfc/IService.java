/*
 * Declares the create, read, update, delete and paging operations an entity service offers, keyed
 * by an ID type. DemoService implements them in memory.
 */
package im.dart.boot.spring.service.itfc;

import im.dart.boot.spring.service.data.PageData;
import im.dart.boot.spring.service.data.ReqPageData;

import java.io.Serializable;
import java.util.List;

/**
 * 服务层接口, 由使用方实现
 **/
public interface IService<ID extends Serializable, T> {

    boolean save(T data);

    void deleteById(ID id);

    T update(T data);

    T updateField(ID id, String field, Object value);

    T findById(ID id);

    List<T> findAll();

    PageData<T> findByPage(ReqPageData<T> request);
}
