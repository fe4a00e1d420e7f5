package com.ralnoro.metadata.logical;

import java.rmi.RemoteException;

/**
 * Stand-in for the metadata console's interface of folder members (not available): objects that
 * may be deleted, renamed and exported.
 */
public interface MemberInterface extends SimpleLogicalObjectInterface {
  public boolean delete(OperationUserInteractionInterface interaction);
  public void rename(String name, OperationUserInteractionInterface interaction) throws LogicalTypeException, RemoteException;
  public boolean isRenameAllowed() throws LogicalTypeException;
  public boolean isDeleteAllowed() throws LogicalTypeException, RemoteException;
  public boolean isExportAllowed() throws LogicalTypeException;
}
