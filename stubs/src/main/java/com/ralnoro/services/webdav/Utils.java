package com.ralnoro.services.webdav;

/**
 * Stand-in for the maker's WebDAV helpers (not available): path arithmetic.
 */
public class Utils {

  private Utils() {
  }

  /** Joins a path and a segment with exactly one slash between them. */
  public static String addSegment(String path, String segment) {
    if (path == null || path.length() == 0) {
      return segment;
    }
    boolean a = path.endsWith("/");
    boolean b = segment.startsWith("/");
    if (a && b) {
      return path + segment.substring(1);
    }
    if (a || b) {
      return path + segment;
    }
    return path + "/" + segment;
  }
}
