package com.ralnoro.services.session;

import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's session context interface (not available): the context of a user's
 * session, which among others gives the session's logger.
 */
public interface SessionContextInterface extends java.rmi.Remote {

  public LoggerInterface getLogger() throws RemoteException;
}
