package com.ralnoro.services.information;

import com.ralnoro.services.information.metadata.MetadataInterface;

/**
 * Stand-in for the maker's information services (not available): selects objects by type (one
 * type, or several separated by "|") and, when set, by name.
 */
public class Filter implements FilterInterface, java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String type;
  private String name;

  public void setType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean matches(MetadataInterface object) throws Exception {
    if (name != null && !name.equals(object.getName())) {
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
