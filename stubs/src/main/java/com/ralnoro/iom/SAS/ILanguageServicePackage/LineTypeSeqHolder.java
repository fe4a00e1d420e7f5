// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): an out
// parameter holding a LineType[].
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class LineTypeSeqHolder {

    public LineType[] value;

    public LineTypeSeqHolder() {
    }

    public LineTypeSeqHolder(LineType[] value) {
        this.value = value;
    }
}
