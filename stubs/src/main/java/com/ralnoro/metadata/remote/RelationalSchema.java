package com.ralnoro.metadata.remote;

/**
 * Stand-in for the maker's remote metadata model (not available): a package of tables (a
 * library or a database schema), with a name.
 */
public class RelationalSchema implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String name;

  public RelationalSchema(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
