/*
 * Returns a new ULID in its 26-character string form.
 */
package im.dart.boot.common.util;

import com.github.f4b6a3.ulid.UlidCreator;

/**
 * 唯一标识
 **/
public final class UUID {

    public static String ulid() {
        return UlidCreator.getUlid().toString();
    }
}
