// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): an out
// parameter holding a int[].
package com.ralnoro.iom.SASIOMDefs;

public final class LongSeqHolder {

    public int[] value;

    public LongSeqHolder() {
    }

    public LongSeqHolder(int[] value) {
        this.value = value;
    }
}
