/*
 * Turns a request payload into a registered SOAP service built from stored processes. The
 * payload's child elements supply the service name, namespace, stored process paths, keywords and
 * a publish flag. When publishing, the service name must not already be in the SOAP registry and
 * at least one stored process must resolve; the service is then registered with keywords, the
 * stored processes as dependents, and a Namespace property. The reply carries the service URL. The
 * collaborators are set through the setters before invokeInternal runs. A security context helper
 * lives only for one call, and every failure leaves as a WSException with a formatted fault
 * string.
 */
package com.ralnoro.web.services.spring.endpoint.maker;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.svcs.commons.webservice.impl.endpoint.AbstractAxiomEndpoint;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistrationInterface;
import com.ralnoro.svcs.registry.client.SoapRegistryInterface;
import com.ralnoro.web.services.PlatformServices;
import com.ralnoro.web.services.SecurityContextHelper;
import com.ralnoro.web.services.Util;
import com.ralnoro.web.services.WSException;
import com.ralnoro.web.services.dao.ConfigDAO;
import com.ralnoro.web.services.maker.Helper;
import com.ralnoro.web.services.maker.MakerConstants;
import com.ralnoro.web.services.maker.SPMetadata;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMText;
import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

/**
 * The AbstractAxiomEndpoint implementation for MakeWebService
 */
public class MakeWebServiceAxiomEndpoint extends AbstractAxiomEndpoint {
	private SoapRegistryInterface _soapRegistry;
	private ServiceRegistrationInterface _serviceRegistration;
	private PlatformServices _platformServices;
	private ConfigDAO _configDAO;

	private static final Logger LOG = Logger.getLogger(MakeWebServiceAxiomEndpoint.class);

	/**
	 * Static bundle shared by all instances; it supplies the message patterns for the faults
	 * thrown below.
	 */
	private static ResourceBundle rb = RB.getResources();

	public PlatformServices getPlatformServices() {
		return _platformServices;
	}

	public void setPlatformServices(PlatformServices platformServices) {
		_platformServices = platformServices;
	}

	public void setSoapRegistry(SoapRegistryInterface soapRegistry) {
		_soapRegistry = soapRegistry;
	}

	public void setServiceRegistration(ServiceRegistrationInterface serviceRegistration) {
		_serviceRegistration = serviceRegistration;
	}

	public void setConfigDAO(ConfigDAO configDAO) {
		_configDAO = configDAO;
	}

