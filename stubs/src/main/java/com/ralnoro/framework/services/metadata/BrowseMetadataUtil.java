package com.ralnoro.framework.services.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's framework browse utilities (not available).
 */
public final class BrowseMetadataUtil {

  private BrowseMetadataUtil() {
  }

  /** The attribute of the browsed object, or null. */
  public static String getAttribute(BrowseMetadataInterface object, String name)
      throws ServiceException, RemoteException {
    return object.getAttribute(name);
  }
}
