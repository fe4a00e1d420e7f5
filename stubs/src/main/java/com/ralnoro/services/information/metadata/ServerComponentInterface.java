package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's server component interface (not available): a server component of the
 * metadata server with its properties.
 */
public interface ServerComponentInterface extends SoftwareComponentInterface {

  /** The component's properties (PropertyInterface). */
  public List getProperties() throws ServiceException, RemoteException;
}
