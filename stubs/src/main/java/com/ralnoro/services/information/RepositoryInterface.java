package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's information services repository interface (not available): a metadata
 * repository on a host and port, opened for one user. Its objects have repository ids, paths
 * under root folders, and are created from a type name.
 */
public interface RepositoryInterface extends java.rmi.Remote {

  /** The user the repository was opened for. */
  public UserContextInterface getUserContext() throws RemoteException;

  public String getHost() throws RemoteException;

  public int getPort() throws RemoteException;

  /** The root folder of that name, or null. */
  public FolderInterface getRootFolder(String name) throws ServiceException, RemoteException;

  /**
   * The object with the repository id (a leading "/" is ignored); null when there is none and
   * quiet is true.
   */
  public MetadataInterface fetch(String reposId, boolean quiet) throws ServiceException, RemoteException;

  /**
   * A new object of the type, not yet stored: its id is given, its name is the id's last path
   * segment before the type segment, and nameAttribute names the attribute that holds it.
   */
  public MetadataInterface newMetadata(String reposId, String nameAttribute, String type)
      throws ServiceException, RemoteException;

  /** Stores a new object under its parent folder. */
  public void addEntity(MetadataInterface entity) throws ServiceException, RemoteException;

  /** The metadata server behind the repository. */
  public ServerInterface getServer() throws RemoteException;

  /** Reloads the object's stored state. */
  public void refreshEntity(MetadataInterface entity) throws ServiceException, RemoteException;

  /** The object at the path URL's path, or null. */
  public MetadataInterface getObjectByPath(com.ralnoro.services.information.metadata.PathUrl path)
      throws ServiceException, RemoteException;

  /**
   * The objects under the folder that the filter matches, as a folder tree like the one searched:
   * depth 0 searches the folder only, -1 every subfolder, n that many levels.
   */
  public com.ralnoro.services.information.metadata.FilteredFolderInterface searchTreeFromBaseWithScope(
      FolderInterface base, FilterInterface filter, int depth) throws ServiceException, RemoteException;
}
