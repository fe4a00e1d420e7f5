package com.ralnoro.services.publish;

/**
 * Stand-in for the publishing library's text file entry of a result package (not available).
 */
public interface TextFileEntryInterface extends EntryInterface {
  public String getEncoding();
}
