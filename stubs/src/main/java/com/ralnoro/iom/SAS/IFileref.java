// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): a fileref
// (a file reference assigned in the workspace).
package com.ralnoro.iom.SAS;

public interface IFileref {

    String FilerefName();

    IBinaryStream OpenBinaryStream(StreamOpenMode mode);
}
