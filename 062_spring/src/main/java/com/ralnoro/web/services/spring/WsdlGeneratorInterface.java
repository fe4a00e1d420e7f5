package com.ralnoro.web.services.spring;

import com.ralnoro.web.services.maker.STPNotFoundException;
import com.ralnoro.web.services.maker.WSGeneralException;

import java.util.Set;

import org.springframework.ws.wsdl.WsdlDefinition;

/**
 * Generates the WSDL of a generated service, or of the stored processes it is given.
 */
public interface WsdlGeneratorInterface {

	/**
	 * The WSDL for the service, or for the stored processes at the given paths when they are not
	 * null, with executionUri as the SOAP address; null when it cannot be built.
	 */
	public WsdlDefinition get(String serviceName, Set<String> storedProcessPaths, String executionUri);

	/**
	 * The WSDL for a request; the SOAP address is worked out from the request URI and the
	 * application's registration.
	 */
	public WsdlDefinition get(RequestInformation requestInfo) throws STPNotFoundException, WSGeneralException;
}
