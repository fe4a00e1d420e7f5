/*
 * Maps a property collection to and from XML. Saving writes the common data and then one
 * "Property" subelement per entry through XMLProperty. Loading rebuilds the collection, links it
 * to its parent and appends the properties read back.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Properties;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;
import java.util.List;

class XMLProperties extends XMLReportElement {

   XMLProperties() {
   }

   XMLProperties(String name) {
      setName(name);
   }

   @Override
   boolean saveElement(ReportElement object) throws IOException {
      if (object instanceof Properties == false) {
         return false;
      }
      Properties properties = (Properties)object;
     
      super.saveElement(properties);
      
      saveSubelements("Property", properties.getPropertyList(), XMLProperty.class);
      return true;
   }

   @Override
   ReportElement loadElement(ReportElement parent) throws IOException {
      Properties properties = new Properties();
      properties.setParent(parent);
      super.loadElement(properties, parent);
      
      List prop_list = loadSubelements("Property", XMLProperty.class, properties);
      
      // Only a non-null, non-empty result is appended, so the list otherwise stays as a new
      // Properties left it.
      if (prop_list != null && prop_list.size() > 0) 
         properties.getPropertyList().addAll(prop_list);
      
      return properties;
   }

}
