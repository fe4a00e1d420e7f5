package com.ralnoro.entities;

import java.beans.VetoableChangeListener;

/**
 * Stand-in for the entities library's entity (not available): named attribute values, described
 * by attribute descriptors kept in an attribute group. A validator registered for an attribute may
 * veto a new value.
 */
public interface EntityInterface {
  public Object getAttribute(String name) throws java.rmi.RemoteException;

  public void setAttribute(String name, Object value) throws AttributeSetException, java.rmi.RemoteException;

  public void clearAttribute(String name) throws AttributeSetException, java.rmi.RemoteException;

  public void addAttributeValidator(String name, VetoableChangeListener validator);

  public AttributeGroupInterface getAttributeGroup();

  public AttributeDescriptorInterface[] getAttributeDescriptors() throws java.rmi.RemoteException;

  public String getEntityKey();
}
