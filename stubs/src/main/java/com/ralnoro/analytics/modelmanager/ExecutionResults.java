package com.ralnoro.analytics.modelmanager;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's Model Manager server (not available): the outcome of running SAS code
 * on a workspace server: its log and whether the code or the server failed.
 */
public interface ExecutionResults {

  public String getSASLog() throws RemoteException;

  /** Whether the log reports an ERROR. */
  public boolean hasSASError() throws RemoteException;

  /** Whether the workspace server itself failed. */
  public boolean hasWorkspaceError() throws RemoteException;

  /** Ends the workspace session the run kept open, if any. */
  public void closeSession() throws RemoteException;
}
