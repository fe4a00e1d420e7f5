// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): the kind of
// a log or list line.
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class LineType {

    public static final int _LineTypeNormal = 0;
    public static final int _LineTypeError = 2;
    public static final int _LineTypeNote = 4;
    public static final LineType LineTypeNormal = new LineType(_LineTypeNormal);
    public static final LineType LineTypeError = new LineType(_LineTypeError);
    public static final LineType LineTypeNote = new LineType(_LineTypeNote);

    private final int value;

    private LineType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
