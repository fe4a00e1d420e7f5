package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's metadata server (not available): the server of an in-memory
 * repository (a {@link DAVRepository}) that also holds objects outside its folders (server
 * definitions, logical servers, deployed components, trees...). A search walks both and keeps
 * what the filter matches. Users' home folders are /User Folders/NAME/My Folder. Changes are
 * stored at once, so none are ever pending. A server used as a user ({@link #connect}) shares
 * everything with the server it came from.
 */
public class MetadataServer implements ServerInterface {

  public static final String USER_FOLDERS = "User Folders";
  public static final String MY_FOLDER = "My Folder";

  private static final SecureRandom random = new SecureRandom();

  private final DAVRepository repository;
  private final List<MetadataInterface> objects;
  private final String user;

  /** A server of a new repository METASERVER on localhost:8561. */
  public MetadataServer() throws ServiceException {
    this(new DAVRepository("METASERVER", "localhost", 8561, null));
  }

  /** The server of the repository. */
  public MetadataServer(DAVRepository repository) {
    this(repository, new CopyOnWriteArrayList<MetadataInterface>(), null);
  }

  private MetadataServer(DAVRepository repository, List<MetadataInterface> objects, String user) {
    this.repository = repository;
    this.objects = objects;
    this.user = user;
    if (user == null) {
      repository.attach(this);
    }
  }

  /** The same server, used as the named user (whose home folder it gives). */
  public MetadataServer connect(String userName) {
    return new MetadataServer(repository, objects, userName);
  }

  /** Forgets the server's repository (it no longer answers the information service). */
  public void close() {
    repository.close();
  }

  public DAVRepository getRepository() {
    return repository;
  }

  /** The server's repository when it has the name, else null. */
  public RepositoryInterface getRepository(String name) {
    return repository.getName().equals(name) ? repository : null;
  }

  /** Makes the repository make objects of each type with its class (see DAVRepository.registerType). */
  public void setTypes(java.util.Map<String, Class<?>> types) {
    for (java.util.Map.Entry<String, Class<?>> e : types.entrySet()) {
      repository.registerType(e.getKey(), e.getValue());
    }
  }

  /** Sets the objects the server holds outside its folders. */
  public void setObjects(List<? extends MetadataInterface> list) {
    objects.clear();
    objects.addAll(list);
  }

  public void clearPendingChanges(boolean all) {
  }

  /** The objects held outside folders, then the repository's objects depth first. */
  public List search(FilterInterface filter) throws ServiceException, RemoteException {
    List<MetadataInterface> result = new ArrayList<MetadataInterface>();
    for (MetadataInterface m : objects) {
      if (DAVRepository.matches(filter, m)) {
        result.add(m);
      }
    }
    for (MetadataInterface m : repository.walk()) {
      if (DAVRepository.matches(filter, m)) {
        result.add(m);
      }
    }
    return result;
  }

  /** The principal with a new random password, good for one log-on. */
  public UserIdentityInterface generatePassword(String principal) throws ServiceException {
    if (principal == null || principal.length() == 0) {
      throw new ServiceException("No principal to make a password for");
    }
    byte[] bytes = new byte[12];
    random.nextBytes(bytes);
    StringBuilder password = new StringBuilder();
    for (byte b : bytes) {
      password.append(String.format("%02x", b & 0xff));
    }
    return new SimpleUserIdentity(principal, password.toString(), "DefaultAuth");
  }

  /**
   * The home folder of the user (a UserContextInterface or a name; null for the user the server
   * is used as), made when create is true; null when it does not exist and create is false.
   */
  public FolderInterface getHomeFolder(Object forUser, Object type, Object locale, boolean create)
      throws ServiceException, RemoteException {
    String name = forUser instanceof UserContextInterface ? ((UserContextInterface) forUser).getName()
        : forUser != null ? forUser.toString() : user;
    if (name == null) {
      throw new ServiceException("The server is not used as a user, so it has no home folder.");
    }
    FolderInterface folder = repository.getRootFolder();
    for (String step : new String[] {USER_FOLDERS, name, MY_FOLDER}) {
      FolderInterface sub = folder.getSubfolder(step);
      if (sub == null) {
        if (!create) {
          return null;
        }
        sub = folder.makeSubfolder(step);
      }
      folder = sub;
    }
    return folder;
  }

  public FolderInterface getRootFolder() {
    return repository.getRootFolder();
  }
}
