package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's column interface (not available): a column of a table.
 */
public interface ColumnInterface extends MetadataInterface {
  public ColumnAttributes getColumnAttributes() throws ServiceException, RemoteException;
  public void setColumnAttributes(ColumnAttributes attributes) throws ServiceException, RemoteException;
  /** The table the column belongs to. */
  public void setTable(PhysicalTableInterface table) throws ServiceException, RemoteException;
}
