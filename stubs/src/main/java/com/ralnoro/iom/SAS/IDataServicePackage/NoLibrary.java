// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): the libref
// names no library.
package com.ralnoro.iom.SAS.IDataServicePackage;

/**
 * Unchecked in this stub, unlike an exception declared in IDL, which the Java mapping makes a
 * checked org.omg.CORBA.UserException that callers must catch or declare.
 */
public class NoLibrary extends RuntimeException {

    public NoLibrary(String msg) {
        super(msg);
    }
}
