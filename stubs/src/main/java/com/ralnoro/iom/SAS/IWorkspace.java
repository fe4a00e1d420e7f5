// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): a workspace,
// a session on the workspace server.
package com.ralnoro.iom.SAS;

public interface IWorkspace {

    ILanguageService LanguageService();

    IDataService DataService();

    String Name();

    void Close();
}
