package com.ralnoro.services.session;

import com.ralnoro.services.ServiceException;

/**
 * Stand-in for the maker's session locking exception (not available): a session lock could not
 * be taken or released.
 */
public class LockingException extends ServiceException {

  static final long serialVersionUID = 1L;

  public LockingException(String message) {
    super(message);
  }
}
