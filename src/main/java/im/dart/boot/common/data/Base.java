/*
 * Makes toString render the object as JSON; a serialization failure yields null instead of
 * throwing.
 */
package im.dart.boot.common.data;

import im.dart.boot.common.util.JsonUtils;

import java.io.Serializable;

/**
 * 数据对象基类, toString 输出对象的 JSON
 **/
public abstract class Base implements Serializable {

    @Override
    public String toString() {
        return JsonUtils.safeToJson(this);
    }
}
