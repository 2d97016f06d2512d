/*
 * Adds point handles to the base fields, stored as an unmodifiable view of the caller's set, so
 * the handles cannot be changed through this entity.
 */
package com.honeywell.point.data.manager.plv;

import java.util.Collections;
import java.util.Set;

public class PointViewEntity extends AbstractViewEntity {

    private Set<String> pointHandles;

    public Set<String> getPointHandles() {
        return Collections.unmodifiableSet(this.pointHandles);
    }

    public PointViewEntity setPointHandles(Set<String> pointHandles) {
        this.pointHandles = Collections.unmodifiableSet(pointHandles);
        return this;
    }

}
