package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.PageHeader;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * <p>Title: XMLPageHeader</p>
 *
 * <p>Description: The PageHeader model class represents the meta data for a pageHeader.
 * The pageHeader model class is a repeating band</p>
 *
 */
class XMLPageHeader extends XMLRepeatingBand {

   /**
    * Saves this element and all of it's child elements.
    *
    * @return returns if this element saved successfully.
    */
   boolean saveElement(ReportElement report) throws IOException {
      if (report instanceof PageHeader) {
         // Anything other than a PageHeader is left unwritten and reported as not saved.
         PageHeader pageHeader = (PageHeader)report;

         super.saveElement(pageHeader);
         return true;
      }
      return false;
   }

   /**
    * Loads the this element and all of it's child elements into a model.
    *
    * @param parent The parent model.
    */
   ReportElement loadElement(ReportElement parent) throws IOException {
      PageHeader pageHeader = new PageHeader();
      // The parent is set before the inherited band content is loaded.
      pageHeader.setParent(parent);
      super.loadElement(pageHeader, parent);

      return pageHeader;
   }
}
