package com.ralnoro.services.information.publicobject;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import java.rmi.RemoteException;

/**
 * Stand-in for the maker's public object interface (not available): a metadata object that
 * has a display name and a path URL.
 */
public interface PublicObjectInterface extends MetadataInterface {
  /** The container (folder) the object is in, or null. */
  public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException;
  public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException;
}
