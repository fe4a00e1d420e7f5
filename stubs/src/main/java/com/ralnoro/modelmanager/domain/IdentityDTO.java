package com.ralnoro.modelmanager.domain;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.IdentityInterface;
import java.rmi.RemoteException;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a user or group.
 */
public class IdentityDTO extends MetadataDTO {

  static final long serialVersionUID = 1L;

  public IdentityDTO(IdentityInterface identity) throws RemoteException, ServiceException {
    super(identity);
  }

}
