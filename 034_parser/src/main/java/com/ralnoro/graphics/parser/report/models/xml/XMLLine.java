package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Line;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * <p>Title: XMLLine - Simple Model</p>
 * 
 * <p>Description: Represents the line element of the Report Model. This class
 * is responsible for serializing and loading this element (into
 * it's simple model).</p>
 *
 */
class XMLLine extends XMLVisualElement {

   boolean saveElement(ReportElement report) throws IOException {
      // Anything other than a Line is left unwritten and reported as not saved.
      if (report instanceof Line) {
         Line line = (Line)report;
         super.saveElement(line);
         return true;
      }
      return false;
   }
   
   ReportElement loadElement(ReportElement parent) throws IOException {
      Line line = new Line();
      // The parent is set before the inherited load reads the visual attributes.
      line.setParent(parent);
      super.loadElement(line, parent);
      return line;
   }

}
