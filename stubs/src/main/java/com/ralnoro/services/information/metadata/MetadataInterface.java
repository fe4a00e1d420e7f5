package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's information services metadata object interface (not available): an
 * object of a metadata repository, with a name, a type, a GUID, an entity key, named attributes,
 * dates, a parent folder and remarks.
 */
public interface MetadataInterface extends Remote {
  public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException;
  public int countAssociatedObjects(String associationName) throws ServiceException, RemoteException;
  public void destroy() throws RemoteException;
  public List getAccessControls() throws ServiceException, RemoteException;
  public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException;
  public List getDocuments() throws ServiceException, RemoteException;
  public List getExtensions() throws ServiceException, RemoteException;
  public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException;
  public void addAttributes(Map attributes) throws ServiceException, RemoteException;
  public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException;
  public void checkout() throws ServiceException, RemoteException;
  public void delete() throws ServiceException, RemoteException;
  public void deleteAttribute(String name) throws ServiceException, RemoteException;
  public void deleteAttributes(List names) throws ServiceException, RemoteException;
  public String getAttribute(String name) throws ServiceException, RemoteException;
  public Map getAttributes() throws ServiceException, RemoteException;
  public Date getCreateDate() throws ServiceException, RemoteException;
  public String getDescription() throws RemoteException;
  public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException;
  public String getEntityURL() throws ServiceException, RemoteException;
  public String getGUID() throws RemoteException;
  public String getName() throws RemoteException;
  /** Stores a new object that was made without a folder (a no-op for stored objects). */
  public void add() throws ServiceException, RemoteException;
  /** The remote metadata object behind this one, or null. */
  public Object getRepositoryEntity() throws ServiceException, RemoteException;
  /** 0 while the object is not stored, 1 once it is, 2 after it is deleted. */
  public int getState() throws RemoteException;
  /** The names of the object's earlier versions, oldest first. */
  public List getPreviousVersionNames() throws ServiceException, RemoteException;
  /** The earlier version of the object with the name, or null. */
  public MetadataInterface getVersion(String versionName) throws ServiceException, RemoteException;
  public void setGUID(String guid) throws RemoteException;
  public Date getModifyDate() throws ServiceException, RemoteException;
  public FolderInterface getParent() throws ServiceException, RemoteException;
  public List getParents() throws ServiceException, RemoteException;
  public List getRemarksList() throws ServiceException, RemoteException;
  public String getReposId() throws RemoteException;
  public String getReposKey() throws ServiceException, RemoteException;
  public RepositoryInterface getRepository() throws RemoteException;
  public String getType() throws RemoteException;
  public void refresh() throws RemoteException, ServiceException;
  public void setAttribute(String name, String value) throws ServiceException, RemoteException;
  public void setAttributes(Map attributes) throws ServiceException, RemoteException;
  public void setDescription(String description) throws RemoteException;
  public void setName(String name) throws RemoteException;
  public void update() throws ServiceException, RemoteException;

  /** The service object of the object (for example a stored process or a directory), or null. */
  public Object newServiceObject() throws ServiceException, RemoteException;
}
