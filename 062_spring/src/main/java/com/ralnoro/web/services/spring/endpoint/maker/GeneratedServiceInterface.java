/*
 * Exposes a generated service's name, its stored process metadata and the namespace it was
 * registered under, all read-only through getters.
 */
package com.ralnoro.web.services.spring.endpoint.maker;

import com.ralnoro.web.services.maker.SPMetadata;

import java.util.List;

/**
 * A web service made with MakeWebService: the stored processes it runs and the target namespace
 * it was registered with.
 */
public interface GeneratedServiceInterface {

	public String getName();

	public List<SPMetadata> getStoredProcesses();

	public String getTargetNamespace();
}
