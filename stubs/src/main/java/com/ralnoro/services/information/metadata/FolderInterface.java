package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.MutableContainerInterface;
import com.ralnoro.services.information.ContentInfo;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the maker's folder interface (not available): a metadata folder holding items
 * (content, remarks, other objects) and subfolders, found by name or type.
 */
public interface FolderInterface extends MutableContainerInterface {
  public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, RemoteException;
  public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException;
  /** The items from start (inclusive) to end (exclusive), in the folder's order. */
  public List getItemSublist(int start, int end) throws ServiceException, RemoteException;
  /** The items from start to end after sorting by the named field (name, type, date). */
  public List getItemSublist(int start, int end, String sort) throws ServiceException, RemoteException;
  public int getTotalNumberOfItems() throws ServiceException, RemoteException;
  /** Whether an item of the name and type exists. */
  public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException;
  public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException;
  /** Whether no other item of the folder has the item's name. */
  public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException;
  /** Whether the folder moves members to a subfolder when it grows too large (never here). */
  public boolean moveMembersOnOverflow() throws ServiceException, RemoteException;
  public void setContentCreateDate(Date date) throws ServiceException, RemoteException;
  public void setContentModifyDate(Date date) throws ServiceException, RemoteException;
  public void setFolderType(String folderType) throws ServiceException, RemoteException;
  public Date getContentCreateDate() throws ServiceException, RemoteException;
  public Date getContentModifyDate() throws ServiceException, RemoteException;
  public ContentInfo getContentInfo() throws ServiceException, RemoteException;
  public String getFolderType() throws ServiceException, RemoteException;
  public void addItem(MetadataInterface item) throws ServiceException, RemoteException;
  public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException;
  public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException;
  public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException;
  public void deleteSubfolder(String name) throws ServiceException, RemoteException;
  public MetadataInterface getItem(String name) throws ServiceException, RemoteException;
  public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException;
  public List getItems() throws ServiceException, RemoteException;
  public List getItemsByType(String type) throws ServiceException, RemoteException;
  public String getPath() throws RemoteException;
  public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException;
  public List getSubfolders() throws ServiceException, RemoteException;
  public boolean isEmpty() throws RemoteException, ServiceException;
  public FolderInterface makeSubfolder(String name) throws RemoteException, ServiceException;
  public FolderInterface makeSubfolder(String name, String description) throws RemoteException, ServiceException;
  public void removeItem(MetadataInterface item) throws RemoteException, ServiceException;
  public void removeSubfolder(String name) throws RemoteException, ServiceException;
}
