package com.ralnoro.metadata.remote;

/**
 * Stand-in for the maker's remote metadata model (not available): a published model (mining
 * result) with its extensions (for example ModelUUID).
 */
public class MiningResult implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String name;
  private final AssociationList extensions = new AssociationList();

  public MiningResult(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** The extensions; changes to the list are kept. */
  public AssociationList getExtensions() {
    return extensions;
  }
}
