package com.ralnoro.services.discovery;

import com.ralnoro.services.AbstractRemoteService;

/**
 * Stand-in for the maker's discovery base class (not available): the base of discovery services.
 */
public abstract class AbstractDiscoveryService extends AbstractRemoteService
    implements DiscoveryServiceInterface {

  static final long serialVersionUID = 1L;

  protected AbstractDiscoveryService() {
    super();
  }
}
