package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's property interface (not available): a named property object.
 */
public interface PropertyInterface extends MetadataInterface {

  /** The property's name. */
  public String getKey() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

  /** The property's value. */
  public String getValue() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
