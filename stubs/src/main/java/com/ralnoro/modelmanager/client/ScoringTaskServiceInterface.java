package com.ralnoro.modelmanager.client;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the scoring task service.
 */
public interface ScoringTaskServiceInterface {

  public String getInputDSName(String id) throws RemoteException, ServiceException;

  public String getInputLibraryName(String id) throws RemoteException, ServiceException;

  public String getOutputDSName(String id) throws RemoteException, ServiceException;
}
