package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's library interface (not available): a data library with a libref.
 */
public interface SASLibraryInterface extends MetadataInterface {
  public String getLibref() throws ServiceException, RemoteException;
  /** The LIBNAME statement that assigns the library, ending in a new line. */
  public String generateLibref() throws ServiceException, RemoteException;
  /** Makes the table one of the library's. */
  public void addTable(PhysicalTableInterface table) throws ServiceException, RemoteException;
}
