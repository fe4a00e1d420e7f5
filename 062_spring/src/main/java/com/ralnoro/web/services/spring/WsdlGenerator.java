package com.ralnoro.web.services.spring;

import com.ralnoro.framework.annotation.services.ServerEnvironment;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.web.services.dao.StoredProcessDAOInterface;
import com.ralnoro.web.services.maker.BindingHelper;
import com.ralnoro.web.services.maker.SPMetadata;
import com.ralnoro.web.services.maker.STPNotFoundException;
import com.ralnoro.web.services.maker.SchemaHelper;
import com.ralnoro.web.services.maker.WSGeneralException;
import com.ralnoro.web.services.maker.WSGenerationException;
import com.ralnoro.web.services.spring.endpoint.maker.GeneratedServiceInterface;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaCollection;
import org.apache.ws.commons.schema.XmlSchemaForm;
import org.apache.ws.commons.schema.XmlSchemaSerializer;
import org.apache.ws.commons.schema.constants.Constants;
import org.apache.ws.commons.schema.utils.NamespaceMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Service;
import org.springframework.ws.wsdl.WsdlDefinition;
import org.springframework.ws.wsdl.wsdl11.Wsdl4jDefinition;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * This class generates WSDLs for a specific service or specific stored processes.
 */
@Service
@ServerEnvironment
public class WsdlGenerator implements WsdlGeneratorInterface {

	protected StoredProcessDAOInterface stpDAO;

	protected SchemaHelper schemaHelper;

	protected Document domDoc;

	protected ConfigurationServiceInterface configService;

	private static final Logger LOGGER = Logger.getLogger(WsdlGenerator.class);

	/**
	 * Builds a namespace-aware DOM document whose root is "schema" in the XSD namespace. If the
	 * parser cannot be configured, the error is only logged and domDoc stays null.
	 */
	public WsdlGenerator() {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setNamespaceAware(true);
		docBuilderFactory.setIgnoringElementContentWhitespace(true);
		DocumentBuilder docBuilder;
		try {
			docBuilder = docBuilderFactory.newDocumentBuilder();
			DOMImplementation domImpl = docBuilder.getDOMImplementation();
			domDoc = domImpl.createDocument(Constants.XSD_SCHEMA.getNamespaceURI(), "schema", null);
		} catch (ParserConfigurationException e) {
			LOGGER.error("Could not instantiate DOM document builder", e);
		}
	}

	/**
	 * Get the StoredProcessDAO implementation for this service.
	 * 
	 * @return the stpDAO
	 */
	public StoredProcessDAOInterface getStpDAO() {
		return stpDAO;
	}

	/**
	 * Set the StoredProcessDAO implementation to use with this service.
	 * Set via Spring wiring.
	 * 
	 * @param stpDAO the stpDAO to set
	 */
	@Autowired
	@Required
	public void setStpDAO(StoredProcessDAOInterface stpDAO) {
		this.stpDAO = stpDAO;
	}

	/**
	 * Set the SchemaHelper implementation to use with this service.
	 * Set via Spring wiring.
	 * 
	 * @param helper the schema helper
	 */
	@Autowired
	public void setSchemaHelper(SchemaHelper helper) {
		this.schemaHelper = helper;
	}

	/**
	 * Sets the implementation of the configuration service used with this service.
	 * Set via Spring wiring.
	 * 
	 * @param configService the configuration service
	 */
	@Autowired
	@Required
	public void setConfigService(ConfigurationServiceInterface configService) {
		this.configService = configService;
	}

	/**
	 * Build the types section for a WSDL
	 * 
	 * @param wsdl4jDefinition the WSDL definition
	 * @param extensionRegistry the WSDL extension registry
	 * @param targetNamespace the target namespace
	 * @param storedProcesses a list of stored processes descibed in this WSDL
	 * @throws WSDLException
	 */
	protected void addTypes(Definition wsdl4jDefinition, ExtensionRegistry extensionRegistry, String targetNamespace,
			List<SPMetadata> storedProcesses) throws WSGenerationException, WSDLException {
		// The list of namespace prefixes to use in the XSD 
		NamespaceMap nsList = new NamespaceMap();
		// Registers the prefixes the serialized schemas use: "tns" for the target namespace and
		// "xsd" for XML Schema itself.
		nsList.add("tns", targetNamespace);
		nsList.add("xsd", Constants.XSD_SCHEMA.getNamespaceURI());

		// The collection of schemas
		XmlSchemaCollection schemaCollection = new XmlSchemaCollection();
		schemaCollection.setNamespaceContext(nsList);

		// Create a schema for our namespace to start with
		XmlSchema targetSchema = new XmlSchema(targetNamespace, schemaCollection);
		targetSchema.setNamespaceContext(nsList);
		targetSchema.setTargetNamespace(targetNamespace);
		// A qualified form puts local elements in the target namespace too, not just global ones.
		targetSchema.setElementFormDefault(new XmlSchemaForm("qualified"));

		Types types = wsdl4jDefinition.createTypes();

		// Get the schemas and add their elements
		schemaHelper.createSchema(storedProcesses, targetSchema, schemaCollection);

		// Add the schemas to types
		for (XmlSchema xmlSchema : schemaCollection.getXmlSchemas()) {
			// We don't need the xsd schema
			if ("http://www.w3.org/2001/XMLSchema".equals(xmlSchema.getTargetNamespace()))
				continue;
			// The registry must be populated for createExtension to return a Schema for
			// xsd:schema. Each generated schema becomes its own xsd:schema element under
			// wsdl:types.
			Schema wsdl4jSchema = (Schema) extensionRegistry.createExtension(Types.class, Constants.XSD_SCHEMA);
			// Copy the generated schema to the WSDLs schema
			try {
				// Serializes the XmlSchema to a DOM and hands its root element to wsdl4j. A
				// serialization failure becomes a WSGenerationException.
				wsdl4jSchema.setElement(xmlSchema.getSchemaDocument().getDocumentElement());
			} catch (XmlSchemaSerializer.XmlSchemaSerializerException e) {
				throw new WSGenerationException("Error serializing a schema", e);
			}
			types.addExtensibilityElement(wsdl4jSchema);
		}
		// Types is set even when every schema was skipped, which leaves an empty types section.
		wsdl4jDefinition.setTypes(types);
	}

