// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): an out
// parameter holding a String[].
package com.ralnoro.iom.SASIOMDefs;

public final class StringSeqHolder {

    public String[] value;

    public StringSeqHolder() {
    }

    public StringSeqHolder(String[] value) {
        this.value = value;
    }
}
