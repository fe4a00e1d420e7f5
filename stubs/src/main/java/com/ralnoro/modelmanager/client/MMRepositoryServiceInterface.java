package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the Model Manager repository service.
 */
public interface MMRepositoryServiceInterface {

  public List<MetadataDTO> getAllModels() throws RemoteException, ServiceException;

  public List<MetadataDTO> retrieveNamedObjects(FilterInterface filter) throws RemoteException, ServiceException;
}
