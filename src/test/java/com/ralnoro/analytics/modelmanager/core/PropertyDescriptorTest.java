package com.ralnoro.analytics.modelmanager.core;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * PropertyDescriptor read from its XML node.
 */
public class PropertyDescriptorTest {

  @Test
  public void theRawAndDisplayValuesOfAChoiceControlAreKept() throws Exception {
    String xml = "<Property name=\"Risk\"><Control type=\"Choice\"><Choice rawValue=\"H\" displayValue=\"High\"/>"
        + "<Choice rawValue=\"L\" displayValue=\"Low\"/></Control></Property>";
    PropertyDescriptor pd = new PropertyDescriptor(DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(xml))).getDocumentElement(), false);
    assertEquals(Arrays.asList(Arrays.asList("H", "High"), Arrays.asList("L", "Low")), pd.getChoices());
  }
}
