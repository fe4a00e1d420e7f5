package com.ralnoro.services.storedprocess;

import com.ralnoro.services.publish.ResultPackageInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's stored process execution (not available): a run of a stored process:
 * wait for it, its status (3 when it completed without errors), its failures, output parameters,
 * result package and SAS log.
 */
public interface Execution2Interface {
  public static final int STATUS_COMPLETED = 3;
  public void waitForCompletion() throws RemoteException, ExecutionException;
  public int getStatus() throws RemoteException;
  public ExecutionException[] getExceptions() throws RemoteException;
  public OutputParameterInterface getOutputParameter(String name) throws RemoteException, com.ralnoro.services.TransportException;
  public ResultPackageInterface getResultPackage() throws RemoteException;
  /** The SAS log lines of the run. */
  public String[] getSASLog() throws RemoteException;
  /** Ends the run and releases its connection. */
  public void destroy() throws RemoteException, com.ralnoro.services.TransportException,
      com.ralnoro.services.connection.ConnectionFactoryException;

  // The members below are those the report model uses.

  /**
   * The SAS log lines from the given line (flag) on, at most maxLines of them (all for a
   * negative count), joined by newlines.
   */
  public default String readSASLog(int flag, int maxLines) throws RemoteException {
    String[] log = getSASLog();
    if (log == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    int start = Math.max(0, flag);
    int end = (maxLines < 0) ? log.length : Math.min(log.length, start + maxLines);
    for (int i = start; i < end; i++) {
      sb.append(log[i]).append('\n');
    }
    return sb.toString();
  }

  /** The SAS condition code; unknown (-1) by default. */
  public default int getSASConditionCode() throws RemoteException {
    return -1;
  }
}
