package com.ralnoro.services.storedprocess;

/**
 * Stand-in for the maker's stored process output parameter (not available).
 */
public interface OutputParameterInterface {
  public String getName() throws java.rmi.RemoteException;
  public String getStringValue() throws java.rmi.RemoteException;
}
