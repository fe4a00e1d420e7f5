package com.ralnoro.services.storedprocess;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the stored process service's first-generation stored process (not available): a
 * SAS program on a server, with named parameters (attributes described by descriptors), a result
 * type, and synchronous or asynchronous execution.
 */
public interface StoredProcessInterface {
  public ServerInterface getServer() throws RemoteException;

  public int getResultType() throws RemoteException;

  public void setResultType(int resultType) throws RemoteException;

  public void setParameterValue(String name, String value) throws RemoteException, ServiceException;

  public void setAttribute(String name, Object value) throws RemoteException, ServiceException;

  public AttributeDescriptorInterface getAttributeDescriptor(String name) throws RemoteException;

  public AttributeDescriptorInterface[] getParameters() throws RemoteException;

  public ExecutionInterface execute(boolean wait, Object streams, boolean resultPackage, Object connection)
      throws RemoteException, ExecutionException;
}
