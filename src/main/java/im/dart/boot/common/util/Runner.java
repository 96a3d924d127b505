/*
 * Runs a Callable and returns its value, or null on any checked or runtime exception; Errors still
 * propagate.
 */
package im.dart.boot.common.util;

import java.util.concurrent.Callable;

/**
 * 执行并吞掉异常, 出错时返回 null
 **/
public final class Runner {

    public static <T> T safeRun(Callable<T> supplier) {
        try {
            return supplier.call();
        } catch (Exception e) {
            return null;
        }
    }
}
