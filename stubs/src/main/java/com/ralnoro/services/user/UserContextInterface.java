package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PersonInterface;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Stand-in for the maker's user services context interface (not available): what is known of a
 * logged-on user: the name, the locale and the root of the user's profile, the metadata server it
 * authenticated with, its identities (user ids and passwords by authentication domain) and the
 * actions it may take in applications.
 */
public interface UserContextInterface extends java.rmi.Remote {

  public ProfileInterface getProfile() throws ServiceException, RemoteException;

  /** The user's login name. */
  public String getName() throws RemoteException;

  /** The user's person object in the metadata repository, or null. */
  public PersonInterface getPerson() throws RemoteException;

  /** The user's locale. */
  public Locale getLocale() throws RemoteException;

  /** The servers the user can reach (the report model's members); none by default. */
  public default java.util.List getServers() throws ServiceException, RemoteException {
    return new java.util.ArrayList();
  }

  /** The metadata server the user authenticated with, used as this user. */
  public com.ralnoro.services.information.ServerInterface getAuthServer() throws ServiceException, RemoteException;

  /** Ends the user's use of its servers. */
  public void destroy() throws RemoteException;

  /** The actions (ApplicationAuthorization) the user may take in the application. */
  public java.util.List getActions(String application) throws ServiceException, RemoteException;

  /** The user's identities (UserIdentityInterface). */
  public java.util.List getIdentities() throws RemoteException;

  /** The context as bytes, for UserServiceInterface.fromByteArray. */
  public byte[] toByteArray() throws ServiceException, RemoteException;

  /** The repository of the name the user has opened, or null. */
  public com.ralnoro.services.information.RepositoryInterface getRepository(String name) throws ServiceException, RemoteException;

  /** Whether the user is a member (directly or through other groups) of the group of the name. */
  public boolean isInGroup(String group) throws ServiceException, RemoteException;

  /** Whether the user is a member (directly or through groups) of the role of the name. */
  public boolean isInRole(String role) throws ServiceException, RemoteException;
}
