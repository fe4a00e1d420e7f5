/*
 * Loads the maker's Spring context and sends a MakeWebService request for one stored process
 * through the Axiom endpoint. It checks that the reply carries the new service's address and that
 * a second identical request fails with a client fault. It then asks the WSDL generator for
 * SalesForecast and checks the written WSDL for the target namespace, a string element "region",
 * an optional int element "months" and the service location.
 */
package com.ralnoro.web.services.spring;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.web.services.WSException;
import com.ralnoro.web.services.spring.endpoint.maker.MakeWebServiceAxiomEndpoint;

import java.io.StringReader;
import java.io.StringWriter;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.ws.wsdl.wsdl11.Wsdl4jDefinition;

/** MakeWebService registers a service over stored processes; the WSDL generator then describes it. */
public class WebServiceMakerTest {

  /**
   * The request names the service and lists exactly one stored process path, all in the maker's
   * namespace.
   */
  private static final String REQUEST =
      "<m:MakeWebService xmlns:m='http://support.ralnoro.com/xml/namespace/biwebservices/webservicemaker-9.2'>"
      + "<m:serviceName>SalesForecast</m:serviceName>"
      + "<m:storedProcessPaths><m:path>/Stored Processes/Sales/Forecast</m:path></m:storedProcessPaths>"
      + "</m:MakeWebService>";

  @Test
  public void registersAServiceAndDescribesIt() throws Exception {
    // try-with-resources closes the context, and with it its beans, even when an assertion fails.
    try (ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(
        "com/ralnoro/web/services/spring/webservicemaker-context.xml")) {
      MakeWebServiceAxiomEndpoint endpoint = ctx.getBean(MakeWebServiceAxiomEndpoint.class);
      String response = text(endpoint.invoke(new StreamSource(new StringReader(REQUEST))));
      // The address appears as element text in the reply, which is why the check includes the
      // surrounding > and <.
      assertTrue(response, response.contains(">http://localhost:8062/biws/services/SalesForecast<"));

      try {
        // This call reuses the context that already holds the first registration, so the duplicate
        // name is caught here.
        endpoint.invoke(new StreamSource(new StringReader(REQUEST)));
        fail("a second registration under the same name must fail");
      } catch (WSException e) {
        // The fault string starts with the error code and the service name.
        assertTrue(e.getFaultString(), e.getFaultString().startsWith("Error Client.2000 making web service SalesForecast"));
      }

      WsdlGenerator generator = ctx.getBean(WsdlGenerator.class);
      // The generator is given the service URL and its name; the cast relies on it returning a
      // Wsdl4jDefinition.
      Wsdl4jDefinition wsdl = (Wsdl4jDefinition) generator.get(new RequestInformation(
          "http://localhost:8062/biws/services/SalesForecast", "SalesForecast", null));
      Definition d = wsdl.getDefinition();
      StringWriter out = new StringWriter();
      // The definition is written as WSDL text, so the checks below match the writer's exact
      // output, including its attribute order and quote style.
      WSDLFactory.newInstance().newWSDLWriter().writeWSDL(d, out);
      String text = out.toString();
      assertTrue(text, text.contains("targetNamespace=\"http://example.org/biws/SalesForecast\""));
      assertTrue(text, text.contains("<xsd:element name=\"region\" type=\"xsd:string\"/>"));
      assertTrue(text, text.contains("<xsd:element minOccurs=\"0\" name=\"months\" type=\"xsd:int\"/>"));
      assertTrue(text, text.contains("location=\"http://localhost:8062/biws/services/SalesForecast\""));
    }
  }

  /**
   * An identity transform copies the Source as it is into a string, so the reply can be searched
   * as text.
   */
  private static String text(Source s) throws Exception {
    StringWriter w = new StringWriter();
    TransformerFactory.newInstance().newTransformer().transform(s, new StreamResult(w));
    return w.toString();
  }
}
