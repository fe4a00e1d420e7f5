package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's identity interface (not available): a user or group known to the
 * repository, a member of groups.
 */
public interface IdentityInterface extends MetadataInterface {
  /** The groups this identity is directly a member of. */
  public List<? extends IdentityInterface> getIdentityGroups() throws ServiceException, RemoteException;
}
