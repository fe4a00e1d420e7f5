/*
 * Immutable holder of the three facts a WSDL request carries, filled once through the constructor
 * and read through getters.
 */
package com.ralnoro.web.services.spring;

import java.util.Set;

/**
 * What a WSDL request asks for: the request URI, the name of the service and, when the WSDL is
 * for stored processes rather than a generated service, their paths.
 */
public class RequestInformation {

	private final String uri;
	private final String serviceName;
	/**
	 * Stored as passed, not copied, so a caller that later changes the set also changes what the
	 * getter returns.
	 */
	private final Set<String> storedProcesses;

	public RequestInformation(String uri, String serviceName, Set<String> storedProcesses) {
		this.uri = uri;
		this.serviceName = serviceName;
		this.storedProcesses = storedProcesses;
	}

	public String getUri() {
		return uri;
	}

	public String getServiceName() {
		return serviceName;
	}

	/** The stored process paths, or null for a generated service. */
	public Set<String> getStoredProcesses() {
		return storedProcesses;
	}
}
