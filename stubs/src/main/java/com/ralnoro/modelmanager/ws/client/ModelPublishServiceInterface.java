package com.ralnoro.modelmanager.ws.client;

import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): the model
 * publishing web service.
 */
public interface ModelPublishServiceInterface {

  /**
   * Reserves counterUDF numbers for the project's in-database scoring functions; the answer holds
   * the first reserved number.
   */
  public UDFCounterDTO getMMIndbUDFCounter(UDFCounterDTO counterDTO) throws MMServiceException;
}
