// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): an out
// parameter holding a CarriageControl[].
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class CarriageControlSeqHolder {

    public CarriageControl[] value;

    public CarriageControlSeqHolder() {
    }

    public CarriageControlSeqHolder(CarriageControl[] value) {
        this.value = value;
    }
}
