package com.ralnoro.services.information;

/**
 * Stand-in for the maker's information services server interface (not available): a metadata
 * server objects are imported from or exported to, and that holds changes not yet committed.
 */
public interface ServerInterface {

  /** Drops the changes not yet committed (all of them, or only those of this thread). */
  public void clearPendingChanges(boolean all) throws java.rmi.RemoteException;
}
