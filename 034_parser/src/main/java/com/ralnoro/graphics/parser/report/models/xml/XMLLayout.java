package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.layout.LayoutElement;

import java.io.IOException;

/**
 * <p>Title: LayoutElement - Abstract Model</p>
 * 
 * <p>Description: Represents the root layout element super model Report Model. This class
 * is responsible for serializing this element (and all of it's child elements)
 * as well as loading the data from the xml back into a model.</p>
 *
 */
abstract class XMLLayout extends XMLReportElement {

   /**
    * Creates an element whose name is set later.
    */
   XMLLayout() {
   }

   /**
    * Creates an element with the given name.
    *
    * @param name The name of this element (as defined in the XML document).
    */
   XMLLayout(String name) {
      setName(name);
   }

   /**
    * Saves this model element and all of it's child elements.
    *
    * @return returns if this element saved successfully.
    */
   boolean saveElement(ReportElement report) throws IOException {
      // Anything that is not a LayoutElement is left unwritten and reported as not saved.
      // Subclasses call this after writing their own attributes.
      if(report instanceof LayoutElement) {
         LayoutElement layoutElement = (LayoutElement)report;
         super.saveElement(layoutElement);
         return true;
      }
      return false;
   }
   
   void loadElement(ReportElement model, ReportElement parent) throws IOException {
      // The cast throws ClassCastException if a subclass passes a model that is not a
      // LayoutElement.
      LayoutElement layoutElement = (LayoutElement)model;
      // The parent is set again here, so callers that skip setting it still get a linked model.
      layoutElement.setParent(parent);
      super.loadElement(layoutElement, parent);
   }
}
