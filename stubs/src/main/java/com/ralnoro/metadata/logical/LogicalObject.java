package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

/**
 * Stand-in for the metadata console's logical object (not available): what the console shows for
 * one metadata object: its name, type and attributes.
 */
public class LogicalObject implements SimpleLogicalObjectInterface {

  private Root root;
  private final TypeInterface type;
  private final Factory factory;
  private String name;

  public LogicalObject(Root root, TypeInterface type, Factory factory) throws RemoteException {
    this.root = root;
    this.type = type;
    this.factory = factory;
    this.name = root.getName();
  }

  public String getName() {
    return name;
  }

  public TypeInterface getTypeInterface() {
    return type;
  }

  public Factory getFactory() {
    return factory;
  }

  public Root getRoot() {
    return root;
  }

  /** The attribute of the metadata object ("Name" and "MetadataType" included), or null. */
  public String getAttributeValue(String attributeName) {
    if ("Name".equals(attributeName)) {
      return name;
    }
    if ("MetadataType".equals(attributeName)) {
      return root.getCMetadataType();
    }
    return root.getAttribute(attributeName);
  }

  /** Takes the state of a newer copy of the metadata object. */
  public void refresh(Root newRoot) throws LogicalTypeException, RemoteException {
    root = newRoot;
    name = newRoot.getName();
  }
}
