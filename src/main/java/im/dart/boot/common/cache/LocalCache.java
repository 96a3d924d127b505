/*
 * Wraps a Caffeine cache whose entries expire a fixed time after each write. put, get and remove
 * pass straight through to it, and nothing is loaded on a miss.
 */
package im.dart.boot.common.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.concurrent.TimeUnit;

/**
 * 本地缓存, 数据在写入后经过给定时间过期
 **/
public class LocalCache<K, V> {
    private final Cache<K, V> cache;

    public LocalCache(long duration, TimeUnit unit) {
        // Expiry counts from the last put of a key, so reading an entry does not extend its life.
        this.cache = Caffeine.newBuilder().expireAfterWrite(duration, unit).build();
    }

    public void put(K key, V value) {
        cache.put(key, value);
    }

    public V get(K key) {
        // Returns null both when the key was never stored and when its entry has expired.
        return cache.getIfPresent(key);
    }

    public void remove(K key) {
        cache.invalidate(key);
    }
}
