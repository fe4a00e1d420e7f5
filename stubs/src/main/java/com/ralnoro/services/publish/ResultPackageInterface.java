package com.ralnoro.services.publish;

import java.util.List;

/**
 * Stand-in for the maker's publishing library (not available): a package of result files to
 * publish to a channel.
 */
public interface ResultPackageInterface extends java.io.Serializable {
  public void addEntry(FileEntry entry);
  public FileEntry[] getEntries();
  /** The entry at the index, in the order added. */
  public EntryInterface getEntry(int index);
  /** Releases the package: its entries are dropped. */
  public void close() throws com.ralnoro.services.TransportException, java.rmi.RemoteException;
}
