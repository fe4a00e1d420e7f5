package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.SASLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's physical table object (not available): a table of the metadata
 * repository, over its remote metadata object, in a library (or a database schema that a library
 * uses), with columns.
 */
public class PhysicalTableObject extends Metadata implements PhysicalTableInterface {

  static final long serialVersionUID = 1L;

  private final PhysicalTable table;
  private final SASLibraryObject library;
  private final List<ColumnInterface> columns = new ArrayList<ColumnInterface>();

  /**
   * @param table the remote table
   * @param library the library the table is read through
   */
  public PhysicalTableObject(PhysicalTable table, SASLibrary library) {
    this.table = table;
    this.library = new SASLibraryObject(library);
    entity.name = table.getName();
  }

  public void addColumn(ColumnInterface column) {
    columns.add(column);
  }

  public String getTableName() {
    return table.getName();
  }

  public SASLibraryInterface getLibrary() {
    return library;
  }

  public MetadataInterface getSchema() {
    return library;
  }

  public List<ColumnInterface> getColumns() {
    return new ArrayList<ColumnInterface>(columns);
  }

  public Object getRepositoryEntity() {
    return table;
  }
}
