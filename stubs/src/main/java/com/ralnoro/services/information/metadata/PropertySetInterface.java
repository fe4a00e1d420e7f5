package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's property set interface (not available): a set of properties.
 */
public interface PropertySetInterface extends MetadataInterface {

  /** The objects (for example server contexts) the set applies to. */
  public java.util.List getImplementors() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

  /** The property sets nested in this one. */
  public java.util.List getPropertySets() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

  /** The properties (PropertyInterface) of the set. */
  public java.util.List getSetProperties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
