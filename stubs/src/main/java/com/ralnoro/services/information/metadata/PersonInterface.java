package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's information services person interface (not available): the metadata
 * object of a user, an identity that belongs to groups.
 */
public interface PersonInterface extends IdentityInterface {

  /** The name the person is shown with (attribute DisplayName), or the person's name. */
  public String getDisplayName() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
