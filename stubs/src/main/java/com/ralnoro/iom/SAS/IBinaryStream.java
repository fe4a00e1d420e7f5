// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): a binary
// stream on a fileref of the server.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;

public interface IBinaryStream {

    /** Reads up to numBytes bytes into the holder (an empty array at the end of the stream). */
    void Read(int numBytes, OctetSeqHolder bytes);

    void Write(byte[] bytes);

    void Close();
}
