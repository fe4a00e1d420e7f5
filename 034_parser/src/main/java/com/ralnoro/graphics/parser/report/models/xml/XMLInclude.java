/*
 * Converts an included-text model to and from its XML element. The file and context name are
 * carried as attributes, and everything else is left to the inherited element handling.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Include;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * <p>Title: XMLInclude</p>
 *
 * <p>Description: The Include model class represents the meta data for a included
 * text.</p>
 *
 */
class XMLInclude extends XMLReportElement {

   boolean saveElement(ReportElement report) throws IOException {
      if (report instanceof Include) {
         Include include = (Include)report;

         // A fresh Include supplies the default value passed with each attribute.
         Include defaultInclude = new Include();

         saveAttribute("file", include.getFile(), defaultInclude.getFile());
         saveAttribute("contextName", include.getContextName(), defaultInclude.getContextName());


         super.saveElement(include);
         return true;
      }
      return false;
   }

   ReportElement loadElement(ReportElement parent) throws IOException {
      Include include = new Include();

      // The new model's own values are passed as defaults for attributes the element may not
      // carry.
      include.setFile(loadAttribute("file", include.getFile()));
      include.setContextName(loadAttribute("contextName", include.getContextName()));

      include.setParent(parent);
      super.loadElement(include, parent);
      
      return include;
   }

}
