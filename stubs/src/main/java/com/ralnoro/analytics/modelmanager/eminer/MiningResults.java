package com.ralnoro.analytics.modelmanager.eminer;

/**
 * Stand-in for the maker's Model Manager server (not available): a model held on the metadata
 * server (a mining result) that may be imported into a version. Only its name is read here.
 */
public class MiningResults implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String name;

  public MiningResults(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
