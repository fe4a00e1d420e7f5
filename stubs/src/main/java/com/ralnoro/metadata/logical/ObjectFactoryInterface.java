package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

/**
 * Stand-in for the metadata console's logical object factory interface (not available).
 */
public interface ObjectFactoryInterface {
  /** The logical object that represents the metadata object. */
  public LogicalObject createLogicalObject(Root root) throws RemoteException, LogicalTypeException;
}
