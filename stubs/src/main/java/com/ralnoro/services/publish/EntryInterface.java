package com.ralnoro.services.publish;

import java.io.InputStream;

/**
 * Stand-in for the publishing library's entry of a result package (not available): a named file
 * whose content can be read.
 */
public interface EntryInterface {
  public String getName();

  public InputStream getInputStream();
}
