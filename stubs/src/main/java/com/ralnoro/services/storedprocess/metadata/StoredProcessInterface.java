package com.ralnoro.services.storedprocess.metadata;

import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's stored process metadata object (not available): a stored process
 * definition; its service object is a StoredProcess2Interface.
 */
public interface StoredProcessInterface extends MetadataInterface {
  /** Definitions of this usage version run only on stored process servers with streams. */
  public static final UsageVersion NINETWO_VERSION = new UsageVersion(1000000);
  public UsageVersion getUsageVersion() throws RemoteException;
  public List getKeywords() throws RemoteException;
}
