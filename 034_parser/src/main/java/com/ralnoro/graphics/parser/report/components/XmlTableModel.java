/*
 * Builds a tree-table model from an HTML-like XML table string by running a SAX parse with an
 * inner handler that writes straight into this model's fields. The handler keeps a stack of open
 * tags to enforce table, tr, th/td and img/a nesting. The first tr's th cells become column
 * metadata, and each later tr's td text is converted to that column's type and added under the
 * root node with its icon and link. Colours, formats and alignments found while parsing are put
 * into a properties map once parsing ends, for lookup through getProperty.
 */
package com.ralnoro.graphics.parser.report.components;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.swing.visuals.treetable.TreeTableModel;
import com.ralnoro.swing.visuals.treetable.TreeTableRow;

import java.awt.Color;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

//
//	XmlTableModel.java
//
class XmlTableModel extends TreeTableModel
{

    /**
     * One entry per column, set when the first tr closes; the column getters index it directly, so
     * it is null until a header row has been parsed.
     */
    protected ColumnMetadata[] columnInfo;
    /**
     * Kept parallel to the root's children: entry i belongs to the i-th data row and is null when
     * that row had no img (rowLinks likewise for a).
     */
    protected Vector rowIcons;
    protected Vector rowLinks;
    /**
     * Only assigned by a rowProperties element; stays null without one, and holds a null entry for
     * each blank name in the list.
     */
    protected Vector rowBgcolors;
    protected Vector rowFgcolors;
    /**
     * Gets one entry per th in document order, null where the th has no format attribute.
     */
    protected Vector format;
    /**
     * One entry per td across the whole table in document order, not one per column.
     */
    protected ArrayList alignmentList;
    protected HashMap properties;
    /**
     * Field initializers run after super() returns, so this is the "root" row passed to the
     * superclass, and data rows are added as its children.
     */
    protected TreeTableRow dummyRootNode = (TreeTableRow)getRoot();
    protected Color headingBgcolor;
    protected Color headingFgcolor;
    protected Color tableBgcolor;
    protected Color tableFgcolor;

    /**
     * Set from the header row's cell count and checked against every later row; rowcount counts tr
     * elements including the header.
     */
    int colcount;
    int rowcount;

