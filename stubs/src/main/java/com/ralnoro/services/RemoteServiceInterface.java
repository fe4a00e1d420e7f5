package com.ralnoro.services;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's services library interface (not available): a service that may be
 * found through discovery and called locally or over RMI. Each service has an id, unique within
 * the JVM.
 */
public interface RemoteServiceInterface extends java.rmi.Remote {

  public String getId() throws RemoteException;

  public void configure(ServiceConfigurationInterface config)
      throws InitializationException, RemoteException;
}
