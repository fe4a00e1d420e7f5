package com.ralnoro.metadata.remote;

/**
 * Stand-in for the maker's remote metadata model (not available): a database schema, reached
 * through the libraries (packages) that use it.
 */
public class DatabaseSchema extends RelationalSchema {

  static final long serialVersionUID = 1L;

  private final AssociationList usedByPackages = new AssociationList();

  public DatabaseSchema(String name) {
    super(name);
  }

  /** The packages (libraries) that use this schema; changes to the list are kept. */
  public AssociationList getUsedByPackages() {
    return usedByPackages;
  }
}
