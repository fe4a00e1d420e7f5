package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's server context interface (not available): an application server
 * context, a set of logical servers.
 */
public interface ServerContextInterface extends MetadataInterface {

  /** The logical servers (LogicalServerInterface) of the context. */
  public List getServers() throws ServiceException, RemoteException;
}
