package com.ralnoro.svcs.commons.webservice.impl.endpoint;

import java.io.StringReader;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.springframework.ws.server.endpoint.PayloadEndpoint;

/**
 * Stand-in for the maker's Axiom payload endpoint base (not available): a Spring-WS payload
 * endpoint that hands the request payload to invokeInternal as an Axiom element and returns the
 * element it answers with (no response when it answers null).
 */
@SuppressWarnings("deprecation")
public abstract class AbstractAxiomEndpoint implements PayloadEndpoint {

  public final Source invoke(Source request) throws Exception {
    OMElement payload = OMXMLBuilderFactory.createOMBuilder(request).getDocumentElement();
    payload.build();
    OMElement response = invokeInternal(payload);
    return response == null ? null : new StreamSource(new StringReader(response.toString()));
  }

  protected abstract OMElement invokeInternal(OMElement payloadElement) throws Exception;
}
