package com.ralnoro.services.storedprocess.metadata;

import com.ralnoro.services.information.Filter;

/**
 * Stand-in for the maker's stored process search filter (not available): stored process
 * definitions by name.
 */
public class StoredProcessFilter extends Filter {

  private String name;

  public StoredProcessFilter() {
    setType("StoredProcess");
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
