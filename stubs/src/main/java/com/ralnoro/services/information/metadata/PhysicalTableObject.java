package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.SASLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's physical table object (not available): a table of the metadata
 * repository, over its remote metadata object, in a library (or a database schema that a library
 * uses), with columns. The repository makes these for the type "PhysicalTable"; such a table
 * gets its library from SASLibraryInterface.addTable.
 */
public class PhysicalTableObject extends Metadata implements PhysicalTableInterface {

  static final long serialVersionUID = 1L;

  private PhysicalTable table;
  private SASLibraryObject library;
  private PhysicalTableAttributes attributes = new PhysicalTableAttributes();
  private final List<ColumnInterface> columns = new ArrayList<ColumnInterface>();

  public PhysicalTableObject() {
  }

  /**
   * @param table the remote table
   * @param library the library the table is read through
   */
  public PhysicalTableObject(PhysicalTable table, SASLibrary library) {
    this.table = table;
    this.library = new SASLibraryObject(library);
    entity.name = table.getName();
    attributes.setSasTableName(table.getName());
  }

  void setLibrary(SASLibraryObject library) {
    this.library = library;
  }

  public void addColumn(ColumnInterface column) {
    columns.add(column);
  }

  public String getTableName() {
    String name = attributes.getSasTableName();
    return name != null ? name : entity.name;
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

  public PhysicalTableAttributes getPhysicalTableAttributes() {
    return attributes;
  }

  public void setPhysicalTableAttributes(PhysicalTableAttributes attributes) {
    this.attributes = attributes;
  }

  /** The remote table; made on first use when there is none. */
  public Object getRepositoryEntity() {
    if (table == null) {
      table = new PhysicalTable(getTableName(),
          library == null ? null : (RelationalSchema) library.getRepositoryEntity());
    }
    return table;
  }
}
