package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's information service (not available): the repositories of this JVM,
 * each registered when it is made. Searches go through every repository's server (a repository
 * is reached by any protocol); path URLs name their repository.
 */
public class InformationService implements InformationServiceInterface {

  private static final InformationService instance = new InformationService();

  private final List<DAVRepository> repositories = new CopyOnWriteArrayList<DAVRepository>();

  public static InformationService getInstance() {
    return instance;
  }

  void register(DAVRepository repository) {
    repositories.add(repository);
  }

  void unregister(DAVRepository repository) {
    repositories.remove(repository);
  }

  public MetadataInterface fetchEntityByKey(UserContextInterface user, String entityKey)
      throws ServiceException, RemoteException {
    if (entityKey == null) {
      return null;
    }
    for (DAVRepository r : repositories) {
      MetadataInterface m = r.fetchByKey(entityKey);
      if (m != null) {
        return m;
      }
    }
    return null;
  }

  public List browseSearchProtocols(UserContextInterface user, List protocols, FilterInterface filter)
      throws ServiceException, RemoteException {
    return search(user, filter);
  }

  public MetadataInterface getObjectByPath(UserContextInterface user, PathUrl path)
      throws ServiceException, RemoteException {
    for (DAVRepository r : repositories) {
      if (r.getName().equals(path.getRepository())) {
        MetadataInterface m = r.getObjectByPath(path);
        if (m != null) {
          return m;
        }
      }
    }
    return null;
  }

  public MetadataInterface newMetadataInFolder(FolderInterface folder, RepositoryInterface repository,
      String publicType, String name) throws ServiceException, RemoteException {
    return folder.addNewItem(name, publicType);
  }

  public List search(UserContextInterface user, FilterInterface filter) throws ServiceException, RemoteException {
    List result = new ArrayList();
    for (DAVRepository r : repositories) {
      result.addAll(r.getServer().search(filter));
    }
    return result;
  }

  public List searchProtocols(UserContextInterface user, List<String> protocols, FilterInterface filter)
      throws ServiceException, RemoteException {
    return search(user, filter);
  }
}
