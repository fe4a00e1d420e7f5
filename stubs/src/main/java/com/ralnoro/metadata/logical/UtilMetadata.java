package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.util.DateUtil;

import java.util.Date;

/**
 * Stand-in for the metadata console's metadata utilities (not available).
 */
public final class UtilMetadata {

  /** The id of the foundation repository of this console. */
  public static final String FOUNDATION_REPOSITORY_ID = "Foundation";

  private UtilMetadata() {
  }

  /** A SAS datetime value (seconds since 1960, as text) as a date, or null when there is none. */
  public static Date parseDate(String sasDateTime) {
    if (sasDateTime == null || sasDateTime.length() == 0) {
      return null;
    }
    return new Date(DateUtil.sasDateTimeToJavaDate(Double.parseDouble(sasDateTime)));
  }

  public static String getFoundationRepositoryID() {
    return FOUNDATION_REPOSITORY_ID;
  }

  /** The first software component of the store (the repository's own). */
  public static SoftwareComponent locateSoftwareComponent(String repositoryId, MdObjectStore store) throws MdException {
    for (Root r : store.getObjects("SoftwareComponent")) {
      return (SoftwareComponent) r;
    }
    throw new MdException("No software component in repository " + repositoryId);
  }
}
