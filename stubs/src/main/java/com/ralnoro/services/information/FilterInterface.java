package com.ralnoro.services.information;

import com.ralnoro.services.information.metadata.MetadataInterface;

/**
 * Stand-in for the maker's information services (not available): a condition repository objects
 * are searched with.
 */
public interface FilterInterface {

  /** Whether the object meets the condition. */
  public boolean matches(MetadataInterface object) throws Exception;
}
