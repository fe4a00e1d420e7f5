// Stand-in for the maker's IOM workspace client: a connection to one workspace.
package com.ralnoro.iom;

import com.ralnoro.iom.SAS.IWorkspace;

public class WorkspaceConnector {

    private final IWorkspace workspace;

    WorkspaceConnector(IWorkspace workspace) {
        this.workspace = workspace;
    }

    public IWorkspace getWorkspace() {
        return workspace;
    }

    public void close() {
        workspace.Close();
    }
}
