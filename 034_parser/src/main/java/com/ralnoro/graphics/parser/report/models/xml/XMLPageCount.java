package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.text.PageCount;

import java.io.IOException;

/**
 * <p>Title: PageCount - Simple Model</p>
 * 
 * <p>Description: Represents the page count element of the report model.</p>
 *
 */
class XMLPageCount extends XMLViewElement {

   /**
    * Creates an element whose name is set later.
    */
   XMLPageCount() {
   }

   /**
    * Creates an element with the given name.
    *
    * @param name The name of this element (as defined in the XML document).
    */
   XMLPageCount(String name) {
      setName(name);
   }

   /**
    * Saves this element and all of it's child elements.
    *
    * @return returns if this element saved successfully.
    */
   boolean saveElement(ReportElement report) throws IOException {
      if (report instanceof PageCount) {
         // Anything other than a PageCount is left unwritten and reported as not saved.
         PageCount pageCount = (PageCount)report;
         super.saveElement(pageCount);
         return true;
      }
      return false;
   }
   
   ReportElement loadElement(ReportElement parent) throws IOException {
      PageCount pageCount = new PageCount();
      // The parent is set before the inherited view attributes are loaded.
      pageCount.setParent(parent);
      super.loadElement(pageCount, parent);
      return pageCount;
   }
}
