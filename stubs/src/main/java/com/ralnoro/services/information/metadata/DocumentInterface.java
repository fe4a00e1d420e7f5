package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's document interface (not available): a document object of the
 * repository.
 */
public interface DocumentInterface extends MetadataInterface {

  /** The URI the document points at. */
  public String getURI() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
