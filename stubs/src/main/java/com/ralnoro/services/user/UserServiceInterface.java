package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's user service interface (not available): makes the user contexts of
 * users logging on, or of contexts passed as bytes.
 */
public interface UserServiceInterface {

  public UserContextInterface newUser(String principal, String credential, String domain)
      throws UserInitializationException, ServiceException, RemoteException;

  public UserContextInterface fromByteArray(byte[] serialized) throws ServiceException, RemoteException;
}
