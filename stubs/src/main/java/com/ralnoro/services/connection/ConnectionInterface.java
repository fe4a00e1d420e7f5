// Stand-in for the maker's connection services: one open connection to a server; getObject() is
// the served object (for a workspace server an IWorkspace, see com.ralnoro.iom.SAS.IWorkspaceHelper).
package com.ralnoro.services.connection;

public interface ConnectionInterface {

    org.omg.CORBA.Object getObject();

    void close();
}
