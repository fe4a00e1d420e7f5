package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationService;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the metadata console's platform services utilities (not available): the
 * repository ("smart") object behind a metadata object, found by its fully qualified id, which
 * is the object's entity key in the metadata repository.
 */
public final class UtilPlatformServices {

  private UtilPlatformServices() {
  }

  /** The repository object with the id, or null. */
  public static MetadataInterface getSmartObject(String fqid, String metadataType)
      throws ServiceException, RemoteException {
    return InformationService.getInstance().fetchEntityByKey(null, fqid);
  }

  public static MetadataInterface getSmartObject(Root root) throws ServiceException, RemoteException {
    return getSmartObject(root.getFQID(), root.getCMetadataType());
  }
}
