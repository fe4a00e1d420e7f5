package com.ralnoro.metadata.promotion;

import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the metadata console's promotion utilities (not available): the repository
 * ("smart") object of an id, which is its entity key.
 */
public final class PromotionUtil {

  private PromotionUtil() {
  }

  public static MetadataInterface getSmartObject(ServerInterface server, String fqid, String type)
      throws ServiceException, RemoteException {
    return UtilPlatformServices.getSmartObject(fqid, type);
  }

  public static MetadataInterface getSmartObject(ImportOperationInterface operation, String fqid, String type)
      throws ServiceException, RemoteException {
    return UtilPlatformServices.getSmartObject(fqid, type);
  }

  public static Object getSmartObject(ExportOperationInterface operation, ExportItemInterface item)
      throws ServiceException, RemoteException {
    return UtilPlatformServices.getSmartObject(item.getID(), null);
  }
}