    //
    // Parse an XML table into this model.
    // The first row will be treated as column headers.
    //  
    public XmlTableModel(String xml)
            throws org.xml.sax.SAXException {

        // The root row holds the single value "root" and is never shown as data.
        super(new TreeTableRow(new Object[] { "root" }));

        SAXParserFactory pf = SAXParserFactory.newInstance();
        pf.setNamespaceAware(false);
        try {
            // These stop the parser from fetching external entities and DTDs; a factory that does
            // not know a feature throws, and parsing then goes ahead with its defaults.
            pf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            pf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            pf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (Exception ignored) {
            // parser does not support these features
        }
        try {
            SAXParser p = pf.newSAXParser();
            // Created before parsing because the handler appends to them; the row colour vectors
            // are left null here.
            rowIcons = new Vector();
            rowLinks = new Vector();
            format = new Vector();
            alignmentList = new ArrayList();
            properties = new HashMap();

            // The handler is an inner class, so it updates this model both through its model
            // reference and by writing outer fields directly.
            p.parse(new InputSource(new StringReader(xml)), new XmlHandler(this));
        } catch (Exception x) {
            // SAX errors raised by the handler pass through unchanged; anything else, such as a
            // parser configuration, I/O or class-cast failure, is wrapped with its message.
            if (x instanceof org.xml.sax.SAXException)
                throw (org.xml.sax.SAXException)x;
            throw new org.xml.sax.SAXException("Error parsing XML: " + x);
        }
        // Values may be null when the matching attribute or element was absent; "title" was
        // already stored when table opened.
        properties.put("rowBgColors", rowBgcolors);
        properties.put("rowFgColors", rowFgcolors);
        properties.put("tableBgColor", tableBgcolor);
        properties.put("tableFgColor", tableFgcolor);
        properties.put("columnFormats", format);
        properties.put("headingBgColor", headingBgcolor);
        properties.put("headingFgColor", headingFgcolor);
        properties.put("alignment", alignmentList);
    }

    //
    // Internal handler for parsing a simple XML data table.
    //
    private class XmlHandler extends org.xml.sax.helpers.DefaultHandler {

        //
        // variables to store table metadata
        String colname, colformat, rowicon, rowlink;
        String colspan; // attribute of column label
        String rowspan; // attribute of column label
        String alignment;
        Color rowBgcolor, rowFgcolor;
        Class coltype;

        //
        // dynamic data
        Vector rowData, headingRow;
        /**
         * The same object as the enclosing model.
         */
        XmlTableModel model;

        //
        // Store depth of we're in the XML hierarchy.  We expect this to be 
        // 3 for <th> and <td> elements, since the hierarchy should look like
        //   <table> <tr> <th> </th> </tr> </table>
        Vector nestedTags;

        //
        // String for storing cell content.
        private StringBuffer content = new StringBuffer();
        Vector colorVector;

        //***************************
        // Constructors
        //***************************
        public XmlHandler(XmlTableModel tableModel) {
            super();
            // The tag stack starts empty, which is what lets table be accepted only as the
            // outermost element.
            model = tableModel;
            nestedTags = new Vector();
        }

        //********************************
        //  org.xml.sax.ContentHandler methods
        //********************************

        @Override
        public void startElement(String uri, String lName, String qName, org.xml.sax.Attributes attr)
                throws org.xml.sax.SAXException {
            String tagName = qName.trim();

            // Read before this element is pushed, so it names the enclosing element.
            String parentTagName = peekTagStack();

            if (tagsEqual(tagName, "table")) {
                // A null legal parent means the stack must be empty, because tagsEqual treats two
                // nulls as equal.
                checkNesting(tagName, parentTagName, null);
                pushTagStack(tagName);
                properties.put("title", attr.getValue("title"));
                tableBgcolor = ReportUtils.getColorForName(attr.getValue("bgcolor"));
                tableFgcolor = ReportUtils.getColorForName(attr.getValue("fgcolor"));
                rowcount = 0;

            } else if (tagsEqual(tagName, "rowProperties")) {
                checkNesting(tagName, parentTagName, "table");
                pushTagStack(tagName);
                // Example: bgcolors="red,,blue" gives ["red", "", "blue"], then red, null and blue
                // colours.
                rowBgcolors = getColorsForNames(parseCSV(attr.getValue("bgcolors")));
                rowFgcolors = getColorsForNames(parseCSV(attr.getValue("fgcolors")));

            } else if (tagsEqual(tagName, "tr")) {
                checkNesting(tagName, parentTagName, "table");
                pushTagStack(tagName);
                // Reset for each row, so icon and link come from the last img or a inside this
                // row, and stay null if there is none.
                rowlink = rowicon = null;
                rowData = new Vector();
                rowBgcolor = ReportUtils.getColorForName(attr.getValue("bgcolor"));
                rowFgcolor = ReportUtils.getColorForName(attr.getValue("fgcolor"));

            } else if (tagsEqual(tagName, "th")) {
                checkNesting(tagName, parentTagName, "tr");
                pushTagStack(tagName);
                colname = attr.getValue("name");
                colformat = attr.getValue("format");
                colspan = attr.getValue("colspan");
                rowspan = attr.getValue("rowspan");

                String t = attr.getValue("type");
                // Records the raw attribute, so th elements in any row add to this list.
                format.add(attr.getValue("format"));
                try {
                    if (t == null) {
                        t = "String";
                    }
                    // Only java.lang class names resolve: type="Integer" gives java.lang.Integer,
                    // while "int" or "Date" throws ClassNotFoundException and becomes a SAX error.
                    coltype = Class.forName("java.lang." + t);
                } catch (ClassNotFoundException x) {
                    throw new org.xml.sax.SAXException("data type not recognized: '" + t + "'");
                }
                // Cleared per cell so text from earlier cells does not leak in; a and img do not
                // clear it.
                content.setLength(0);

            } else if (tagsEqual(tagName, "td")) {
                checkNesting(tagName, parentTagName, "tr");
                pushTagStack(tagName);
                alignment = attr.getValue("align");
                alignmentList.add(alignment);
                content.setLength(0);

            } else if (tagsEqual(tagName, "img")) {
                // img and a must sit directly inside td, so neither may be nested in the other.
                checkNesting(tagName, parentTagName, "td");
                pushTagStack(tagName);
                rowicon = attr.getValue("src");

            } else if (tagsEqual(tagName, "a")) {
                checkNesting(tagName, parentTagName, "td");
                pushTagStack(tagName);
                rowlink = attr.getValue("href");
            }
        }

        //
        // Save character content.
        //
        @Override
        public void characters(char[] ch, int start, int len)
                throws org.xml.sax.SAXException {
            String parentTagName = peekTagStack();
            // Text inside a counts toward the enclosing cell; text directly in table, tr or img is
            // dropped.
            if (tagsEqual(parentTagName, "th") || tagsEqual(parentTagName, "td") || tagsEqual(parentTagName, "a"))
                content.append(ch, start, len);
        }

        //
        // If TH or TD, update rowData; if TR, set the column info or add a row to XmlTableModel.
        //
        @Override
        public void endElement(String uri, String lName, String qName)
                throws org.xml.sax.SAXException {
            String tagName = qName.trim();
            // Elements not handled in startElement are never pushed, so any other element, such as
            // b inside td, fails here when it closes.
            if (!tagsEqual(tagName, peekTagStack()))
                throw new org.xml.sax.SAXException("mis-nested tags: " + tagName + ", /" + qName);

            // Cannot hit an empty stack: peek returns null when empty, and the check above then
            // throws first.
            pullTagStack();

            if (tagsEqual(tagName, "th")) {
                // Trimmed, so surrounding whitespace and line breaks from the XML layout are
                // removed.
                String collabel = content.toString().trim();
                // If table column has no table column label element, 
                // use label as field name as well.
                if (colname == null)
                    colname = collabel;
                rowData.addElement(new ColumnMetadata(colname, collabel, colformat, coltype));

            } else if (tagsEqual(tagName, "td")) {
                String dataelement = content.toString().trim();
                rowData.addElement(dataelement);

            } else if (tagsEqual(tagName, "tr") && rowcount == 0) {
                // Runs only for the first tr, whose cells must all be th, because setColumnInfo
                // stores them as ColumnMetadata.
                colcount = rowData.size();
                model.setColumnInfo(rowData);
                headingRow = rowData; // save heading row for column coercion
                headingBgcolor = rowBgcolor;
                headingFgcolor = rowFgcolor;
                rowcount++;

            } else if (tagsEqual(tagName, "tr") && rowcount > 0) {
                // Every data row must have exactly as many td cells as the header had th cells.
                if (rowData.size() != colcount)
                    throw new org.xml.sax.SAXException("row length should be " + colcount);
                rowcount++;

                //
                // Coerce Strings to numbers/objects before adding rows
                //
                Object[] rowDataArray = new Object[colcount];
                for (int c = 0; c < colcount; c++) {
                    ColumnMetadata col = (ColumnMetadata)headingRow.elementAt(c);
                    Class[] types = { String.class };
                    String arg = (String)rowData.elementAt(c);
                    Object[] args = { arg };
                    try {

                        // Example: "." in a Double column gives NaN; "." in an Integer column, or
                        // "" in a String column, gives MissingValues.Dot; "42" in an Integer
                        // column calls the Integer(String) constructor; "" in an Integer column
                        // throws NumberFormatException.
                        if (arg.equals(".") && col.type.equals(Double.class)) {
                            rowDataArray[c] = new Double(Double.NaN);
                        } else if (arg.equals(".") && col.type.equals(Float.class)) {
                            rowDataArray[c] = new Float(Float.NaN);
                        } else if (arg.equals(".") || (col.type.equals(String.class) && arg.length() == 0)) {
                            rowDataArray[c] = MissingValues.Dot;
                        } else {
                            // Needs a one-String constructor; Character has none, so a Character
                            // column fails on every non-missing cell.
                            Constructor con = col.type.getDeclaredConstructor(types);
                            rowDataArray[c] = con.newInstance(args);
                        }
                    } catch (Exception x) {
                        x.printStackTrace();
                        // Any conversion failure stops the whole parse, so one bad cell rejects
                        // the table.
                        throw new org.xml.sax.SAXException("Could not parse " + arg + " as " + col.type);
                    }
                }

                TreeTableRow row = new TreeTableRow(rowDataArray);
                // Colours are set only when given on this tr, leaving the row's own defaults
                // otherwise.
                if (rowBgcolor != null) {
                    row.setBackground(rowBgcolor);
                }
                if (rowFgcolor != null) {
                    row.setForeground(rowFgcolor);
                }
                // Goes through addDataRow so the icon and link lists stay aligned with the root's
                // children.
                model.addDataRow(row, rowicon, rowlink);
            }
        }

        //****************************
        // Helper functions
        //****************************

        public void pushTagStack(String tag) {
            nestedTags.addElement(tag);
        }

        public String peekTagStack() {
            if (nestedTags.size() == 0)
                return null;
            return (String)nestedTags.elementAt(nestedTags.size() - 1);
        }

        public String pullTagStack() {
            int len = nestedTags.size();
            String last = (String)nestedTags.elementAt(len - 1);
            nestedTags.removeElementAt(len - 1);
            return last;
        }

        //---------------------------------
        // To handle nillable strings
        public boolean tagsEqual(String wanted, String got) {
            // Two nulls match and one null never matches; otherwise the match ignores case and
            // surrounding spaces, so "TD" matches "td".
            if (wanted == null || got == null)
                return (wanted == null) == (got == null);
            return got.trim().equalsIgnoreCase(wanted.trim());
        }

        //---------------------------------
        // A very basic XML mis-nesting checker.
        // (That is, it checks for common causes of mis-nesting in
        // trees from table elements.)
        public void checkNesting(String tag, String parent, String legalParent)
                throws org.xml.sax.SAXException {
            // Fails when the parent is not the single allowed parent, including when a child
            // appears at the top level.
            if (!tagsEqual(parent, legalParent))
                nestingError(tag, parent);
        }

        //---------------------------------
        public void nestingError(String tag, String parent)
                throws org.xml.sax.SAXException {
            throw new org.xml.sax.SAXException("Tag " + tag + " is not allowed in " + parent + "." + "  (Did you forget a </" + parent + "> tag?)");
        }

        //---------------------------------
        // A very basic XML syntax checker.
        public void checkSyntax(String wanted, String got)
                throws org.xml.sax.SAXException {
            if (!tagsEqual(got, wanted)) // for nillable strings
                syntaxError("'" + wanted + "'", "'" + got + "'");
        }

        //---------------------------------
        public void syntaxError(String wanted, String got)
                throws org.xml.sax.SAXException {
            throw new org.xml.sax.SAXException("Expected " + wanted + ", but found " + got);
        }

    } // end class XmlHandler

    //********************************
    //  Basic DefaultTableModel methods
    //*******************************

    protected class ColumnMetadata {

        /**
         * Fields are public and changed in place by the model's setters.
         */
        public Class type;
        public String name, label, format;

        public ColumnMetadata(String n, String l, String f, Class t) {
            name = n;
            label = l;
            format = f;
            type = t;
        }
    }

    //---------------------------------
    //  getProperty()
    //---------------------------------
    public Object getProperty(Object key) {
        // Keys are the strings stored in the constructor plus "title"; any other key gives null.
        return properties.get(key);
    }

    //---------------------------------

    //  setColumnInfo()
    //---------------------------------
    public void setColumnInfo(Vector cols) {
        // An ArrayStoreException here means a cell in the header row was not a th.
        columnInfo = (ColumnMetadata[])cols.toArray(new ColumnMetadata[0]);

        int len = columnInfo.length;
        String[] columnLabels = new String[len];
        // Passes name, not label, to the superclass, so a th with a name attribute shows that name
        // rather than its text.
        for (int c = 0; c < len; c++)
            columnLabels[c] = columnInfo[c].name;
        setColumnNames(columnLabels);
    }

    //---------------------------------
    //  getColumnClass()
    //---------------------------------
    @Override
    public Class getColumnClass(int col) {
        return columnInfo[col].type;
    }

    public void setColumnClass(int col, Class t) {
        // Changes only the reported class; cells already converted keep their existing objects.
        columnInfo[col].type = t;
    }

    //---------------------------------
    // getColumnName()
    //---------------------------------
    @Override
    public String getColumnName(int col) {
        return columnInfo[col].name;
    }

    public void setColumnName(int col, String n) {
        columnInfo[col].name = n;
    }

    //---------------------------------
    // getColumnLabel()
    //---------------------------------
    public String getColumnLabel(int col) {
        return columnInfo[col].label;
    }

    public void setColumnLabel(int col, String l) {
        columnInfo[col].label = l;
    }

    //---------------------------------
    // getColumnFormat()
    //---------------------------------
    public String getColumnFormat(int col) {
        return columnInfo[col].format;
    }

    public void setColumnFormat(int col, String f) {
        columnInfo[col].format = f;
    }

    //---------------------------------
    // addDataRow()
    //---------------------------------
    public void addDataRow(TreeTableRow row, String icon, String link) {
        // Appends one icon and one link per row, nulls included, to keep all three in step.
        dummyRootNode.add(row);
        rowIcons.addElement(icon);
        rowLinks.addElement(link);
    }

    public String getIcon(int row) {
        // Indexed by the order rows were added; an index past the end throws
        // ArrayIndexOutOfBoundsException.
        return (String)rowIcons.elementAt(row);
    }

    public String getLink(int row) {
        return (String)rowLinks.elementAt(row);
    }

    //-----------------------------------------------------------
    //	Given a comma separated name list, return a Vector of the strings.
    //   Empty entries between consecutive commas are kept.
    //
    private Vector parseCSV(String s) {
        if (s == null)
            return null;
        int start = -1, end = -1;
        Vector v = new Vector();
        // Trace "a,,b": tokens "a", "" and "b". A trailing comma adds no final empty token, ""
        // gives an empty Vector, and ",a" gives "" then "a".
        while ((s.length() - 1) > start) {
            end = s.indexOf(',', start + 1);
            if (end == -1)
                end = s.length();
            String token = s.substring(start + 1, end);
            v.add(token);
            start = end;
        }
        return v;
    }

    //-----------------------------------------------------------
    //  Given a Vector of color names, return a Vector of Java Colors.
    //
    private Vector getColorsForNames(Vector names) {
        if (names == null)
            return null;
        Vector colors = new Vector();
        for (int i = 0; i < names.size(); i++) {
            // A blank or all-space name becomes a null colour, so positions in the list still
            // match row positions.
            String name = ((String)(names.elementAt(i))).trim();
            Color color = null;
            if (name.length() > 0)
                color = ReportUtils.getColorForName(name);
            colors.add(color);
        }
        return colors;
    }

}
