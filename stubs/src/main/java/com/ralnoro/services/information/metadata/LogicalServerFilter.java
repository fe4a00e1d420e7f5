package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;

/**
 * Stand-in for the maker's logical server filter (not available): selects logical servers, by name
 * when set.
 */
public class LogicalServerFilter extends Filter {

  static final long serialVersionUID = 1L;

  private String serverName;

  public void setName(String name) {
    this.serverName = name;
  }

  public String getName() {
    return serverName;
  }

  public boolean matches(MetadataInterface object) throws Exception {
    return object instanceof LogicalServerInterface && super.matches(object)
        && (serverName == null || serverName.equals(object.getName()));
  }
}
