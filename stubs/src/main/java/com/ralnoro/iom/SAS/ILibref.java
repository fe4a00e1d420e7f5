// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): an assigned
// library reference.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfLongHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

public interface ILibref {

    String Name();

    /**
     * Information on the library's levels (one level in this stand-in): physicalNames gets the
     * library's path; the other holders get empty values.
     */
    void LevelInfo(boolean[] fieldFilter, StringSeqHolder infoPropertyNames, VariableArray2dOfLongHolder infoPropertyTypes,
            LongSeqHolder engineFlags, StringSeqHolder physicalNames, VariableArray2dOfStringHolder infoProperties,
            VariableArray2dOfStringHolder extraInfo);
}
