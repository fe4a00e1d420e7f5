// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): an out
// parameter holding a byte[].
package com.ralnoro.iom.SASIOMDefs;

public final class OctetSeqHolder {

    public byte[] value;

    public OctetSeqHolder() {
    }

    public OctetSeqHolder(byte[] value) {
        this.value = value;
    }
}
