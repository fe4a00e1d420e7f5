package com.ralnoro.svcs.registry.client;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;

/**
 * Stand-in for the maker's service registration (not available).
 */
public interface ServiceRegistrationInterface {

  /**
   * Registers the service for the application.
   * @throws ServiceException when a service with the same name is registered already
   */
  public void register(SessionContextInterface securityContext, RegisteredService service,
                       String applicationName) throws ServiceException;
}
