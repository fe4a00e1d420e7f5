// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): the carriage
// control of a log or list line.
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class CarriageControl {

    public static final int _CarriageControlNormal = 0;
    public static final CarriageControl CarriageControlNormal = new CarriageControl(_CarriageControlNormal);

    private final int value;

    private CarriageControl(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
