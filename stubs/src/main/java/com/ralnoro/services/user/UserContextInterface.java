package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's user services context interface (not available): what is known of a
 * logged-on user, here the root of the user's profile.
 */
public interface UserContextInterface extends java.rmi.Remote {

  public ProfileInterface getProfile() throws ServiceException, RemoteException;
}
