package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's logical server interface (not available): a logical server (a cluster
 * of servers of one type) with its class identifier and server definitions.
 */
public interface LogicalServerInterface extends MetadataInterface {

  public String getClassIdentifier() throws ServiceException, RemoteException;

  public List<ServerInterface> getServers() throws ServiceException, RemoteException;
}
