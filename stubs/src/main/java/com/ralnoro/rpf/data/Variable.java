// Stand-in for the maker's rules processing framework: a variable named in a rule.
package com.ralnoro.rpf.data;

public class Variable {

    private final String name;

    public Variable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object o) {
        return o instanceof Variable && name != null && name.equals(((Variable) o).name);
    }

    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
