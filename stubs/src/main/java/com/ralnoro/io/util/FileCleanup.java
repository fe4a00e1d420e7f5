package com.ralnoro.io.util;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the I/O library's temporary file keeper (not available): temporary files in the
 * system temporary directory, deleted when the program ends.
 */
public class FileCleanup implements FileCleanupInterface {

  private static final FileCleanup INSTANCE = new FileCleanup();

  protected FileCleanup() {
  }

  public static FileCleanupInterface getInstance() {
    return INSTANCE;
  }

  public File newTemporaryFile(int uses) throws IOException {
    File file = File.createTempFile("report", ".tmp");
    file.deleteOnExit();
    return file;
  }
}
