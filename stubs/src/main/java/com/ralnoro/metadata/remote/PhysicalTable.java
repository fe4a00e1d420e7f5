package com.ralnoro.metadata.remote;

/**
 * Stand-in for the maker's remote metadata model (not available): a physical table in a
 * package (library or schema).
 */
public class PhysicalTable implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String name;
  private final RelationalSchema tablePackage;

  public PhysicalTable(String name, RelationalSchema tablePackage) {
    this.name = name;
    this.tablePackage = tablePackage;
  }

  public String getName() {
    return name;
  }

  public RelationalSchema getTablePackage() {
    return tablePackage;
  }
}
