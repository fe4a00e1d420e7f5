package com.ralnoro.report.repository;

import java.io.File;

/**
 * Stand-in for the maker's report (content) repository (not available): a content server whose
 * content lives in a directory, one sub-directory per top level folder.
 */
public class Repository {

  private final File base;

  public Repository(File base) {
    this.base = base;
  }

  public File getBase() {
    return base;
  }

  /** Makes the directory of the top level folder when it is missing. */
  public void ensureRepositoryContentExists(String rootFolder) throws RepositoryException {
    File dir = new File(base, rootFolder);
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new RepositoryException("Cannot make the content directory " + dir);
    }
  }
}
