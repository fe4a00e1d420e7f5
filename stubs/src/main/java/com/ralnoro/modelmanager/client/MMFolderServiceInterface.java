package com.ralnoro.modelmanager.client;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the Model Manager folder service.
 */
public interface MMFolderServiceInterface {

  public Map<String, Object> getAllPropertiesMap(String id) throws RemoteException, ServiceException;

  public String getPropertyTemplateName(String id) throws RemoteException, ServiceException;
}
