// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): how a
// fileref's binary stream is opened.
package com.ralnoro.iom.SAS;

public final class StreamOpenMode {

    public static final int _StreamOpenModeForReading = 0;
    public static final int _StreamOpenModeForWriting = 1;
    public static final StreamOpenMode StreamOpenModeForReading = new StreamOpenMode(_StreamOpenModeForReading);
    public static final StreamOpenMode StreamOpenModeForWriting = new StreamOpenMode(_StreamOpenModeForWriting);

    private final int value;

    private StreamOpenMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
