package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.modelmanager.domain.MilestoneDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the lifecycle
 * service. Each call names the lifecycle by id.
 */
public interface LifecycleServiceInterface {

  public MilestoneActionInterface getMilestoneAction(String id, Integer taskId) throws RemoteException, ServiceException;

  public List<MilestoneDTO> getMilestones(String id) throws RemoteException, ServiceException;

  public String getParticipant(String id, String participantId) throws RemoteException;

  public List<String> getParticipants(String id) throws RemoteException, ServiceException;

  public Long getVersionNumber(String id) throws RemoteException;

  public Boolean isDefault(String id) throws RemoteException;
}
