/*
 * Service failure whose message names the service given.
 */
package com.ralnoro.aml.service;

/**
 * Raised when a service is used before the service loader has given it its data source.
 */
public class ServiceNotInitializedException extends ServiceException {

	public ServiceNotInitializedException(String serviceName) {
		super("Service " + serviceName + " is not initialized");
	}
}
