package com.ralnoro.services.discovery;

import com.ralnoro.services.RemoteServiceInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Iterator;

/**
 * Stand-in for the maker's discovery service interface (not available): holds the services of
 * this JVM and a list of delegates (other finders) it asks when none of its own fits.
 */
public interface DiscoveryServiceInterface extends RemoteServiceInterface, FindServiceInterface {

  public void addDiscoveryDelegate(FindServiceInterface delegate) throws RemoteException;

  public void removeDiscoveryDelegate(FindServiceInterface delegate) throws RemoteException;

  public Iterator getDiscoverers() throws RemoteException;

  public void addService(RemoteServiceInterface service) throws ServiceException, RemoteException;

  public void removeService(RemoteServiceInterface service) throws RemoteException;

  public Iterator getLocalServices() throws RemoteException;

  public Iterator getRemoteServices() throws RemoteException;

  public RemoteServiceInterface findServiceUsingId(String id)
      throws ServiceException, ServiceNotAvailableException, RemoteException;
}
