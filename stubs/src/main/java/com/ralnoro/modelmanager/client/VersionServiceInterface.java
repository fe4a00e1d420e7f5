package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the version service.
 */
public interface VersionServiceInterface {

  public ProjectDTO findParentProjectDTO(String id) throws RemoteException, ServiceException;

  public List<ModelDTO> getModels(String id) throws RemoteException, ServiceException;

  public void setChampionModel(String versionId, String modelId) throws RemoteException, ServiceException;

  public void unsetChampionModel(String versionId, String modelId) throws RemoteException, ServiceException;
}
