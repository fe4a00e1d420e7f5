/*
 * Maps one property to XML: the label goes in a "label" attribute, the value in the element body,
 * and the common data is handled by the base class.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Property;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

class XMLProperty extends XMLReportElement {

   XMLProperty() {
   }

   XMLProperty(String name) {
      setName(name);
   }

   @Override
   boolean saveElement(ReportElement object) throws IOException {
      if (object instanceof Property == false) {
         return false;
      }
      Property prop = (Property)object;
      
      super.saveElement(prop);
      
      saveAttribute("label", prop.getLabel(), null);
      
      saveValue(prop.getValue());
      return true;
   }

   @Override
   ReportElement loadElement(ReportElement parent) throws IOException {
      Property prop = new Property();
      // The label of a new Property is passed as the fallback for a missing "label" attribute.
      prop.setLabel(loadAttribute("label", prop.getLabel()));
      
      prop.setParent(parent);
      super.loadElement(prop, parent);
     
      prop.setValue(loadValue());
      return prop;
   }

}
