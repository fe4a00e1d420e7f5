package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's path URL (not available): the path of a repository object with its
 * repository and type, written as SBIP://repository/path(Type).
 */
public class PathUrl implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String repository;
  private final String path;
  private final String type;

  public PathUrl(String repository, String path, String type) {
    this.repository = repository;
    this.path = path;
    this.type = type;
  }

  public String getPath() {
    return path;
  }

  /** The root folder the path starts in, for example Content for /Content/a/b. */
  public String getRootTree() {
    if (path == null) {
      return null;
    }
    String p = path.startsWith("/") ? path.substring(1) : path;
    int slash = p.indexOf('/');
    return slash < 0 ? p : p.substring(0, slash);
  }

  public String getType() {
    return type;
  }

  public String toString() {
    return "SBIP://" + repository + path + "(" + type + ")";
  }
}
