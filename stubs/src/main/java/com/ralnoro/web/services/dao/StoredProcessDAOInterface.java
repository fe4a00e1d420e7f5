package com.ralnoro.web.services.dao;

import com.ralnoro.web.services.maker.SPMetadata;
import com.ralnoro.web.services.maker.WSGenerationException;
import com.ralnoro.web.services.spring.endpoint.maker.GeneratedServiceInterface;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for the maker's stored process metadata access (not available).
 */
public interface StoredProcessDAOInterface {

  /**
   * The metadata of the stored processes at the paths that exist, in the order given.
   * @param fresh true to read the metadata again rather than use what was read before
   */
  public List<SPMetadata> getStoredProcessMetadata(Set<String> paths, boolean fresh)
      throws WSGenerationException;

  /** The generated (registered) web service with the name. */
  public GeneratedServiceInterface getGeneratedServiceMetadata(String serviceName, boolean fresh)
      throws WSGenerationException;
}
