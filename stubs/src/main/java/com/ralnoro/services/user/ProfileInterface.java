package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the maker's user services profile interface (not available): a user's profile,
 * a tree of named sub-profiles each holding attributes by group and name, stored in a metadata
 * repository. These are the methods the preferences RMI stub (SASProfile_Stub) forwards.
 */
public interface ProfileInterface extends java.rmi.Remote {

  public void create(MetadataInterface metadata, UserContextInterface userContext,
                     RepositoryInterface repository, ProfileDomain domain)
      throws RemoteException, ServiceException;
  public void load(MetadataInterface metadata, UserContextInterface userContext,
                   RepositoryInterface repository, ProfileDomain domain)
      throws RemoteException, ServiceException;
  public void setLoadParameters(MetadataInterface metadata, UserContextInterface userContext,
                                RepositoryInterface repository, ProfileDomain domain)
      throws RemoteException, ServiceException;
  public boolean isLoaded() throws RemoteException;
  public void refresh() throws ServiceException, RemoteException;
  public void setRefreshCycle(long refreshCycle) throws RemoteException;
  public void persist(String name, boolean flag) throws RemoteException, ServiceException;
  public void destroy() throws RemoteException;

  public String getApplication() throws RemoteException;
  public UserContextInterface getUserContext() throws RemoteException;

  public void addAttribute(String group, String name, String value) throws RemoteException, ServiceException;
  public void setAttribute(String group, String name, String value) throws RemoteException, ServiceException;
  public String getAttribute(String group, String name) throws RemoteException, ServiceException;
  public List getAttributes(String group, String name) throws RemoteException, ServiceException;
  public Locale getLocale(String name) throws ServiceException, RemoteException;
  public void setLocale(String name, Locale locale) throws ServiceException, RemoteException;
  public Set keySet() throws RemoteException;
  public Collection values() throws RemoteException;

  public ProfileInterface getProfile(String name) throws RemoteException, ServiceException;
  public void addProfile(String name, ProfileInterface profile, boolean flag) throws RemoteException, ServiceException;
  public boolean removeProfile(String name) throws RemoteException, ServiceException;
  public void createSubprofile(ProfileInterface profile) throws ServiceException, RemoteException;
  public ProfileInterface getParentProfile() throws ServiceException, RemoteException;
  public void setParentProfile(ProfileInterface profile) throws ServiceException, RemoteException;
  public ProfileInterface getRootProfile() throws ServiceException, RemoteException;
  public String getPathFromRoot() throws ServiceException, RemoteException;
}
