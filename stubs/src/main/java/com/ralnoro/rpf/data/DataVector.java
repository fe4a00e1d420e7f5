// Stand-in for the maker's rules processing framework: the values of one row (or OLAP cell) by
// variable name, with the drill level (dimension, hierarchy, level) of each OLAP dimension.
package com.ralnoro.rpf.data;

import java.util.HashMap;
import java.util.Map;

public class DataVector {

    private final Map values = new HashMap();
    private final Map drillLevels = new HashMap();

    public void setValue(String name, ValueInterface value) {
        values.put(name, value);
    }

    public ValueInterface getValue(String name) {
        return (ValueInterface) values.get(name);
    }

    public void setDrillLevel(String dimension, String hierarchy, String level) {
        drillLevels.put(dimension, new String[] { hierarchy, level });
    }

    /** {hierarchy, level} of the dimension, or null. */
    public String[] getDrillLevel(String dimension) {
        return (String[]) drillLevels.get(dimension);
    }
}
