package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's path URL (not available): the path of a repository object with its
 * type, written as SBIP://METASERVER/path(Type).
 */
public class PathUrl implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String path;
  private final String type;

  public PathUrl(String path, String type) {
    this.path = path;
    this.type = type;
  }

  public String getPath() {
    return path;
  }

  public String getType() {
    return type;
  }

  public String toString() {
    return "SBIP://METASERVER" + path + "(" + type + ")";
  }
}
