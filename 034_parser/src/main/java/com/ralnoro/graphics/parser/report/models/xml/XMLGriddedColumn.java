/*
 * Saves a GriddedColumn's width, column index and column gutter as XML attributes and adds them to
 * the content of XMLLayout. Lengths are written as a number formatted in
 * ReportConstants.XML_SERIALIZATION_LOCALE, followed directly by the unit. They are read back by
 * parsing the leading number and taking the text from the first letter or "%" onward as the unit.
 * In both directions the column's own attributes are handled before the superclass call.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportConstants;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.layout.GriddedColumn;
import com.ralnoro.graphics.parser.report.models.layout.Length;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The report XML serializer class for 'GriddedColumn' objects.
 * 
 * @see com.ralnoro.graphics.parser.report.models.layout.GriddedColumn
 */
class XMLGriddedColumn extends XMLLayout {

    XMLGriddedColumn() {
        // do nothing
    }

    XMLGriddedColumn(String name) {
        setName(name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement(com.ralnoro
     * .graphics.parser.report.models.ReportElement)
     */
    @Override
    boolean saveElement(ReportElement report) throws IOException {
        if (report instanceof GriddedColumn) {
            GriddedColumn griddedColumn = (GriddedColumn) report;
            // A fixed locale is used both here and when loading, so the text written does not
            // depend on the JVM's default locale.
            NumberFormat nf = NumberFormat
                    .getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
            Length length = griddedColumn.getWidth();
            // A null width or gutter writes no attribute. No fraction digits are forced, so a
            // magnitude of 12 with unit "px" is written as "12px".
            if (length != null) {
                String measure = nf.format(length.getMagnitude())
                        + length.getUnit();
                saveAttribute("width", measure, null);
            }
            // The column index is always converted to text, with "0" as the default value given to
            // saveAttribute.
            saveAttribute("column",
                    String.valueOf(griddedColumn.getColumn()),
                    "0");
            length = griddedColumn.getColumnGutter();
            if (length != null) {
                String measure = nf.format(length.getMagnitude())
                        + length.getUnit();
                saveAttribute("columnGutter", measure, null);
            }
            super.saveElement(griddedColumn);
            return true;
        } // else we cannot handle this report element
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement(com.ralnoro
     * .graphics.parser.report.models.ReportElement)
     */
    @Override
    ReportElement loadElement(ReportElement parent) throws IOException {
        GriddedColumn griddedColumn = new GriddedColumn();
        // Attributes are handled in the order the DOM NamedNodeMap returns them, and names other
        // than width, column and columnGutter are ignored.
        NamedNodeMap nodeMap = getElement().getAttributes();
        for (int i = 0, length = nodeMap.getLength(); i < length; i++) {
            Node node = nodeMap.item(i);
            String nodeName = node.getNodeName();
            String nodeValue = node.getNodeValue();
            // These defaults survive a ParseException: a value that does not start with a number,
            // such as "auto", becomes 0px.
            double magnitude = 0.0d;
            String unit = "px";
            // Every attribute except column goes through length parsing, even names that are then
            // ignored. For example, "12px" gives magnitude 12 and unit "px", "50%" gives 50 and
            // "%", and a bare "40" keeps the unit "px".
            if (!nodeName.equals("column")) {
                try {
                    NumberFormat nf = NumberFormat
                            .getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
                    Number number = nf.parse(nodeValue);
                    magnitude = number.doubleValue();
                    for (int index = 0, size = nodeValue.length(); index < size; index++) {
                        char c = nodeValue.charAt(index);
                        if (Character.isLetter(c) || (c == '%')) {
                            unit = nodeValue.substring(index);
                            break;
                        }
                    }
                } catch (ParseException pe) {
                    // keep the default magnitude and unit
                }
            }
            if (nodeName.equals("width")) {
                griddedColumn.setWidth(new Length(magnitude, unit));
            } else if (nodeName.equals("column")) {
                // The column value must be a plain integer string; Integer.valueOf throws
                // NumberFormatException for text such as "2.0", and that exception leaves
                // loadElement.
                griddedColumn.setColumn(Integer.valueOf(nodeValue));
            } else if (nodeName.equals("columnGutter")) {
                griddedColumn.setColumnGutter(new Length(magnitude, unit));
            }
        }
        // The parent is linked only after all attributes have been applied.
        griddedColumn.setParent(parent);
        super.loadElement(griddedColumn, parent);
        return griddedColumn;
    }

} // end XMLGriddedColumn
