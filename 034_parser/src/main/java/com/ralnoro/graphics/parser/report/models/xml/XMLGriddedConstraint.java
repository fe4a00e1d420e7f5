/*
 * Saves a GriddedConstraint's grid position, spans, stacking order, alignment, fill and optional
 * width and height as XML attributes, on top of what XMLConstraint handles. Integer fields are
 * written as decimal text and read back through Double, so "2.0" and "2" both load as 2. Lengths
 * are formatted and parsed in ReportConstants.XML_SERIALIZATION_LOCALE: a number followed by its
 * unit, where the unit starts at the first letter or "%". In both directions the constraint's own
 * attributes are handled before the superclass call.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportConstants;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.layout.GriddedConstraint;
import com.ralnoro.graphics.parser.report.models.layout.Length;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The report XML serializer class for 'GriddedConstraint' objects.
 * 
 * @see com.ralnoro.graphics.parser.report.models.layout.GriddedConstraint
 */
class XMLGriddedConstraint extends XMLConstraint {

    XMLGriddedConstraint() {
        // do nothing
    }

    XMLGriddedConstraint(String name) {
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
        if (report instanceof GriddedConstraint) {
            GriddedConstraint griddedConstraint = (GriddedConstraint) report;
            // The third arguments are the defaults handed to saveAttribute: -1 for row and column,
            // 1 for both spans, 0 for zOrder, "center" for halign, "middle" for valign and
            // "horizontal" for fill.
            saveAttribute("row",
                    String.valueOf(griddedConstraint.getRow()),
                    "-1");
            saveAttribute("column",
                    String.valueOf(griddedConstraint.getColumn()),
                    "-1");
            saveAttribute("rowSpan",
                    String.valueOf(griddedConstraint.getRowSpan()),
                    "1");
            saveAttribute("columnSpan",
                    String.valueOf(griddedConstraint.getColumnSpan()),
                    "1");
            saveAttribute("zOrder",
                    String.valueOf(griddedConstraint.getZOrder()),
                    "0");
            saveAttribute("halign", griddedConstraint.getHalign(), "center");
            saveAttribute("valign", griddedConstraint.getValign(), "middle");
            saveAttribute("fill", griddedConstraint.getFill(), "horizontal");
            NumberFormat nf = NumberFormat
                    .getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
            // At least one fraction digit is forced, so a whole magnitude of 12 is written as 12
            // with one zero decimal, using that locale's separator, followed by the unit.
            nf.setMinimumFractionDigits(1);
            Length length = griddedConstraint.getWidth();
            // A null width or height writes no attribute.
            if (length != null) {
                String measure = nf.format(length.getMagnitude())
                        + length.getUnit();
                saveAttribute("width", measure, null);
            }
            length = griddedConstraint.getHeight();
            if (length != null) {
                String measure = nf.format(length.getMagnitude())
                        + length.getUnit();
                saveAttribute("height", measure, null);
            }
            // The constraint's own attributes are saved before the inherited constraint content.
            super.saveElement(griddedConstraint);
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
        GriddedConstraint griddedConstraint = new GriddedConstraint();
        NamedNodeMap nodeMap = getElement().getAttributes();
        for (int i = 0, length = nodeMap.getLength(); i < length; i++) {
            Node node = nodeMap.item(i);
            String nodeName = node.getNodeName();
            String nodeValue = node.getNodeValue();
            double magnitude = 0.0d;
            String unit = "px";
            // theLength stays null for every attribute except width and height, and only those two
            // branches read it.
            Length theLength = null;
            // Only width and height are parsed as lengths. For example, "12pt" gives magnitude 12
            // and unit "pt", "50%" gives 50 and "%", and a bare "40" keeps "px".
            if (nodeName.equals("width") || nodeName.equals("height")) {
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
                } catch (IllegalArgumentException e) {
                    // fall back to a zero length in inches
                    magnitude = 0.0d;
                    unit = "in";
                } catch (ParseException pe) {
                    // fall back to a zero length in inches
                    magnitude = 0.0d;
                    unit = "in";
                } finally {
                    // The finally block runs after a successful parse and after either fallback,
                    // so width and height always receive a non-null Length. "auto" becomes 0in,
                    // while "40" becomes 40px.
                    theLength = new Length(magnitude, unit);
                }
            }

            if (nodeName.equals("row")) {
                // The value is parsed as a Double and truncated toward zero by intValue, so "2.7"
                // gives 2 and "-1" gives -1. Non-numeric text throws NumberFormatException, which
                // propagates out of loadElement, and the same applies to column, the spans and
                // zOrder.
                griddedConstraint.setRow(new Double(nodeValue).intValue());
            } else if (nodeName.equals("column")) {
                griddedConstraint.setColumn(new Double(nodeValue).intValue());
            } else if (nodeName.equals("rowSpan")) {
                griddedConstraint.setRowSpan(new Double(nodeValue).intValue());
            } else if (nodeName.equals("columnSpan")) {
                griddedConstraint
                        .setColumnSpan(new Double(nodeValue).intValue());
            } else if (nodeName.equals("zOrder")) {
                griddedConstraint.setZOrder(new Double(nodeValue).intValue());
            } else if (nodeName.equals("halign")) {
                // halign, valign and fill are stored as the raw attribute text, without any check
                // against the expected words.
                griddedConstraint.setHalign(nodeValue);
            } else if (nodeName.equals("valign")) {
                griddedConstraint.setValign(nodeValue);
            } else if (nodeName.equals("fill")) {
                griddedConstraint.setFill(nodeValue);
            } else if (nodeName.equals("width")) {
                griddedConstraint.setWidth(theLength);
            } else if (nodeName.equals("height")) {
                griddedConstraint.setHeight(theLength);
            }
        }
        // The parent is linked only after all attributes have been applied, just before the
        // inherited loading runs.
        griddedConstraint.setParent(parent);
        super.loadElement(griddedConstraint, parent);
        return griddedConstraint;
    }

} // end XMLGriddedConstraint
