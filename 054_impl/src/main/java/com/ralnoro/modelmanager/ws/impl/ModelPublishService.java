/*
 * Web service that answers a UDF counter request by passing the DTO to an injected model
 * persistence service and returning that service's result.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.modelmanager.persistence.service.MMModelPersistenceServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.ModelPublishServiceInterface;
import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;

import org.apache.log4j.Logger;

public class ModelPublishService implements ModelPublishServiceInterface {
	private static Logger logger = Logger.getLogger(ModelPublishService.class);
	private MMModelPersistenceServiceInterface persistenceService;

	/**
	 * Setter injection must happen before getMMIndbUDFCounter runs, or the field is still null and
	 * the call throws NullPointerException.
	 */
	public void setModelPersistenceService(MMModelPersistenceServiceInterface persistenceService) {
		this.persistenceService = persistenceService;
	}

	@Override
	public UDFCounterDTO getMMIndbUDFCounter(UDFCounterDTO counterDTO) throws MMServiceException {
		// Passes the DTO on unchanged, with no null check or logging.
		return persistenceService.queryUpdateUDFCounter(counterDTO);
	}

}
