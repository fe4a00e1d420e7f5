package com.ralnoro.analytics.modelmanager.metadata;

import java.util.List;

/**
 * No method declares checked exceptions, so implementations must wrap remote failures in unchecked
 * ones.
 */
public interface MMPhysicalTableInterface
{
    
    /**
     * The path to the table (includes library and table name)
     */
    public abstract String getPath();

    /**
     * The library as an object
     */
    public abstract MMLibraryInterface getLibrary();

    /**
     * The libraryName
     */
    public abstract String getLibraryName();

    /**
     * The libref of the table's library.
     */
    public abstract String getLibref();

    /**
     * The name of the table
     */
    public abstract String getName();

    /**
     * A list of ColumnDTO objects.
     */
    public abstract List<ColumnDTO> getColumns();

    
    /**
     * Counterpart of setLibrefStatement. MMPhysicalTable derives the value from the table's
     * library.
     */
    public abstract String getLibrefStatement();
    
    /**
     * MMPhysicalTable always throws UnsupportedOperationException here.
     */
    public abstract void   setLibrefStatement(String librefStatement);
    
    /**
     * @return Assemble the libref and table name: "lib.myTable"
     */
    public abstract String getLibrefDotTable();

    /**
     * Build the name of the table for registration or to be used in a data source
     */
    public abstract String getDataSource();
    
    /**
     * MMPhysicalTable returns null when the path cannot be read.
     */
    public abstract String getSbipPath();
    
    /**
     * MMPhysicalTable returns null when the id cannot be read.
     */
    public abstract String getReposId();

}
