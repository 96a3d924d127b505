/*
 * Request body that carries an entity id and, where needed, a field name and a value.
 * IController's id endpoints read only id, while updateField uses all three.
 */
package im.dart.boot.spring.web.data;

import im.dart.boot.common.data.Base;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * 对象字段数据
 **/
@Schema(name = "对象字段映射", description = "对象字段映射信息")
public class ObjectFieldData<ID extends Serializable> extends Base {
    @Schema(description = "数据对象ID")
    private ID           id;
    @Schema(description = "数据对象字段", defaultValue = "ste")
    private String       field;
    /**
     * Typed as Object so any JSON value can be sent; its type is interpreted by whoever applies
     * it.
     */
    @Schema(description = "数据对象字段对应的值")
    private Object       value;

    public ID getId() {
        return id;
    }

    public String getField() {
        return field;
    }

    public Object getValue() {
        return value;
    }

    public void setId(ID id) {
        this.id = id;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
