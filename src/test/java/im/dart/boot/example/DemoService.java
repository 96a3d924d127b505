/*
 * Implements IService in memory for Demo. A ConcurrentSkipListMap keyed by id keeps entries sorted
 * by id, and an AtomicLong hands out ids starting at 1. Paging filters by creation time, then
 * slices the id-ordered list. updateField sets a single bean property by name through Spring's
 * BeanWrapper.
 */
package im.dart.boot.example;

import im.dart.boot.spring.service.data.PageData;
import im.dart.boot.spring.service.data.ReqPageData;
import im.dart.boot.spring.service.itfc.IService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.stereotype.Service;

/**
 * 示例服务: 数据保存在内存中
 **/
@Service
public class DemoService implements IService<Long, Demo> {
    private final Map<Long, Demo> store = new ConcurrentSkipListMap<>();
    private final AtomicLong      ids   = new AtomicLong();

    @Override
    public boolean save(Demo data) {
        // save always assigns a new id, overwriting any id the caller set, and always returns
        // true.
        data.setId(ids.incrementAndGet());
        store.put(data.getId(), data);
        return true;
    }

    @Override
    public void deleteById(Long id) {
        store.remove(id);
    }

    @Override
    public Demo update(Demo data) {
        // Puts under the entity's own id, so an id with no entry is simply inserted.
        store.put(data.getId(), data);
        return data;
    }

    @Override
    public Demo updateField(Long id, String field, Object value) {
        Demo data = store.get(id);
        // Changes the stored object in place, so no put is needed afterwards; a field name the
        // bean lacks makes BeanWrapper throw.
        new BeanWrapperImpl(data).setPropertyValue(field, value);
        return data;
    }

    @Override
    public Demo findById(Long id) {
        return store.get(id);
    }

    @Override
    public List<Demo> findAll() {
        // Returns a new list in id order, so changing it does not touch the store.
        return new ArrayList<>(store.values());
    }

    @Override
    public PageData<Demo> findByPage(ReqPageData<Demo> request) {
        List<Demo> all = findAll().stream()
                .filter(d -> request.getStart() == null || d.getCreateTime() >= request.getStart())
                .filter(d -> request.getEnd() == null || d.getCreateTime() <= request.getEnd())
                .toList();
        // page is zero-based: page 2, size 10 over 25 items gives from 20 and to 25. A page past
        // the end gives from = to = 25, an empty list, while total still reports 25.
        int from = Math.min(request.getPage() * request.getSize(), all.size());
        int to = Math.min(from + request.getSize(), all.size());
        return new PageData<>(request.getPage(), request.getSize(), all.size(), all.subList(from, to));
    }
}
