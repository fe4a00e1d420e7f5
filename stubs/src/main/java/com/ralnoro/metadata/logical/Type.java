package com.ralnoro.metadata.logical;

import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the metadata console's logical type base (not available): a type made by a
 * factory from its descriptor; refresh takes a newer descriptor.
 */
public abstract class Type implements TypeInterface {

  protected Factory _factory;
  protected TypeDescriptorInterface _typeDescriptor;

  protected Type(Factory factory, TypeDescriptorInterface typeDescriptor)
      throws RemoteException, LogicalTypeException {
    if (factory == null) {
      throw new LogicalTypeException("A type needs a factory");
    }
    _factory = factory;
    _typeDescriptor = typeDescriptor;
  }

  public void refresh(TypeDescriptorInterface typeDescriptor) {
    _typeDescriptor = typeDescriptor;
  }

  public TypeDescriptorInterface getTypeDescriptor() {
    return _typeDescriptor;
  }

  public String toString() {
    return getDisplayType() + " (" + getLogicalType() + ")";
  }
}
