package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's physical table interface (not available): a table of a library, with
 * its columns.
 */
public interface PhysicalTableInterface extends PublicObjectInterface {
  /** The table's name in its library (may differ from the metadata name). */
  public String getTableName() throws ServiceException, RemoteException;
  public SASLibraryInterface getLibrary() throws ServiceException, RemoteException;
  /** The package the table is in: its library, or its database schema. */
  public MetadataInterface getSchema() throws ServiceException, RemoteException;
  public List<ColumnInterface> getColumns() throws ServiceException, RemoteException;
  public PhysicalTableAttributes getPhysicalTableAttributes() throws ServiceException, RemoteException;
  public void setPhysicalTableAttributes(PhysicalTableAttributes attributes) throws ServiceException, RemoteException;
  public void addColumn(ColumnInterface column) throws ServiceException, RemoteException;
}
