package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's path URL (not available): the path of a repository object with its
 * repository and type, written as SBIP://repository/path(Type). A path given without repository
 * is in the metadata server's repository METASERVER; the type may be left out.
 */
public class PathUrl implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private static final String SCHEME = "SBIP://";
  private static final String DEFAULT_REPOSITORY = "METASERVER";

  private final String repository;
  private final String path;
  private String type;

  public PathUrl(String repository, String path, String type) {
    this.repository = repository;
    this.path = path;
    this.type = type;
  }

  /** The path relative to the root's path (an absolute path is taken as it is), in the root's repository. */
  public PathUrl(PathUrl root, String relativePath) {
    String p = relativePath;
    String t = null;
    int open = p.lastIndexOf('(');
    if (p.endsWith(")") && open > 0) {
      t = p.substring(open + 1, p.length() - 1);
      p = p.substring(0, open);
    }
    if (!p.startsWith("/")) {
      String base = root.path.endsWith("/") ? root.path : root.path + "/";
      p = base + p;
    }
    this.repository = root.repository;
    this.path = p;
    this.type = t;
  }

  /** The absolute path in the repository (no repository, no type). */
  public String getAbsolutePath() {
    return path;
  }

  /** The name of the server (repository) the path is in. */
  public String getServer() {
    return repository;
  }

  /** Parses SBIP://repository/path(Type) or /path(Type); the repository and the type may be left out. */
  public PathUrl(String url) {
    String p = url;
    String r = DEFAULT_REPOSITORY;
    if (p.startsWith(SCHEME)) {
      int slash = p.indexOf('/', SCHEME.length());
      r = slash < 0 ? p.substring(SCHEME.length()) : p.substring(SCHEME.length(), slash);
      p = slash < 0 ? "/" : p.substring(slash);
    }
    String t = null;
    int open = p.lastIndexOf('(');
    if (p.endsWith(")") && open > 0) {
      t = p.substring(open + 1, p.length() - 1);
      p = p.substring(0, open);
    }
    this.repository = r;
    this.path = p.startsWith("/") ? p : "/" + p;
    this.type = t;
  }

  /** The path URL of the absolute path (with an optional "(Type)") in the server's repository. */
  public static PathUrl newPathUrlFromAbsolutePath(com.ralnoro.services.information.ServerInterface server, String path) {
    PathUrl parsed = new PathUrl(path);
    return new PathUrl(repositoryOf(server), parsed.path, parsed.type);
  }

  /** The path URL of the same object as the URL, in the server's repository. */
  public static PathUrl newPathUrlFromExistingUrl(com.ralnoro.services.information.ServerInterface server, PathUrl url) {
    return new PathUrl(repositoryOf(server), url.path, url.type);
  }

  private static String repositoryOf(com.ralnoro.services.information.ServerInterface server) {
    return server instanceof com.ralnoro.services.information.MetadataServer
        ? ((com.ralnoro.services.information.MetadataServer) server).getRepository().getName()
        : DEFAULT_REPOSITORY;
  }

  public String getRepository() {
    return repository;
  }

  /** The path as shown to users: no repository and no type. */
  public String getDisplayPath() {
    return path;
  }

  public void setType(String type) {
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
    return SCHEME + repository + path + (type == null ? "" : "(" + type + ")");
  }
}
