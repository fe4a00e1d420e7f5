package com.ralnoro.metadata.remote;

/**
 * Stand-in for the maker's remote metadata model (not available): a data library, with its
 * libref, engine and location.
 */
public class SASLibrary extends RelationalSchema {

  static final long serialVersionUID = 1L;

  private final String libref;
  private final String engine;
  private final String path;

  public SASLibrary(String name, String libref, String engine, String path) {
    super(name);
    this.libref = libref;
    this.engine = engine;
    this.path = path;
  }

  public String getLibref() {
    return libref;
  }

  public String getEngine() {
    return engine;
  }

  public String getPath() {
    return path;
  }
}
