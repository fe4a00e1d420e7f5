// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): an error
// reported by the server. Unchecked here, so callers may catch it or not.
package com.ralnoro.iom.SASIOMDefs;

public class GenericError extends RuntimeException {

    public GenericError(String msg) {
        super(msg);
    }

    public GenericError(String msg, Throwable cause) {
        super(msg, cause);
    }
}