	/**
	 * Get metadata and WSDL for the service
	 */
	public WsdlDefinition get(String serviceName, Set<String> storedProcessPaths, String executionUri) {
		// The guard avoids building the message string when debug logging is off.
		if (LOGGER.isDebugEnabled())
			LOGGER.debug("Got WSDL request for " + executionUri);

		// Default target namespace
		String targetNamespace = "http://www.ralnoro.com/xml/namespace/biwebservices";

		// Created outside the try so it can be returned, but every handled failure below returns
		// null instead.
		Wsdl4jDefinition wsdl4jDefinition = new Wsdl4jDefinition();

		try {
			List<SPMetadata> storedProcesses;
			// When stored process paths are given, the default namespace above is kept. When they
			// are null, the paths and the namespace come from the generated service named
			// serviceName.
			if (storedProcessPaths != null) {
				storedProcesses = stpDAO.getStoredProcessMetadata(storedProcessPaths, true);
				if (storedProcesses.size() > 1)
					LOGGER.warn(String.format(
							"Retrieved more than one metadata definition for a single stored process path (%s), using the first result",
							storedProcessPaths));
			}
			else {
				// Metadata of a generated service
				GeneratedServiceInterface service = stpDAO.getGeneratedServiceMetadata(serviceName, true);
				storedProcesses = service.getStoredProcesses();
				targetNamespace = service.getTargetNamespace();
			}

			// An empty result is logged and null is returned, so callers must handle a null
			// definition.
			if (storedProcesses.size() < 1) {
				WSGenerationException exception = new WSGenerationException(String.format(
						"Could not obtain stored process metadata for stored process path (%s)",
						storedProcessPaths));
				LOGGER.error(exception);
				// @todo throw checked exception
				return null;
			}

			// Used to create the WSDL
			WSDLFactory wsdlFactory = WSDLFactory.newInstance();
			ExtensionRegistry extensionRegistry = wsdlFactory.newPopulatedExtensionRegistry();
			Definition definition = wsdlFactory.newDefinition();

			// WSDL4j definition object
			wsdl4jDefinition.setDefinition(definition);

			// Namespaces
			definition.addNamespace("tns", targetNamespace);
			// The "soap" prefix is declared for the SOAP binding elements that BindingHelper adds.
			definition.addNamespace("soap", "http://schemas.xmlsoap.org/wsdl/soap/");
			definition.setTargetNamespace(targetNamespace);

			addTypes(definition, extensionRegistry, targetNamespace, storedProcesses);
			BindingHelper.addBindings(definition, extensionRegistry, serviceName, targetNamespace, storedProcesses,
					executionUri);
		} catch (WSDLException e) {
			LOGGER.error("Could not generate WSDL for " + storedProcessPaths, e);
			// @todo throw a checked exception
			return null;
		} catch (WSGenerationException e) {
			LOGGER.error("Could not generate WSDL for " + storedProcessPaths, e);
			// @todo throw a checked exception
			return null;
		}

		return wsdl4jDefinition;
	}

	@Override
	public WsdlDefinition get(RequestInformation requestInfo) throws STPNotFoundException, WSGeneralException {
		String requestUri = requestInfo.getUri();
		if (LOGGER.isDebugEnabled())
			LOGGER.debug("Original request URI was " + requestUri);

		// Get external URI for this application
		URI uri = null;
		try {
			uri = new URI(requestUri);
		} catch (URISyntaxException e) {
			LOGGER.error("Error constructing URI from '" + requestUri + "'");
			// @todo check errors
			return null;
		}
		// This is the same application name that MakeWebServiceAxiomEndpoint registers services
		// under.
		ApplicationRegistration registration = configService.getRegistration("BI Web Services for Java 9.3");
		if (null == registration) {
			LOGGER.error("Could not find registration in configuration service for application BI Web Services for Java 9.3");
			// @todo check errors
			return null;
		}
		String executionUri = registration.getExternalUrl();
		// indexOf matches the first occurrence anywhere in the path, not only at the start.
		int contextLoc = uri.getPath().indexOf(registration.getExternalContext());
		if (contextLoc > -1) {
			// For example, with context "/ctx", path "/ctx/services/Foo" and an external URL
			// ending in "/ctx", the suffix is "/services/Foo" and the result ends in
			// "/ctx/services/Foo".
			String suffix = uri.getPath().substring(contextLoc + registration.getExternalContext().length());
			// A slash is inserted only when neither side has one. If both sides have one, the
			// result contains "//".
			if (!executionUri.endsWith("/") && !suffix.startsWith("/"))
				executionUri += "/";
			executionUri += suffix;
		}
		else {
			LOGGER.warn("Registered external context '" + registration.getExternalContext()
					+ "' was not found in request URI path '" + uri.getPath()
					+ "'. Concatenating the two values, which may not be correct.");
			// Fallback: appends context plus the full path, so the context may appear twice if it
			// is also part of the external URL.
			executionUri += registration.getExternalContext();
			if (!executionUri.endsWith("/") && !uri.getPath().startsWith("/"))
				executionUri += "/";
			executionUri += uri.getPath();
		}
				
		return get(requestInfo.getServiceName(), requestInfo.getStoredProcesses(), executionUri);
	}

}
