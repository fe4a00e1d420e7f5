package com.ralnoro.services.session;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's session service interface (not available): makes the session contexts
 * of users and finds them again by their key.
 */
public interface SessionServiceInterface {

  public SessionContextInterface newSessionContext(UserContextInterface user) throws ServiceException, RemoteException;

  /** The session with the key, as the (trusted) user sees it, or null. */
  public SessionContextInterface getSessionContext(UserContextInterface user, String key)
      throws ServiceException, RemoteException;

  /** The session with the key, or null. */
  public SessionContextInterface getSessionContext(String key) throws RemoteException;
}
