package com.ralnoro.services.discovery;

import com.ralnoro.services.RemoteServiceInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's discovery interface (not available): something that can find services
 * for a template. A discovery service asks its delegates through it.
 */
public interface FindServiceInterface extends java.rmi.Remote {

  /**
   * The first service satisfying the template.
   * @throws ServiceNotAvailableException when none does
   */
  public RemoteServiceInterface findService(ServiceTemplate template)
      throws ServiceException, ServiceNotAvailableException, RemoteException;

  /**
   * Adds to foundSet (a new set when null) the services satisfying the template, until it holds
   * maxResults (no limit when maxResults < 1), and returns it.
   */
  public Services findServices(ServiceTemplate template, int maxResults, Services foundSet)
      throws ServiceException, ServiceNotAvailableException, RemoteException;
}
