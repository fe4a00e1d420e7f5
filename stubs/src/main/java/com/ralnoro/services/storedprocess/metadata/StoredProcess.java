package com.ralnoro.services.storedprocess.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.StoredProcessInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the stored process metadata object (not available): the repository entry of a
 * stored process, from which a service object that runs it is made. Running needs a stored
 * process server, which is not available here, so both factories fail with a ServiceException.
 */
public class StoredProcess {

  private final String name;

  public StoredProcess(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** A second-generation service object for the stored process. */
  public Object newServiceObject() throws ServiceException, RemoteException {
    throw new ServiceException("No stored process server is available to run " + name);
  }

  /** A first-generation service object for the stored process in the session. */
  public StoredProcessInterface newServiceObject(SessionContextInterface session) throws ServiceException, RemoteException {
    throw new ServiceException("No stored process server is available to run " + name);
  }
}
