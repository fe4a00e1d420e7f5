package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's software component interface (not available): a deployed software
 * component.
 */
public interface SoftwareComponentInterface extends MetadataInterface {

  /** The trees (software folders) the component is a member of. */
  public java.util.List getSoftwareTrees() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

  /** The identifier of the component's class (for servers, the server type's class id). */
  public String getClassIdentifier() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

  /** The component's property sets (PropertySetInterface). */
  public java.util.List getPropertySets() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
