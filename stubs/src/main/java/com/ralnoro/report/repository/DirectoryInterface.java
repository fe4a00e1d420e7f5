package com.ralnoro.report.repository;

/**
 * Stand-in for the maker's report repository directory (not available).
 */
public interface DirectoryInterface extends EntryInterface {
  /** The entry of the name, or null. */
  public EntryInterface getEntry(String name) throws RepositoryException;
}
