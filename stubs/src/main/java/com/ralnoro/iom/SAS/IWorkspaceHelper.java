// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): narrows a
// served object to a workspace.
package com.ralnoro.iom.SAS;

public final class IWorkspaceHelper {

    private IWorkspaceHelper() {
    }

    public static IWorkspace narrow(org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof IWorkspace)
            return (IWorkspace) obj;
        // Anything that is not already an IWorkspace always gets BAD_PARAM in this stub, unlike a
        // generated CORBA helper, which asks the object through _is_a and wraps a matching remote
        // reference in a stub.
        throw new org.omg.CORBA.BAD_PARAM("not a workspace");
    }
}
