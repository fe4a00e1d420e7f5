// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): an out
// parameter holding a int[][].
package com.ralnoro.iom.SASIOMDefs;

public final class VariableArray2dOfLongHolder {

    public int[][] value;

    public VariableArray2dOfLongHolder() {
    }

    public VariableArray2dOfLongHolder(int[][] value) {
        this.value = value;
    }
}
