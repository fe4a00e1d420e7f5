// Stand-in for the maker's action provider library: the kind of area of a view an action is offered
// on (e.g. "DATA_VALUE_AREA": the bars of a chart).
package com.ralnoro.actionprovider;

public class Area {

    private final String type;

    public Area(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean equals(Object o) {
        return o instanceof Area && type.equals(((Area) o).type);
    }

    public int hashCode() {
        return type.hashCode();
    }

    public String toString() {
        return type;
    }
}
