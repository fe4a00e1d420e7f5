package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's server definition interface (not available): a server defined in the
 * metadata server: its host, TCP port, authentication domains and class identifier, and the
 * servers that use it.
 */
public interface ServerInterface extends ServerComponentInterface {

  public String getHost() throws ServiceException, RemoteException;

  public int getTcpPort() throws ServiceException, RemoteException;

  /** The authentication domains (names) of the server's connections. */
  public List getDomains() throws ServiceException, RemoteException;

  /** The servers that use this one (for a launched server: the object spawners). */
  public List<ServerInterface> getServers() throws ServiceException, RemoteException;
}
