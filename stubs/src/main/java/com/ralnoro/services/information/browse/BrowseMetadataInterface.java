package com.ralnoro.services.information.browse;

import com.ralnoro.services.information.metadata.MetadataInterface;

/**
 * Stand-in for the maker's information services browse interface (not available): a metadata
 * object as a browser shows it (its attributes).
 */
public interface BrowseMetadataInterface extends MetadataInterface {

  /** The members of a tree or group. */
  public java.util.List getMembers() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

  /** The objects of the association the browse template asked for (a list), or null. */
  public Object get(String association) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
