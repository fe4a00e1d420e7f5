package com.ralnoro.services.discovery;

import com.ralnoro.services.ServiceException;

/**
 * Stand-in for the maker's discovery exception (not available): no service satisfies a template.
 */
public class ServiceNotAvailableException extends ServiceException {

  static final long serialVersionUID = 1L;

  public ServiceNotAvailableException(String message) {
    super(message);
  }
}
