package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportConstants;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.layout.GriddedRow;
import com.ralnoro.graphics.parser.report.models.layout.Length;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <p>Title: GriddedRow - Root Model</p>
 * 
 * <p>Description: Represents the layout element of the Report Model. This class
 * is responsible for serializing this element (and all of it's child elements)
 * as well as loading the data from the xml back into a model.</p>
 *
 */
class XMLGriddedRow extends XMLLayout {

   /**
    * Creates an element whose name is set later.
    */
   XMLGriddedRow() {
   }

   /**
    * Creates an element with the given name.
    *
    * @param name The name of this element (as defined in the XML document).
    */
   XMLGriddedRow(String name) {
      setName(name);
   }

   /**
    * Saves this element and all of it's child elements.
    *
    * @return returns if this element saved successfully.
    */
   boolean saveElement(ReportElement report) throws IOException {
      // Anything other than a GriddedRow is left unwritten and reported as not saved.
      if (report instanceof GriddedRow) {
         GriddedRow griddedRow = (GriddedRow)report;

         // No minimum fraction digits are set here, so a height of 2 pixels is written as "2px",
         // not "2.0px".
         NumberFormat nf = NumberFormat.getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
         String measure = "";
         Length length = griddedRow.getHeight();
         if (length != null) {
            measure = nf.format(length.getMagnitude());
            measure += length.getUnit();
            saveAttribute("height", measure, null);
         }
         // The row index is written unless it equals the default "0".
         saveAttribute("row", String.valueOf(griddedRow.getRow()), "0");
         length = griddedRow.getRowGutter();
         if (length != null) {
            measure = nf.format(length.getMagnitude());
            measure += length.getUnit();
            saveAttribute("rowGutter", measure, null);
         }

         super.saveElement(griddedRow);
         return true;
      }
      return false;
   }

   ReportElement loadElement(ReportElement parent) throws IOException {
      GriddedRow griddedRow = new GriddedRow();  

      // process attributes.
      NamedNodeMap nodeMap = getElement().getAttributes();
      int cnt = nodeMap.getLength();
      for(int i = 0; i < cnt; i++) {
         Node node = nodeMap.item(i);
         String nodeName = node.getNodeName();
         String nodeValue = node.getNodeValue();
         double magnitude = 0;
         String unit = "px";
         // Every attribute except "row" is parsed as a length, whether or not it is used below.
         if (!(nodeName.equals("row"))) {
            // An unparsable value leaves magnitude 0 and unit "px", so that attribute loads as a
            // zero pixel length.
            try {
               NumberFormat nf = NumberFormat.getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
               Number number = nf.parse(nodeValue);
               magnitude = number.doubleValue();

               int size = nodeValue.length();
               for (int pos = 0; pos < size; pos++) {
                  char c = nodeValue.charAt(pos);
                  if (Character.isLetter(c) || c == '%') {
                     unit = nodeValue.substring(pos);
                     break;
                  }
               }
            }
            catch(ParseException pe) {}
         }
         if (nodeName.equals("height")) {
            Length length = new Length(magnitude, unit);
            griddedRow.setHeight(length);
         }
         else if (nodeName.equals("row")) {
            // The row index is read as a double and truncated, so "2.0" gives 2; a non-numeric
            // value throws NumberFormatException.
            int rows = new Double(nodeValue).intValue();
            griddedRow.setRow(rows);
         }
         else if (nodeName.equals("rowGutter")) {
            Length length = new Length(magnitude, unit);
            griddedRow.setRowGutter(length);
         }
      }

      // The parent is set before the inherited load so the row sits in the tree when its base
      // attributes are read.
      griddedRow.setParent(parent);

      // subelements
      super.loadElement(griddedRow, parent);

      return griddedRow;
   }
}
