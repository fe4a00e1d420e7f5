package com.ralnoro.services.information.publicobject;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's public object container interface (not available): a public object
 * that holds others.
 */
public interface PublicObjectContainerInterface extends PublicObjectInterface {
  /** Makes and stores a new child of the type. */
  public PublicObjectInterface newChild(String name, String type) throws ServiceException, RemoteException;
  public int getChildCount() throws ServiceException, RemoteException;
  public List getChildren() throws ServiceException, RemoteException;
  /** The children of the type. */
  public List getChildren(String type) throws ServiceException, RemoteException;
  public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException;
}