	public OMElement invokeInternal(OMElement payloadElement) throws Exception {
		if (LOG.isDebugEnabled()) {
			LOG.debug("MakeWebService enter.");
		}

		// These properties feed both the security context helper and the BaseNamespace fallback
		// used when no namespace is given.
		Properties configProps = this._configDAO.getMetadataConfig();

		boolean publishMetadata = true;

		OMElement responseElement = null;

		String serviceName = null;

		SecurityContextHelper securityContextHelper = null;

		try {
			// Created inside the try so the finally block destroys it whatever fails later; if the
			// constructor itself throws, the variable stays null and destroy is skipped.
			securityContextHelper = new SecurityContextHelper(configProps, this._platformServices, false);
			SessionContextInterface localSessionContext = securityContextHelper.getLocalSessionContext();

			// Empty defaults mean a missing tag gives no paths or keywords rather than null.
			String[] storedProcessPaths = new String[0];
			String serviceNamespace = null;
			String[] keywords = new String[0];

			// Children are matched by QName, and unknown children are ignored. A repeated tag
			// overwrites the value read from the earlier one.
			Iterator<?> childIter = payloadElement.getChildElements();
			while (childIter.hasNext()) {
				OMElement childElement = (OMElement) childIter.next();
				QName childQName = childElement.getQName();
				if (childQName.equals(MakerConstants.STOREDPROCESSPATHS_TAG)) {
					List<String> pathList = new ArrayList<String>();
					Iterator<?> pathIter = childElement.getChildElements();
					while (pathIter.hasNext()) {
						OMElement pathElement = (OMElement) pathIter.next();
						// Path text is kept even when empty, unlike keywords below.
						pathList.add(pathElement.getText());
					}
					storedProcessPaths = pathList.toArray(storedProcessPaths);
				} else if (childQName.equals(MakerConstants.SERVICENAME_TAG)) {
					serviceName = childElement.getText();
				} else if (childQName.equals(MakerConstants.SERVICENAMESPACE_TAG)) {
					serviceNamespace = childElement.getText();
				} else if (childQName.equals(MakerConstants.KEYWORDS_TAG)) {
					List<String> keywordList = new ArrayList<String>();
					Iterator<?> keywordIter = childElement.getChildElements();
					while (keywordIter.hasNext()) {
						OMElement keywordElement = (OMElement) keywordIter.next();
						// Empty keyword entries are dropped, so an empty keyword tag yields no
						// keywords.
						if (keywordElement.getText().length() != 0) {
							keywordList.add(keywordElement.getText());
						}
					}
					keywords = keywordList.toArray(keywords);
				} else if (childQName.equals(MakerConstants.PUBLISHMETADATA_TAG)) {
					//see if there is a text element, if not, leave as default
					if (childElement.getText().length() != 0) {
						//publishMetaData may be sent as 1 or as true,
						//need to support both.
						String sPublishMetadata = childElement.getText();
						// "1" is mapped to "true" because parseBoolean only accepts "true",
						// ignoring case. Any other text, such as "0" or "yes", gives false. Empty
						// text keeps the default of true.
						if (sPublishMetadata.equals("1")) {
							sPublishMetadata = "true";
						}

						publishMetadata = Boolean.parseBoolean(sPublishMetadata);
					}
				}
			}

			// If validation throws here, the fault string below still shows the raw name read from
			// the payload.
			serviceName = Helper.validateServiceName(serviceName);

			serviceNamespace = Helper.validateServiceNamespace(serviceNamespace);

			String serviceURL = Helper.getServiceURL(serviceName);

			// With publishing off, the registry is neither checked nor updated, yet the reply
			// still returns the service URL.
			if (publishMetadata) {
				RegisteredService rs = this._soapRegistry
						.getSoapService(securityContextHelper.getRemoteSecurityContext(), serviceName);
				// The service already exists
				if (rs != null) {
					// A name that is already registered is a client fault with code 2000, and
					// nothing further is done.
					WSException e = new WSException(MessageFormat.format(
							rb.getString("MakeWebServiceEndpoint.service.already.registered.ex.fmt.txt"),
							new Object[] { serviceName }));
					e.setErrorCode(2000);
					e.setClientFault(true);
					throw e;
				}

				List<SPMetadata> spList = Helper.processMetadata(localSessionContext, storedProcessPaths, false);

				// No stored processes found
				if (spList.isEmpty()) {
					// An empty list also counts as a client fault with code 2000, so a service
					// with no stored processes is never registered.
					WSException e = new WSException(rb.getString("MakeWebServiceEndpoint.no.stps.ex.txt"));
					e.setErrorCode(2000);
					e.setClientFault(true);
					throw e;
				}

				// The display name is the service name plus " SOAP", so "Sales" becomes "Sales
				// SOAP".
				rs = new RegisteredService(serviceName, serviceURL, serviceName + " SOAP", true, true, true);

				// Add specific keywords
				rs.addKeyword("BIWS4J");
				rs.addKeyword("WIP");
				for (String keyword : keywords) {
					rs.addKeyword(keyword);
				}

				// Publish the stored processes as dependents, too.
				for (SPMetadata spMetadata : spList) {
					rs.addDependent(spMetadata.getEntityKey());
				}

				// Publish the namespace.
				String targetNamespace = serviceNamespace;
				if (targetNamespace == null || targetNamespace.length() == 0) {
					String namespace_base = configProps.getProperty("BaseNamespace", "http://tempuri.org");
					targetNamespace = Helper.getTargetNamespaceFromBase(namespace_base, serviceName);
				}
				rs.addProperty("Namespace", targetNamespace);

				this._serviceRegistration.register(securityContextHelper.getRemoteSecurityContext(), rs,
						"BI Web Services for Java 9.3");
			}

			// The payload's own factory builds the reply, so the response uses the same object
			// model as the request.
			OMFactory omFactory = payloadElement.getOMFactory();

			// Build response
			responseElement = omFactory.createOMElement(MakerConstants.MAKEWEBSERVICERESPONSE_TAG);
			responseElement.declareNamespace("http://support.ralnoro.com/xml/namespace/biwebservices/webservicemaker-9.2",
					"n");

			OMElement resultElement = omFactory.createOMElement(MakerConstants.MAKEWEBSERVICERESULT_TAG);
			responseElement.addChild(resultElement);

			OMText serviceURLText = omFactory.createOMText(serviceURL);
			resultElement.addChild(serviceURLText);
		} catch (Throwable t) {
			// Falls back to toString when the message is null or empty, so the fault string never
			// has a blank cause.
			String exMsg = StringUtils.hasLength(t.getMessage()) ? t.getMessage() : t.toString();
			// A WSException is rethrown as the same object, keeping its error code and
			// client-fault flag. Any other throwable is wrapped in a new WSException.
			if (t instanceof WSException) {
				WSException e = (WSException) t;

				String faultString = MessageFormat.format(rb.getString("MakeWebServiceEndpoint.faultstring.ex.txt"),
						new Object[] { Util.getErrorCodeString(e), serviceName, exMsg });

				e.setFaultString(faultString);

				throw e;
			}
			WSException e = new WSException(rb.getString("MakeWebServiceEndpoint.unchecked.ex.txt"), t);

			String faultString = MessageFormat.format(rb.getString("MakeWebServiceEndpoint.faultstring.ex.txt"),
					new Object[] { Util.getErrorCodeString(e), serviceName, exMsg });

			e.setFaultString(faultString);

			throw e;
		} finally {
			// Runs on success and on failure, so the helper's session is released either way.
			if (securityContextHelper != null) {
				securityContextHelper.destroy();
			}
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("MakeWebService exit.");
		}

		return responseElement;
	}

}
