package com.ralnoro.io.util;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the I/O library's temporary file keeper (not available).
 */
public interface FileCleanupInterface {
  /**
   * A new empty temporary file that is deleted when the program ends. The number is how many
   * uses the file is meant for; it is recorded only.
   */
  public File newTemporaryFile(int uses) throws IOException;
}
