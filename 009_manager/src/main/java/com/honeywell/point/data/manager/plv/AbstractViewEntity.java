/*
 * Base holder for node, name, id and type shared by the view entities; each setter returns this so
 * calls can be chained. Id and type are Integer objects, so they stay null until set.
 */
package com.honeywell.point.data.manager.plv;

public abstract class AbstractViewEntity {

    private String node;
    private String name;
    private Integer id;
    private Integer type;

    public String getNode() {
        return node;
    }

    public AbstractViewEntity setNode(String node) {
        this.node = node;
        return this;
    }

    public String getName() {
        return name;
    }

    public AbstractViewEntity setName(String name) {
        this.name = name;
        return this;
    }

    public Integer getId() {
        return id;
    }

    public AbstractViewEntity setId(Integer id) {
        this.id = id;
        return this;
    }

    public Integer getType() {
        return type;
    }

    public AbstractViewEntity setType(Integer type) {
        this.type = type;
        return this;
    }

}
