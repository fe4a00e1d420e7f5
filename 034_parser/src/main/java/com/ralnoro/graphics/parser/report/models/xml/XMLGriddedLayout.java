/*
 * Converts a grid layout model to and from its XML element. Saving writes the row and column
 * counts, each length that is set as a locale-formatted magnitude followed by its unit, and the
 * order. It then hands off to the inherited layout save and writes GriddedColumn children before
 * GriddedRow children. Loading reads each attribute and turns the length-valued ones into Length
 * objects. It then links the new model to its parent, runs the inherited load and appends any
 * columns and rows it loaded.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportConstants;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.layout.GriddedLayout;
import com.ralnoro.graphics.parser.report.models.layout.Length;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <p>Title: GriddedLayout - Root Model</p>
 * 
 * <p>Description: Represents the grid layout element of the Report Model. This class
 * is responsible for serializing this element (and all of it's child elements)
 * as well as loading the data from the xml back into a model.</p>
 *
 */
class XMLGriddedLayout extends XMLLayout {

   /**
    * Creates an element whose name is set later.
    */
   XMLGriddedLayout() {
   }

   /**
    * Creates an element with the given name.
    *
    * @param name The name of this element (as defined in the XML document).
    */
   XMLGriddedLayout(String name) {
      setName(name);
   }

   /**
    * Saves this element and all of it's child elements.
    *
    * @return returns if this element saved successfully.
    */
   boolean saveElement(ReportElement report) throws IOException {
      // Any other model type is rejected with false, and nothing is written.
      if (report instanceof GriddedLayout) {
         GriddedLayout griddedLayout = (GriddedLayout)report;

         // The formatter uses the fixed serialization locale, which is also the locale the loader
         // parses with, so the digits read back the same. At least one fraction digit is always
         // written, so a magnitude of 2 gets a trailing zero fraction digit.
         NumberFormat nf = NumberFormat.getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
         nf.setMinimumFractionDigits(1);

         // set attributes.
         saveAttribute("rows", String.valueOf(griddedLayout.getRows()), "-1");
         saveAttribute("columns", String.valueOf(griddedLayout.getColumns()), "1");
         String measure = "";
         Length length = griddedLayout.getRowHeight();
         // A length is written only when it is set: the formatted magnitude is directly followed
         // by its unit string, with no space, so 12.5 with unit pt becomes the number then "pt".
         if (length != null) {
            measure = nf.format(length.getMagnitude());
            measure += length.getUnit();
            saveAttribute("rowHeight", measure, null);
         }
         length = griddedLayout.getColumnWidth();
         if (length != null) {
            measure = nf.format(length.getMagnitude());
            measure += length.getUnit();
            saveAttribute("columnWidth", measure, null);
         }
         length = griddedLayout.getRowGutter();
         if (length != null) {
            measure = nf.format(length.getMagnitude());
            measure += length.getUnit();
            saveAttribute("rowGutter", measure, "0.0px");
         }
         length = griddedLayout.getColumnGutter();
         if (length != null) {
            measure = nf.format(length.getMagnitude());
            measure += length.getUnit();
            saveAttribute("columnGutter", measure, "0.0px");
         }
         saveAttribute("order", griddedLayout.getOrder(), "rowMajor");

         // Inherited layout content is written after this element's own attributes, then columns,
         // then rows.
         super.saveElement(griddedLayout);
         saveSubelements("GriddedColumn", griddedLayout.getGriddedColumnList(), XMLGriddedColumn.class);
         saveSubelements("GriddedRow", griddedLayout.getGriddedRowList(), XMLGriddedRow.class);
         return true;
      }
      return false;
   }

   /**
    * Builds a fresh GriddedLayout, so any attribute the element lacks keeps the model's
    * constructor value.
    */
   ReportElement loadElement(ReportElement parent) throws IOException {
      GriddedLayout griddedLayout = new GriddedLayout();

      // process attributes.
      NamedNodeMap nodeMap = getElement().getAttributes();
      int cnt = nodeMap.getLength();
      // Each attribute is handled on its own, so the order of attributes in the XML does not
      // change the result.
      for(int i = 0; i < cnt; i++) {
         Node node = nodeMap.item(i);
         String nodeName = node.getNodeName();
         String nodeValue = node.getNodeValue();
         double magnitude = 0;
         String unit = "px";
         Length theLength = null;
         // Every attribute other than rows, columns and order is parsed as a length, including
         // names that the dispatch below then ignores.
         if (!(nodeName.equals("rows") ||
            nodeName.equals("columns") ||
            nodeName.equals("order"))) {
            try {
               NumberFormat nf = NumberFormat.getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
               // parse reads only the numeric prefix and stops at the first character it cannot
               // use, so a trailing unit such as "pt" does not make it fail.
               Number number = nf.parse(nodeValue);
               magnitude = number.doubleValue();

               int size = nodeValue.length();
               // The unit is everything from the first letter or percent sign onward, so "12.5pt"
               // gives "pt"; a bare number keeps the "px" default.
               for (int pos = 0; pos < size; pos++) {
                  char c = nodeValue.charAt(pos);
                  if (Character.isLetter(c) || c == '%') {
                     unit = nodeValue.substring(pos);
                     break;
                  }
               }
               theLength = new Length(magnitude, unit);
            }
            catch(IllegalArgumentException e) {
               // fall back to a zero pixel length
               magnitude = 0;
               unit = "px";
            }
            catch(ParseException pe) {
               // An unparsable value leaves the length at zero pixels.
               magnitude = 0;
               unit = "px";
            }
            finally{theLength = new Length(magnitude, unit);}
         }
         // rows and columns are read as doubles and truncated, so "3.0" gives 3; order is stored
         // as the raw string.
         if (nodeName.equals("rows"))
            griddedLayout.setRows(new Double(nodeValue).intValue());
         else if (nodeName.equals("columns"))
            griddedLayout.setColumns(new Double(nodeValue).intValue());
         else if (nodeName.equals("rowHeight"))
            griddedLayout.setRowHeight(theLength);
         else if (nodeName.equals("columnWidth"))
            griddedLayout.setColumnWidth(theLength);
         else if (nodeName.equals("rowGutter"))
            griddedLayout.setRowGutter(theLength);
         else if (nodeName.equals("columnGutter"))
            griddedLayout.setColumnGutter(theLength);
         else if (nodeName.equals("order"))
            griddedLayout.setOrder(nodeValue);
      }

      // The parent is linked before the inherited load runs.
      griddedLayout.setParent(parent);

      // subelements
      super.loadElement(griddedLayout, parent);
      // Columns and rows are loaded with this layout as their parent and are appended only when at
      // least one was found.
      List griddedColumnList = loadSubelements("GriddedColumn", XMLGriddedColumn.class, griddedLayout);
      if(griddedColumnList.size() > 0)
         griddedLayout.getGriddedColumnList().addAll(griddedColumnList);
      List griddedRowList = loadSubelements("GriddedRow", XMLGriddedRow.class, griddedLayout);
      if(griddedRowList.size() > 0)
         griddedLayout.getGriddedRowList().addAll(griddedRowList);

      return griddedLayout;
   }   
}
