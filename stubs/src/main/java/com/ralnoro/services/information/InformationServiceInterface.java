package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's information service (not available): finds repository objects of the
 * repositories it knows by their entity key, their path or a search filter, and makes new ones in
 * folders.
 */
public interface InformationServiceInterface {

  /** The object with the entity key, or null. */
  public MetadataInterface fetchEntityByKey(UserContextInterface user, String entityKey)
      throws ServiceException, RemoteException;

  /** The objects the filter matches in the repositories reached by the protocols, as browsed objects. */
  public java.util.List browseSearchProtocols(UserContextInterface user, java.util.List protocols, FilterInterface filter)
      throws ServiceException, RemoteException;

  /** The object at the path URL (in the repository it names), or null. */
  public MetadataInterface getObjectByPath(UserContextInterface user, com.ralnoro.services.information.metadata.PathUrl path)
      throws ServiceException, RemoteException;

  /** A new object of the public type, stored in the folder of the repository under the name. */
  public MetadataInterface newMetadataInFolder(com.ralnoro.services.information.metadata.FolderInterface folder,
      RepositoryInterface repository, String publicType, String name) throws ServiceException, RemoteException;

  /** The objects the filter matches in every repository. */
  public java.util.List search(UserContextInterface user, FilterInterface filter) throws ServiceException, RemoteException;

  /** The objects the filter matches in the repositories reached by the protocols. */
  public java.util.List searchProtocols(UserContextInterface user, java.util.List<String> protocols, FilterInterface filter)
      throws ServiceException, RemoteException;
}
