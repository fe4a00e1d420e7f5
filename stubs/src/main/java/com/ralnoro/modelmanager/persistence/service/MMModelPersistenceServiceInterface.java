package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;

/**
 * Stand-in for the maker's Model Manager persistence service (not available): what is kept about
 * published models, here the per-project counter of in-database scoring functions.
 */
public interface MMModelPersistenceServiceInterface {

  /**
   * Reads the project's counter, advances it by the requested count (counterUDF) and returns a
   * DTO whose counterUDF is the counter before the advance (the first number reserved).
   */
  public UDFCounterDTO queryUpdateUDFCounter(UDFCounterDTO counterDTO) throws MMServiceException;
}
