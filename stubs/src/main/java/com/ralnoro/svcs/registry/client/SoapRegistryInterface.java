package com.ralnoro.svcs.registry.client;

import com.ralnoro.services.session.SessionContextInterface;

/**
 * Stand-in for the maker's SOAP service registry lookup (not available).
 */
public interface SoapRegistryInterface {

  /** The registered SOAP service with the name, or null. */
  public RegisteredService getSoapService(SessionContextInterface securityContext, String name);
}
