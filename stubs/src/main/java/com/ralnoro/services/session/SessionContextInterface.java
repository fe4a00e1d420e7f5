package com.ralnoro.services.session;

import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's session context interface (not available): the context of a user's
 * session: its logger, its user, its named attributes, its locks and the key that identifies it.
 */
public interface SessionContextInterface extends java.rmi.Remote {

  public LoggerInterface getLogger() throws RemoteException;

  /** The session attribute stored under the name, or null. */
  public Object getAttribute(String name) throws RemoteException;

  /** The user the session belongs to. */
  public UserContextInterface getUserContext() throws RemoteException;

  /** The key identifying this session. */
  public String getEntityKey() throws RemoteException;

  /**
   * Takes the named lock of this session and returns the token that unlocks it.
   * @throws LockingException when the lock is already held
   */
  public Object lock(String name) throws LockingException, RemoteException;

  /** Releases a lock taken with lock. */
  public void unlock(Object token) throws LockingException, RemoteException;

  /** Ends the session. */
  public void destroy() throws RemoteException;
}
