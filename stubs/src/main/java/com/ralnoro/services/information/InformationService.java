package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's information service (not available): the repositories of this JVM,
 * each registered when it is made.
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
}
