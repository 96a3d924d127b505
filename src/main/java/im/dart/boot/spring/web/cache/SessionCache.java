package im.dart.boot.spring.web.cache;

import im.dart.boot.common.cache.LocalCache;
import im.dart.boot.common.util.Checker;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * Holds serializable values in one static cache that all callers share, created with a 30-minute
 * time setting. An empty key is ignored on both put and get.
 */
public class SessionCache {

    protected static final LocalCache<String, Serializable> cache = new LocalCache<>(30L, TimeUnit.MINUTES);

    public static void put(String key, Serializable val) {
        if (Checker.isEmpty(key)) return;
        // Storing an empty value removes the key rather than caching the empty value.
        if (Checker.isEmpty(val)) {
            cache.remove(key);
            return;
        }
        cache.put(key, val);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T get(String key) {
        if (Checker.isEmpty(key)) return null;
        // The cast is unchecked, so if the stored value is not the type the caller expects, the
        // ClassCastException surfaces at the caller's assignment.
        return (T) cache.get(key);
    }
}
