// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): the data
// service of a workspace: its librefs. In this stand-in each libref is a schema of the workspace
// server's database, and data sets (LIBREF.NAME) are its tables.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public interface IDataService {

    ILibref AssignLibref(String name, String engine, String physicalName, String options);

    ILibref UseLibref(String name);

    /** Ends the libref; its data sets stay in the database. */
    void DeassignLibref(String name);

    void ListLibrefs(StringSeqHolder names);

    /** The database connection behind the data sets (for com.ralnoro.rio.MVAConnection). */
    java.sql.Connection getJdbcConnection() throws java.sql.SQLException;
}
