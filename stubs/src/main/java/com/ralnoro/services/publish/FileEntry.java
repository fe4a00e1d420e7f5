package com.ralnoro.services.publish;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the maker's publishing library (not available): a named file of a result package,
 * whose bytes are read from a stream when the entry is made.
 */
public abstract class FileEntry implements EntryInterface, java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String name;
  private final byte[] bytes;

  protected FileEntry(InputStream in, String name) {
    this.name = name;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      try {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
          out.write(buf, 0, n);
        }
      } finally {
        in.close();
      }
    } catch (IOException e) {
      throw new IllegalArgumentException("Cannot read " + name, e);
    }
    this.bytes = out.toByteArray();
  }

  public String getName() {
    return name;
  }

  /** A new stream over the entry's bytes. */
  public InputStream getInputStream() {
    return new java.io.ByteArrayInputStream(bytes);
  }

  public byte[] getBytes() {
    return bytes.clone();
  }
}
