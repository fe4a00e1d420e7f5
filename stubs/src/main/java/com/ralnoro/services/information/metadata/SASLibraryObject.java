package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.SASLibrary;

/**
 * Stand-in for the maker's library object (not available): a data library of the metadata
 * repository, over its remote metadata object.
 */
public class SASLibraryObject extends Metadata implements SASLibraryInterface {

  static final long serialVersionUID = 1L;

  private final SASLibrary library;

  public SASLibraryObject(SASLibrary library) {
    this.library = library;
    entity.name = library.getName();
  }

  public String getLibref() {
    return library.getLibref();
  }

  public String generateLibref() {
    StringBuilder b = new StringBuilder("libname ").append(library.getLibref());
    if (library.getEngine() != null) {
      b.append(' ').append(library.getEngine());
    }
    if (library.getPath() != null) {
      b.append(" \"").append(library.getPath()).append('"');
    }
    return b.append(";\n").toString();
  }

  public Object getRepositoryEntity() {
    return library;
  }
}
