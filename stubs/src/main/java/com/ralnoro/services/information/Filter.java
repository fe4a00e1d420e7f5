package com.ralnoro.services.information;

import com.ralnoro.services.information.metadata.MetadataInterface;

/**
 * Stand-in for the maker's information services (not available): selects objects by type (one
 * type, or several separated by "|") and, when set, by name and by an attribute condition.
 */
public class Filter implements FilterInterface, java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String type;
  private String name;
  private FilterComponent component;

  public void setType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  public void setName(String name) {
    this.name = name;
  }

  /** Sets the attribute condition (with its sub-conditions) objects must also meet. */
  public void setFilterComponent(FilterComponent component) {
    this.component = component;
  }

  public FilterComponent getFilterComponent() {
    return component;
  }

  public boolean matches(MetadataInterface object) throws Exception {
    if (name != null && !name.equals(object.getName())) {
      return false;
    }
    if (component != null && !component.matches(object)) {
      return false;
    }
    if (type == null) {
      return true;
    }
    for (String t : type.split("\\|")) {
      if (t.equals(object.getType())) {
        return true;
      }
    }
    return false;
  }
}
