package com.ralnoro.analytics.modelmanager;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's Model Manager server (not available): the Model Manager repository
 * as the service delegates reach it. Objects are named by their path URL
 * (SBIP://repository/path(Type)), their entity key (their URL) or their path.
 */
public interface MMRepositoryInterface {

  /** The object the id names, or null. */
  public MetadataInterface getObject(String id) throws RemoteException, ServiceException;

  public MetadataInterface getObjectByPath(String path) throws RemoteException, ServiceException;

  public MetadataInterface getObjectByUUID(String uuid) throws RemoteException, ServiceException;

  public MetadataInterface getObjectByEntityKey(String entityKey) throws RemoteException, ServiceException;

  /** The Model Manager root folder (MMRoot). */
  public FolderInterface getRootFolder() throws RemoteException, ServiceException;

  /** The root folder of that name, or null. */
  public FolderInterface getRootFolder(String name) throws RemoteException, ServiceException;

  /** Makes an object of the type in the folder, with the description. */
  public MetadataInterface createNamedObject(String name, String description, FolderInterface parent, String type)
      throws RemoteException, ServiceException;

  /** SAS code every job runs first. */
  public String getStartupCode() throws RemoteException, ServiceException;

  public void setStartupCode(String code) throws RemoteException, ServiceException;
}
