package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.PageFooter;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * <p>Title: XMLPageFooter</p>
 *
 * <p>Description: The PageFooter model class represents the meta data for a pageFooter.
 * The pageFooter model class is a repeating band</p>
 *
 */
class XMLPageFooter extends XMLRepeatingBand {

   /**
    * Saves this element and all of it's child elements.
    *
    * @return returns if this element saved successfully.
    */
   boolean saveElement(ReportElement report) throws IOException {
      if (report instanceof PageFooter) {
         // Anything other than a PageFooter is left unwritten and reported as not saved.
         PageFooter pageFooter = (PageFooter)report;

         super.saveElement(pageFooter);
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
      PageFooter pageFooter = new PageFooter();
      // The parent is set before the inherited band content is loaded.
      pageFooter.setParent(parent);
      super.loadElement(pageFooter, parent);

      return pageFooter;
   }
}
