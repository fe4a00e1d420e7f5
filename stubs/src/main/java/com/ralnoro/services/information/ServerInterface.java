package com.ralnoro.services.information;

/**
 * Stand-in for the maker's information services server interface (not available): a metadata
 * server objects are imported from or exported to, and that holds changes not yet committed; it
 * is searched with filters, has a root folder and the users' home folders, and gives trusted
 * users one-time passwords.
 */
public interface ServerInterface {

  /** Drops the changes not yet committed (all of them, or only those of this thread). */
  public void clearPendingChanges(boolean all) throws java.rmi.RemoteException;

  /** The objects of the server that the filter matches. */
  public java.util.List search(FilterInterface filter) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

  /**
   * A new one-time identity (the principal with a generated password) for the principal, as a
   * trusted user asks for it.
   */
  public com.ralnoro.services.user.UserIdentityInterface generatePassword(String principal)
      throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

  /**
   * The home folder of the user the server is used as (the three leading arguments name another
   * user, type and locale; null for the connected user), made when create is true.
   */
  public com.ralnoro.services.information.metadata.FolderInterface getHomeFolder(Object user, Object type, Object locale, boolean create)
      throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

  /** The folder every folder path starts in. */
  public com.ralnoro.services.information.metadata.FolderInterface getRootFolder()
      throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

  // The members below are those the report model uses; a server that knows no repository
  // reports none.

  public default String getName() throws java.rmi.RemoteException {
    return null;
  }

  /** The repository this server belongs to; null when unknown. */
  public default RepositoryInterface getRepository() throws java.rmi.RemoteException {
    return null;
  }

  /** The metadata object at the path; null when not found. */
  public default com.ralnoro.services.information.metadata.MetadataInterface getObjectByPath(
      com.ralnoro.services.information.metadata.PathUrl path)
      throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    RepositoryInterface repository = getRepository();
    return (repository == null) ? null : repository.getObjectByPath(path);
  }

  /** The server's repository of the name, or null. */
  public RepositoryInterface getRepository(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
