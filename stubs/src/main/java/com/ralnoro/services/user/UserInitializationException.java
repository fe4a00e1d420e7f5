package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;

/**
 * Stand-in for the maker's user initialization exception (not available): a user context could
 * not be made; it holds the partly made context, for the caller to destroy.
 */
public class UserInitializationException extends ServiceException {

  static final long serialVersionUID = 1L;

  private final UserContextInterface user;

  public UserInitializationException(String message, UserContextInterface user) {
    super(message);
    this.user = user;
  }

  public UserContextInterface getUser() {
    return user;
  }
}
