package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.SASLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's library object (not available): a data library of the metadata
 * repository, over its remote metadata object (or, when made in a folder of the repository, over
 * its attributes Libref, Engine and Path), with its tables. The repository makes these for the
 * type "SASLibrary".
 */
public class SASLibraryObject extends Metadata implements SASLibraryInterface {

  static final long serialVersionUID = 1L;

  private SASLibrary library;
  private final List<PhysicalTableInterface> tables = new ArrayList<PhysicalTableInterface>();

  public SASLibraryObject() {
  }

  public SASLibraryObject(SASLibrary library) {
    this.library = library;
    entity.name = library.getName();
  }

  public String getLibref() {
    return library != null ? library.getLibref() : entity.attributes.get("Libref");
  }

  private String engine() {
    return library != null ? library.getEngine() : entity.attributes.get("Engine");
  }

  private String location() {
    return library != null ? library.getPath() : entity.attributes.get("Path");
  }

  public String generateLibref() {
    StringBuilder b = new StringBuilder("libname ").append(getLibref());
    if (engine() != null) {
      b.append(' ').append(engine());
    }
    if (location() != null) {
      b.append(" \"").append(location()).append('"');
    }
    return b.append(";\n").toString();
  }

  public void addTable(PhysicalTableInterface table) {
    if (!tables.contains(table)) {
      tables.add(table);
    }
    if (table instanceof PhysicalTableObject) {
      ((PhysicalTableObject) table).setLibrary(this);
    }
  }

  public List<PhysicalTableInterface> getTables() {
    return new ArrayList<PhysicalTableInterface>(tables);
  }

  /** The remote library; made from the attributes on first use when there is none. */
  public Object getRepositoryEntity() {
    if (library == null) {
      library = new SASLibrary(entity.name, getLibref(), engine(), location());
    }
    return library;
  }
}
