package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Header;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * <p>Title: Header</p>
 *
 * <p>Description: The Header model class represents the meta data for a header.
 * The header model class is a repeating band</p>
 *
 */
class XMLHeader extends XMLRepeatingBand {

   /**
    * Saves this element and all of it's child elements.
    *
    * @return returns if this element saved successfully.
    */
   boolean saveElement(ReportElement report) throws IOException {
      if (report instanceof Header) {
         Header header = (Header)report;
         // When the report uses CSS styles, the style name "TableHeader" is renamed to "Header".
         // The rename is made on the model itself, so it stays after saving.
         if(header.getSASReport() != null && header.getSASReport().getCSSStyles()) {
            if("TableHeader".equals(header.getStyleName())) {
               header.setStyleName("Header");
            }
         }

         super.saveElement(header);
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
      Header header = new Header();
      // The parent is set before the inherited load so the header is attached when its band
      // content is read.
      header.setParent(parent);
      super.loadElement(header, parent);

      return header;
   }
}
