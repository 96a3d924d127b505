/*
 * Defines a sample entity: an id that DemoService assigns on save, a name, and the creation time
 * and updater inherited from BaseEntity.
 */
package im.dart.boot.example;

import im.dart.boot.spring.service.entity.BaseEntity;

public class Demo extends BaseEntity {
    private Long   id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
