package com.ralnoro.services.publish;

import java.io.InputStream;

/**
 * Stand-in for the maker's publishing library (not available): a binary file of a result
 * package.
 */
public class BinaryFileEntry extends FileEntry implements BinaryFileEntryInterface {

  static final long serialVersionUID = 1L;

  public BinaryFileEntry(InputStream in, String name) {
    super(in, name);
  }
}
