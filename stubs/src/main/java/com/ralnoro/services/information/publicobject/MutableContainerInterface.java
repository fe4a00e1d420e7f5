package com.ralnoro.services.information.publicobject;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's mutable container interface (not available): a container whose
 * children may be added and removed.
 */
public interface MutableContainerInterface extends PublicObjectContainerInterface {
  public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException;
  public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException;
}
