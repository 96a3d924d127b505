/*
 * Decides emptiness for common container shapes and treats null as empty. Any other object counts
 * as not empty, including zero, false and a string of spaces.
 */
package im.dart.boot.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 空值判断: null, 空字符序列, 空集合, 空Map, 空数组
 **/
public final class Checker {

    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
        if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
        if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
        // Array.getLength also covers primitive arrays such as int[], which a cast to Object[]
        // could not handle.
        if (obj.getClass().isArray()) return Array.getLength(obj) == 0;
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * 仅 Boolean.TRUE 为真
     */
    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    /**
     * 任一项为空即为真
     */
    public static boolean hasEmpty(Object... objs) {
        // Stops at the first empty item; with no arguments it returns false.
        for (Object obj : objs) {
            if (isEmpty(obj)) return true;
        }
        return false;
    }
}
