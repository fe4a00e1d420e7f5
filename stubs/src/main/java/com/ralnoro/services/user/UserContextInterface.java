package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PersonInterface;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Stand-in for the maker's user services context interface (not available): what is known of a
 * logged-on user: the name, the locale and the root of the user's profile.
 */
public interface UserContextInterface extends java.rmi.Remote {

  public ProfileInterface getProfile() throws ServiceException, RemoteException;

  /** The user's login name. */
  public String getName() throws RemoteException;

  /** The user's person object in the metadata repository, or null. */
  public PersonInterface getPerson() throws ServiceException, RemoteException;

  /** The user's locale. */
  public Locale getLocale() throws RemoteException;
}
