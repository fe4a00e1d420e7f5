package com.ralnoro.web.services.maker;

import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.OperationType;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

/**
 * Stand-in for the maker's WSDL binding helper (not available): adds the messages, the port
 * type, a SOAP 1.1 document/literal binding and the service with its address to a definition,
 * one operation per stored process (request element NAME, response element NAMEResponse).
 */
public final class BindingHelper {

  private static final String SOAP_HTTP = "http://schemas.xmlsoap.org/soap/http";

  private BindingHelper() {
  }

  public static void addBindings(Definition definition, ExtensionRegistry registry, String serviceName,
                                 String targetNamespace, List<SPMetadata> storedProcesses,
                                 String executionUri) throws WSDLException {
    PortType portType = definition.createPortType();
    portType.setQName(new QName(targetNamespace, serviceName + "PortType"));
    portType.setUndefined(false);

    Binding binding = definition.createBinding();
    binding.setQName(new QName(targetNamespace, serviceName + "Binding"));
    binding.setPortType(portType);
    binding.setUndefined(false);
    SOAPBinding soapBinding = (SOAPBinding) registry.createExtension(Binding.class,
        new QName("http://schemas.xmlsoap.org/wsdl/soap/", "binding"));
    soapBinding.setStyle("document");
    soapBinding.setTransportURI(SOAP_HTTP);
    binding.addExtensibilityElement(soapBinding);

    for (SPMetadata sp : storedProcesses) {
      String name = sp.getElementName();
      Message request = message(definition, targetNamespace, name + "Request", name);
      Message response = message(definition, targetNamespace, name + "Response", name + "Response");

      Operation op = definition.createOperation();
      op.setName(name);
      op.setStyle(OperationType.REQUEST_RESPONSE);
      op.setUndefined(false);
      Input in = definition.createInput();
      in.setMessage(request);
      op.setInput(in);
      Output out = definition.createOutput();
      out.setMessage(response);
      op.setOutput(out);
      portType.addOperation(op);

      BindingOperation bop = definition.createBindingOperation();
      bop.setName(name);
      bop.setOperation(op);
      SOAPOperation soapOp = (SOAPOperation) registry.createExtension(BindingOperation.class,
          new QName("http://schemas.xmlsoap.org/wsdl/soap/", "operation"));
      soapOp.setSoapActionURI(targetNamespace + "/" + name);
      bop.addExtensibilityElement(soapOp);
      BindingInput bin = definition.createBindingInput();
      bin.addExtensibilityElement(literalBody(registry, BindingInput.class));
      bop.setBindingInput(bin);
      BindingOutput bout = definition.createBindingOutput();
      bout.addExtensibilityElement(literalBody(registry, BindingOutput.class));
      bop.setBindingOutput(bout);
      binding.addBindingOperation(bop);
    }
    definition.addPortType(portType);
    definition.addBinding(binding);

    Service service = definition.createService();
    service.setQName(new QName(targetNamespace, serviceName));
    Port port = definition.createPort();
    port.setName(serviceName + "Port");
    port.setBinding(binding);
    SOAPAddress address = (SOAPAddress) registry.createExtension(Port.class,
        new QName("http://schemas.xmlsoap.org/wsdl/soap/", "address"));
    address.setLocationURI(executionUri);
    port.addExtensibilityElement(address);
    service.addPort(port);
    definition.addService(service);
  }

  private static Message message(Definition definition, String ns, String name, String element) {
    Message m = definition.createMessage();
    m.setQName(new QName(ns, name));
    m.setUndefined(false);
    Part part = definition.createPart();
    part.setName("parameters");
    part.setElementName(new QName(ns, element));
    m.addPart(part);
    definition.addMessage(m);
    return m;
  }

  private static SOAPBody literalBody(ExtensionRegistry registry, Class<?> parent) throws WSDLException {
    SOAPBody body = (SOAPBody) registry.createExtension(parent,
        new QName("http://schemas.xmlsoap.org/wsdl/soap/", "body"));
    body.setUse("literal");
    return body;
  }
}
