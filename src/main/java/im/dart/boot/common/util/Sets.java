/*
 * Builds a mutable set that keeps first-insertion order and drops repeated items.
 */
package im.dart.boot.common.util;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 按顺序保存元素的 Set
 **/
public final class Sets {

    @SafeVarargs
    public static <T> Set<T> of(T... items) {
        return new LinkedHashSet<>(Arrays.asList(items));
    }
}
