package com.ralnoro.services.logging;

import com.ralnoro.services.RemoteServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's logging service interface (not available): hands out loggers by
 * category name.
 */
public interface LoggingServiceInterface extends RemoteServiceInterface {

  public void initialize(LoggingServiceInitObject init) throws RemoteException;

  public LoggerInterface getLogger(String category) throws RemoteException;

  public LoggerInterface getLogger(String category, SessionContextInterface sessionContext)
      throws RemoteException;
}
