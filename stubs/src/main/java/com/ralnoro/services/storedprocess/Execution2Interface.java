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
}
