package com.honeywell.point.data.manager.beans;

/**
 *
 * Building block to construct any NEQL This class keep track of all type of
 * entities in constructing NEQL support to create/perform other helper methods
 *
 */
public class NeqlEntity {

    // type of link: Ord/Point
    private String type = "";

    // level depth in Haystack hierarchy
    private int level = 0;

    // current entity name
    private String name = "";

    public String getType() {
        return type;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public NeqlEntity setType(String type) {
        this.type = type;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public NeqlEntity setLevel(int level) {
        this.level = level;
        return this;
    }

    public String getName() {
        return name;
    }

    public NeqlEntity setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Prefixes level minus one "n:child->" hops, so level 0 or 1 adds none. Level 3 with name AHU
     * gives n:child->n:child->(n:name="AHU"). Type must not be null here, though the setter
     * accepts null.
     */
    public String toNeqlCondition() {// build one Neql condition based on item attributes filled previously

        StringBuilder neqlBuilder = new StringBuilder();// declare builder
        for (int i = 0; i < (level - 1); i++) {// children path
            neqlBuilder.append("n:child->");
        }
        // for Hs parent exclude (xx) in Neql, also add n:point if mirror point required
        neqlBuilder.append("(");
        if (type.equals("")) {// no need to add point markings
            neqlBuilder.append("n:name=\"");
        } else if (type.equals("control:ControlPoint")) {
            neqlBuilder.append("n:point and n:name=\"");
        } else {
            neqlBuilder.append("n:name=\"");
        }
        neqlBuilder.append(name);
        neqlBuilder.append("\")");
        return neqlBuilder.toString();
    }

}
