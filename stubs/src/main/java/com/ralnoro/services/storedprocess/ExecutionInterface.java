package com.ralnoro.services.storedprocess;

import com.ralnoro.services.publish.ResultPackageInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the stored process service's execution (not available): the status, exceptions,
 * log and result package of one run.
 */
public interface ExecutionInterface {
  public int getStatus() throws RemoteException;

  public ExecutionException[] getExceptions() throws RemoteException;

  public ResultPackageInterface getResultPackage() throws RemoteException;

  public String readSASLog(int flag, int maxLines) throws RemoteException;

  public int getSASConditionCode() throws RemoteException;

  public void destroy() throws RemoteException;
}
