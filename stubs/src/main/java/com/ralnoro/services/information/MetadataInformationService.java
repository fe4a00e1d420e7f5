package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's information service (not available): the information service of one
 * metadata server: searches are that server's searches (every protocol reaches it), paths and
 * entity keys are looked up in its repository.
 */
public class MetadataInformationService implements InformationServiceInterface {

  private MetadataServer server;

  public void setMetadataServer(MetadataServer server) {
    this.server = server;
  }

  public MetadataInterface fetchEntityByKey(UserContextInterface user, String entityKey)
      throws ServiceException, RemoteException {
    return entityKey == null ? null : server.getRepository().fetchByKey(entityKey);
  }

  public List browseSearchProtocols(UserContextInterface user, List protocols, FilterInterface filter)
      throws ServiceException, RemoteException {
    return server.search(filter);
  }

  public MetadataInterface getObjectByPath(UserContextInterface user, PathUrl path) {
    return server.getRepository().getObjectByPath(path);
  }

  public MetadataInterface newMetadataInFolder(FolderInterface folder, RepositoryInterface repository,
      String publicType, String name) throws ServiceException, RemoteException {
    return folder.addNewItem(name, publicType);
  }

  public List search(UserContextInterface user, FilterInterface filter) throws ServiceException, RemoteException {
    return server.search(filter);
  }

  public List searchProtocols(UserContextInterface user, List<String> protocols, FilterInterface filter)
      throws ServiceException, RemoteException {
    return server.search(filter);
  }
}
