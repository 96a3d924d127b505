/*
 * Keeps one HashMap per thread, created on first use. get casts to whatever type the caller
 * expects, so a wrong type fails at the caller's assignment, not here.
 */
package im.dart.boot.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程内的键值数据
 **/
public final class ThreadLocalUtils {
    private static final ThreadLocal<Map<String, Object>> LOCAL = ThreadLocal.withInitial(HashMap::new);

    public static void put(String key, Object value) {
        LOCAL.get().put(key, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        return (T) LOCAL.get().get(key);
    }
}
