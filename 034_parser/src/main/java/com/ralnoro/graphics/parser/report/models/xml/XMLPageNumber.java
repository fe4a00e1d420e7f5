package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.text.PageNumber;

import java.io.IOException;

/**
 * <p>Title: PageNumber - Simple Model</p>
 * 
 * <p>Description: Represents the page number element of the report model.</p>
 *
 */
class XMLPageNumber extends XMLViewElement {

   /**
    * Creates an element whose name is set later.
    */
   XMLPageNumber() {
   }

   /**
    * Creates an element with the given name.
    *
    * @param name The name of this element (as defined in the XML document).
    */
   XMLPageNumber(String name) {
      setName(name);
   }

   /**
    * Saves this element and all of it's child elements.
    *
    * @return returns if this element saved successfully.
    */
   boolean saveElement(ReportElement report) throws IOException {
      if (report instanceof PageNumber) {
         // Anything other than a PageNumber is left unwritten and reported as not saved.
         PageNumber pageNumber = (PageNumber)report;
         super.saveElement(pageNumber);
         return true;
      }
      return false;
   }
   
   ReportElement loadElement(ReportElement parent) throws IOException {
      PageNumber pageNumber = new PageNumber();
      // The parent is set before the inherited view attributes are loaded.
      pageNumber.setParent(parent);
      super.loadElement(pageNumber, parent);
      return pageNumber;
   }
}
