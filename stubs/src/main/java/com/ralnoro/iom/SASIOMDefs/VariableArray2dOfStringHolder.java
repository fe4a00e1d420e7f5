// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): an out
// parameter holding a String[][].
package com.ralnoro.iom.SASIOMDefs;

public final class VariableArray2dOfStringHolder {

    public String[][] value;

    public VariableArray2dOfStringHolder() {
    }

    public VariableArray2dOfStringHolder(String[][] value) {
        this.value = value;
    }
}
