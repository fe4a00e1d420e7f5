package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the project
 * service.
 */
public interface ProjectServiceInterface {

  /** The project's champion and challenger models, ready to publish to a database. */
  public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String id, boolean containPMMLModel)
      throws RemoteException, ServiceException;
}
