package com.ralnoro.services.publish;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's publishing library (not available): a package of result files, in
 * the order they were added.
 */
public class ResultPackage implements ResultPackageInterface {

  static final long serialVersionUID = 1L;

  private final List<FileEntry> entries = new ArrayList<FileEntry>();

  public void addEntry(FileEntry entry) {
    entries.add(entry);
  }

  public FileEntry[] getEntries() {
    return entries.toArray(new FileEntry[entries.size()]);
  }

  public EntryInterface getEntry(int index) {
    return entries.get(index);
  }

  /** The entry with the name, or null. */
  public FileEntry getEntry(String name) {
    for (FileEntry e : entries) {
      if (e.getName().equals(name)) {
        return e;
      }
    }
    return null;
  }

  /** Drops the entries. */
  public void close() {
    entries.clear();
  }
}
