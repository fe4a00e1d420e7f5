// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): a libref
// that is not assigned.
package com.ralnoro.iom.SAS;

/**
 * Unchecked in this stub, unlike an exception declared in IDL, which the Java mapping makes a
 * checked org.omg.CORBA.UserException.
 */
public class LNameNoAssign extends RuntimeException {

    public LNameNoAssign(String msg) {
        super(msg);
    }
}
