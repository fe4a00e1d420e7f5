package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's information service (not available): finds repository objects of the
 * repositories it knows by their entity key.
 */
public interface InformationServiceInterface {

  /** The object with the entity key, or null. */
  public MetadataInterface fetchEntityByKey(UserContextInterface user, String entityKey)
      throws ServiceException, RemoteException;
}
