package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.VariableList;
import com.ralnoro.graphics.components.ganttchart.GanttChartAnnotationTableDataModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Applet that binds named data columns to Gantt chart roles. It keeps column labels, formats and
 * the resulting Variables in maps keyed by column name.
 */
public class GanttChart extends JApplet implements Runnable {

    /**
     * Shared by every date-like Variable built in assignVariables, including annotation position
     * and break time start and finish.
     */
    private String informat = null;
    private String format = null;

    private String[] successorNames;

    private GanttChartTableDataModel dataModel;

    private ArrayList columnVarNames = new ArrayList();
    private HashMap columnLabels = new HashMap();
    private HashMap formatHashMap = new HashMap();
    private HashMap columnVars = new HashMap();

    private HashMap chartVariables = new HashMap();

    private String[] variableNames = null;
    private String[] annoVariableNames = null;
    private String[] breaktimeVariableNames = null;

    private GanttChartModel gcm;

    /**
     * One instance per <th> cell of a table's heading row. The type is the java.lang class used to
     * convert every cell in that column.
     */
    private class ColumnMetadata {
        public Class type;
        public String name;
        public String label;
        public String format;

        public ColumnMetadata(String n, String l, String f, Class t) {
            name = n;
            label = l;
            format = f;
            type = t;
        }
    }

    /**
     * SAX handler that turns either one <table> or a <datasets> element of named tables into
     * XmlTableModel objects. Open tags are kept on a stack so that each element's parent can be
     * checked.
     */
    private class XmlHandler extends DefaultHandler {
        HashMap models;
        Vector nestedTags;
        XmlTableModel model;
        int colcount, rowcount;
        String name, colname, colformat, rowicon, rowlink;
        String topLevelTag;
        Class coltype;
        Vector rowData, headingRow;
        private StringBuffer content; // Hold the text content of the element

        public XmlHandler() {
        }

        /**
         * Returns the model of the last <table> parsed. The document's root must be <table>.
         */
        public XmlTableModel parseTable(String xml) throws SAXException {
            parse(xml, false);
            return model;
        }

        /**
         * Returns every table keyed by its id. If an id repeats, the map keeps only the last table
         * with that id.
         */
        public HashMap parseTables(String xml) throws SAXException {
            parse(xml, true);
            return models;
        }

        private void parse(String xml, boolean multipleTables) throws SAXException {
            models = new HashMap();
            nestedTags = new Vector(); // Initialize the tag stack
            content = new StringBuffer(); // Initialize the String buffer
            // The top-level tag picks the mode: parseTables expects <datasets> at the root, and
            // parseTable expects a single <table>.
            topLevelTag = multipleTables ? "datasets" : "table";

            // Create the SAX XML parser factory
            SAXParserFactory pf = SAXParserFactory.newInstance();
            pf.setNamespaceAware(false); // Don't care about XML NS

            try {
                // Keep external entities and DTDs out of the parsed data
                pf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                pf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                pf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (Exception x) {
                // Parser without these features: go on with its defaults
            }

            try {
                SAXParser p = pf.newSAXParser(); // Create a parser instance
                p.parse(new InputSource(new StringReader(xml)), this); // Start parsing
            }
            catch (Exception x) {
                // A SAXException (for example one thrown by our own error methods) is
                // rethrown as is; any other exception is wrapped in a SAXException.
                if (x instanceof SAXException)
                    throw (SAXException)x;
                else
                    throw new SAXException(RB.getStringResource("ProblemParsingXmlData.txt")+": " + x);
            }
        }

        /*
        * This method is invoked whenever a new XML element is encountered
        */
        public void startElement(String uri, String lName, String qName, Attributes attr) throws SAXException {
            String tagName = qName.trim(); // element name
            // Get the name of the top element on the stack, or null if the stack is
            // empty. If this is the first element of the data it must be the
            // top-level tag or a syntax error occurs.
            String parentTagName = peekTagStack(); // Get the parent name
            // An empty stack means this is the document's first element. It must match the
            // top-level tag chosen in parse.
            if (parentTagName == null)
                checkSyntax(topLevelTag, tagName); // Must be the first element right?

            // Now, we do different things depending on what kind
            // of element has started.
            if (tagsEqual(tagName, "datasets")) {
                // With a null legal parent the check passes only when there is no parent, so
                // <datasets> can only be the root.
                checkNesting(tagName, parentTagName, null); // Only legal at the top
            }

            else if (tagsEqual(tagName, "table")) {
                // A root <table> needs no parent; a nested one must sit directly inside
                // <datasets>.
                if (parentTagName != null)
                    checkNesting(tagName, parentTagName, "datasets");

                // If this table is nested within <datasets>, it must have a name
                // or there is no way to distinguish it from other tables.
                name = attr.getValue("id");
                // A table inside <datasets> needs an id because the id becomes its map key. A lone
                // root table may have none and is then stored under the null key.
                if ((parentTagName != null) && (name == null))
                    throw new SAXException(_format("MissingTableIdAttribute.txt"));

                // Start a new table model - it's OK to override it when you're done.

                model = new XmlTableModel();

                // This is reset per table so that each table's first <tr> becomes its heading row;
                // colcount and headingRow are then overwritten by that row.
                rowcount = 0; // No rows in the model so far.
            }

            else if (tagsEqual(tagName, "tr")) {
                checkNesting(tagName, parentTagName, "table");

                // Link and icon are cleared for each row, so a row without <a> or <img> does not
                // inherit the previous row's values.
                rowlink = null;
                rowicon = null;
                rowData = new Vector(); // Prepare a row of data to receive values from td
            }

            else if (tagsEqual(tagName, "th")) {
                checkNesting(tagName, parentTagName, "tr");
                // Header cells are legal only in a table's first row. Once the heading row has
                // been counted, a <th> is a syntax error.
                if (rowcount > 0)
                    syntaxError("<td>", "<th>");

                colname = attr.getValue("name"); // Put here into vars for access later
                colformat = attr.getValue("format");
                String t = attr.getValue("type");
                try {
                    if (t == null) t = "String"; // default value if type not specified
                    // The type attribute must be a simple java.lang class name and is case
                    // sensitive: "Double" resolves, while "double" fails with
                    // UnrecognizedDataType. A missing type means String.
                    coltype = Class.forName("java.lang." + t); // Figure out the data type
                }
                catch (ClassNotFoundException x) { // If the type is illegal..
                    throw new SAXException(_format("UnrecognizedDataType.txt", t));
                }
                // Clear the contents of the StringBuffer in preparation for collecting the
                // text inside the <th> tag.
                content.setLength(0);
            }

            else if (tagsEqual(tagName, "td")) {
                checkNesting(tagName, parentTagName, "tr");
                // Prepare to collect the table data cell text stored inside the <td> tag
                content.setLength(0);
            }
            else if (tagsEqual(tagName, "img")) {
                // This tag contains an image file within a table row.  We are interested
                // in saving off the name of the image file for later use.
                checkNesting(tagName, parentTagName, "td");

                // Put the image attributes of this element in class variables for later access
                rowicon = attr.getValue("src");
            }
            else if (tagsEqual(tagName, "a")) {
                // This tag contains an anchor within a table row.  We save off the
                // link of the row for later use.
                checkNesting(tagName, parentTagName, "td");

                // Put the URL of this element into a class variable for later access
                rowlink = attr.getValue("href");
            }
            pushTagStack(tagName); // Remember what kind of element started
        }

        /*
         * This method is invoked each time there is a text content rather than an element
         */
        public void characters(char[] ch, int start, int len) throws SAXException
        {
            // Get the name of the top element on the stack
            String parentTagName = peekTagStack();

            // If we're inside a table row cell element, then append the text to content so that
            // we can use it later to populate the cell in our data model. Text elsewhere
            // is ignored.
            if (tagsEqual(parentTagName,"th") || tagsEqual(parentTagName,"td") || tagsEqual(parentTagName,"a")) {
                // SAX may deliver one element's text in several chunks, so the pieces are
                // appended. Text inside <a> joins the enclosing cell's buffer, because only <th>
                // and <td> clear it.
                content.append(ch, start, len);
            }
        }

        /*
         * This method is invoked at the end of a HTML tag
         */
        public void endElement(String uri, String lName, String qName) throws SAXException {
            // If a header or data cell is finished process the content...
            String tagName = qName.trim(); // The name of element that ended

            // The closing tag must match the top of the stack, ignoring case and surrounding
            // blanks. On an empty stack peekTagStack returns null and the match fails, so
            // pullTagStack below never runs on an empty stack.
            if (!tagsEqual(tagName, peekTagStack())){
                throw new SAXException(_format("MisnestedTags.txt", peekTagStack(), tagName));
            }
            pullTagStack();

            // Header and data cells add their collected text to the current row.
            if (tagsEqual(tagName,"th")) {
                String collabel = content.toString().trim();
                rowData.addElement(new ColumnMetadata(colname, collabel, colformat, coltype));
            }

            else if (tagsEqual(tagName,"td")) {
                String dataelement = content.toString().trim();
                rowData.addElement(dataelement);
            }

            // Otherwise, if a table row element is finished, do some processing for the row
            else if (tagsEqual(tagName,"tr") && rowcount == 0) {
                // Handle case for first row in table... starts to instantiate the data model

                // Initialize the column count variable with the number of elements
                // we have in the row vector we've been building.
                colcount = rowData.size();

                // Initialize some class variables.
                model.setColumnInfo(rowData); // Column metadata
                // The first row fixes the column count and the per-column metadata. Every later
                // row is checked against it and converted with it.
                headingRow = rowData; // Keep the headings around
                rowcount++; // Increment the row count
            }

            // Otherwise, this is a data row
            else if (tagsEqual(tagName,"tr") && rowcount > 0) {
                // The row must have the same number of column
                // data elements as the header row, or there's a problem.
                if (rowData.size() != colcount) {
                    String idattr = name!=null?"id="+name:"";
                    // The id part of the message is empty for an unnamed table. rowcount still
                    // includes the heading row at this point, so the first data row is reported as
                    // 1.
                    throw new SAXException(_format("TableRowIncorrectLength.txt", idattr, ""+rowcount, ""+colcount, ""+rowData.size()));
                }
                rowcount++; // Increment the row count
                Object[] rowDataArray = new Object[colcount]; // Array of converted values in this row

                // The row must have the correct number of elements and right types
                for(int c = 0; c < colcount; c++) {
                    ColumnMetadata col = (ColumnMetadata) headingRow.elementAt(c);
                    Class[] types = { String.class };
                    // Data rows hold only Strings here, because <th> is rejected after the first
                    // row.
                    String arg = (String) rowData.elementAt(c);
                    Object[] args = { arg };
                    try {
                        // Conversion order matters. A "." means a missing value: Double and Float
                        // columns get NaN, other non-String columns get MissingValues.Dot, and a
                        // String column keeps "." as text through the constructor below. An empty
                        // cell is taken as is only for String columns; a numeric type's String
                        // constructor rejects it and the catch reports UnparsableData.
                        if (arg.equals(".") && col.type.equals(Double.class)) {
                            rowDataArray[c] = new Double(Double.NaN);
                        }
                        else if (arg.equals(".") && col.type.equals(Float.class)) {
                            rowDataArray[c] = new Float(Float.NaN);
                        }
                        else if (!col.type.equals(String.class) && arg.equals(".")) {
                            rowDataArray[c] = MissingValues.Dot;
                        }
                        else if (col.type.equals(String.class) && arg.length() == 0) {
                            rowDataArray[c] = "";
                        }
                        else {
                            // Any other value goes through the type's one-String constructor, so
                            // type="Integer" with "42" gives an Integer of 42. If the type has no
                            // such constructor or rejects the value, the catch below reports it;
                            // that includes exceptions that newInstance wraps.
                            Constructor con = col.type.getDeclaredConstructor(types);
                            rowDataArray[c] = con.newInstance(args);
                        }
                    }
                    catch (Exception x) {
                        throw new SAXException(_format("UnparsableData.txt", arg, col.type.getName()));
                    }
                }
                // The icon and link are the last src and href seen anywhere in the row, and they
                // apply to the whole row.
                model.addDataRow(rowDataArray, rowicon, rowlink);
            }

            // If we just finished a <table> tag, there are two possibilities: (1) this
            // table is just one of many whose name is set by "id="; or (2) this table is
            // all there is, and its name may be null.
            else if (tagsEqual(tagName,"table")) {
                // table: finish it and store it in the models map by name.
                models.put(name, model);
            }

            // Nothing to do at the end of <datasets>
            else if (tagsEqual(tagName,"datasets")) {
            }
        }

        // Push the string tag onto the top of the nested XML tags stack
        public void pushTagStack(String tag){
            nestedTags.addElement(tag);
        }

        // Return the topmost string in the XML tag stack or null if it's empty
        public String peekTagStack(){
            // startElement relies on the null returned for an empty stack to recognise the root
            // element.
            if (nestedTags.size() == 0)
                return null;
            else
                return (String) nestedTags.elementAt(nestedTags.size()-1);
        }

        // Pull and return the top string of the nested tag stack.
        public String pullTagStack(){
            int len = nestedTags.size();
            // Precondition: the stack is not empty. endElement checks the top tag before calling
            // this.
            String last = (String)nestedTags.elementAt(len-1);
            nestedTags.removeElementAt(len-1);
            return last;
        }

        /**
         * Two nulls compare equal, and a null never equals a string. Otherwise both sides are
         * trimmed and compared ignoring case, so "TD" matches "td".
         */
        public boolean tagsEqual(String wanted, String got) {
            if ((wanted == null) || (got == null))
                return (wanted == null) == (got == null);
            else
                return got.trim().equalsIgnoreCase(wanted.trim());
        }

        public void checkNesting(String tag, String parent, String legalParent) throws SAXException {
            if (!tagsEqual(parent, legalParent))
                nestingError(tag, parent);
        }

        public void nestingError(String tag, String parent) throws SAXException {
            throw new SAXException(_format("IllegalSubtag.txt", tag, parent));
        }

        public void checkSyntax(String wanted, String got) throws SAXException {
            if (!tagsEqual(got, wanted))
                syntaxError(wanted, got);
        }

        public void syntaxError(String wanted, String got) throws SAXException {
            throw new SAXException(_format("SyntaxError.txt", wanted, got));
        }
    }

    /**
     * Binds columns to chart roles by fixed index into variableNames, so the array needs at least
     * 35 entries, and a null entry leaves that role unset. Date-like roles get the shared format
     * and informat; the other roles get none. Each Variable is stored in chartVariables under its
     * column name so the column loop at the end can reuse it.
     */
    private void assignVariables(DefaultTableModel defaultTableModel) {
        Variable var = null;
        String name = null;
        String label = null;
        String fmt = null;
        // create the Chart variables
        // Tasks
        if (variableNames[13] != null) {
            name = variableNames[13];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setTaskVariable(var);
        }

        if (variableNames[15] != null) {
            name = variableNames[15];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setParentVariable(var);
        }

        if (variableNames[14] != null) {
            name = variableNames[14];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setDescriptionVariable(var);
        }

        if (variableNames[16] != null) {
            name = variableNames[16];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setColorVariable(var);
        }

        // Dates

        if (variableNames[0] != null) {
            name = variableNames[0];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setEarlyStartVariable(var);
        }


        if (variableNames[1] != null) {
            name = variableNames[1];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setEarlyFinishVariable(var);
        }

        if (variableNames[2] != null) {
            name = variableNames[2];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setLateStartVariable(var);
        }

        if (variableNames[3] != null) {
            name = variableNames[3];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setLateFinishVariable(var);
        }

        if (variableNames[4] != null) {
            name = variableNames[4];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setResourceStartVariable(var);
        }


        if (variableNames[5] != null) {
            name = variableNames[5];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setResourceFinishVariable(var);
        }

        if (variableNames[8] != null) {
            name = variableNames[8];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setActualStartVariable(var);
        }

        if (variableNames[9] != null) {
            name = variableNames[9];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setActualFinishVariable(var);
        }

        // Baseline
        if (variableNames[6] != null) {
            name = variableNames[6];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setBaselineStartVariable(var);
        }

        if (variableNames[7] != null) {
            name = variableNames[7];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setBaselineFinishVariable(var);
        }

        // duration, target
        if (variableNames[11] != null) {
            name = variableNames[11];
            label = (String) columnLabels.get(name);
            // Setting a duration column also turns on the legend's milestone marker, but only when
            // gcm exists.
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setDurationVariable(var);
            // Show the milestone marker in the legend
            if (gcm != null) gcm.getLegendModel().setMilestoneMarkerFlag(true);
        }

        if (variableNames[10] != null) {
            name = variableNames[10];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setTargetVariable(var);
            // Show the target marker in the legend
            if (gcm != null) gcm.getLegendModel().setTargetMarkerFlag(true);
        }

        // successor variable.
        if (variableNames[12] != null) {
            // The successor role takes every name in successorNames as one list, and it is not
            // entered in chartVariables.
            VariableList var2 = new VariableList(successorNames);
            dataModel.setSuccessorVariable(var2);
        }

        //StyleByVariable
        if (variableNames[29] != null) {
            name = variableNames[29];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setStyleByVariable(var);
        }

        //Annotation stuff
        if (variableNames[19] != null) {
            name = variableNames[19];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationTaskVariable(var);
        }

        if (variableNames[20] != null) {
            name = variableNames[20];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationPositionVariable(var);
        }

        if (variableNames[21] != null) {
            name = variableNames[21];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationLocationVariable(var);
        }

        if (variableNames[22] != null) {
            name = variableNames[22];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationSymbolVariable(var);
        }

        if (variableNames[23] != null) {
            name = variableNames[23];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationSymbolColorVariable(var);
        }

        if (variableNames[24] != null) {
            name = variableNames[24];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationLabelVariable(var);
        }

        if (variableNames[25] != null) {
            name = variableNames[25];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationLabelColorVariable(var);
        }

        if (variableNames[26] != null) {
            name = variableNames[26];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationLabelJustificationVariable(var);
        }

        // replace with children & calendar variables
        if (variableNames[27] != null) {
            name = variableNames[27];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setReplaceWithChildrenVariable(var);
        }

        if (variableNames[28] != null) {
            name = variableNames[28];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setCalendarVariable(var);
        }

        //drawBar
        if (variableNames[30] != null) {
            name = variableNames[30];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setDrawBarVariable(var);
        }

        // Custom schedules
        if (variableNames[31] != null) {
            name = variableNames[31];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setCustomSchedule1StartVariable(var);
        }


        if (variableNames[32] != null) {
            name = variableNames[32];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setCustomSchedule1FinishVariable(var);
        }


        if (variableNames[33] != null) {
            name = variableNames[33];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setCustomSchedule2StartVariable(var);
        }


        if (variableNames[34] != null) {
            name = variableNames[34];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setCustomSchedule2FinishVariable(var);
        }

        //Annotation stuff
        if (dataModel.getAnnotationTableDataModel() != null) {
            // annoVariableNames is read only when the annotation model exists, and then it needs
            // at least 8 entries. Null or empty task values only produce a warning; binding
            // continues.
            if (annoVariableNames[0] != null) {
                var = new Variable(annoVariableNames[0]);
                dataModel.getAnnotationTableDataModel().setTaskVariable(var);
                boolean areEmptyValuesPresent = checkForEmptyValues(dataModel.getAnnotationTableDataModel(), var);
                if (areEmptyValuesPresent) {
                    _showMessage(RB.getStringResource("AnnotationData.missingValues.warning.txt"),
                            RB.getStringResource("AnnotationData.missingValues.title.txt"), JOptionPane.WARNING_MESSAGE);
                }
            }
            if (annoVariableNames[1] != null) {
                var = new Variable(annoVariableNames[1], format, informat, "Anno Position");
                // note position is not the usual Variable. This needs a formatted Variable.
                dataModel.getAnnotationTableDataModel().setPositionVariable(var);
            }
            if (annoVariableNames[2] != null) {
                var = new Variable(annoVariableNames[2]);
                dataModel.getAnnotationTableDataModel().setLocationVariable(var);
            }
            if (annoVariableNames[3] != null) {
                var = new Variable(annoVariableNames[3]);
                dataModel.getAnnotationTableDataModel().setSymbolVariable(var);
            }
            if (annoVariableNames[4] != null) {
                var = new Variable(annoVariableNames[4]);
                dataModel.getAnnotationTableDataModel().setSymbolColorVariable(var);
            }
            if (annoVariableNames[5] != null) {
                var = new Variable(annoVariableNames[5]);
                dataModel.getAnnotationTableDataModel().setLabelVariable(var);
            }
            if (annoVariableNames[6] != null) {
                var = new Variable(annoVariableNames[6]);
                dataModel.getAnnotationTableDataModel().setLabelColorVariable(var);
            }
            if (annoVariableNames[7] != null) {
                var = new Variable(annoVariableNames[7]);
                dataModel.getAnnotationTableDataModel().setLabelJustificationVariable(var);
            }
        }

        //Break times

        if (dataModel.getBreakTimeTableDataModel() != null) {
            // Likewise, breaktimeVariableNames needs at least 4 entries when the break time model
            // exists. Start and finish are formatted like the other dates.
            if (breaktimeVariableNames[0] != null) {
                var = new Variable(breaktimeVariableNames[0], format, informat, "Anno Position");
                // The start needs a formatted Variable.
                dataModel.getBreakTimeTableDataModel().setStartVariable(var);
            }
            if (breaktimeVariableNames[1] != null) {
                var = new Variable(breaktimeVariableNames[1], format, informat, "Anno Position");
                // The finish needs a formatted Variable.
                dataModel.getBreakTimeTableDataModel().setFinishVariable(var);
            }
            if (breaktimeVariableNames[2] != null) {
                var = new Variable(breaktimeVariableNames[2]);
                dataModel.getBreakTimeTableDataModel().setCalendarVariable(var);
            }
            if (breaktimeVariableNames[3] != null) {
                var = new Variable(breaktimeVariableNames[3]);
                dataModel.getBreakTimeTableDataModel().setDurationVariable(var);
            }
        }


        // Assign the column variables, reusing a chart variable unless its format differs.
        for (int ii = 0; ii < columnVarNames.size(); ii++) {
            name = ((String) columnVarNames.get(ii)).trim();
            label = (String) columnLabels.get(name);
            var = (chartVariables == null) ? null : (Variable) chartVariables.get(name);
            // Formats are looked up by the name exactly as stored in columnVarNames. Labels and
            // chart variables use the trimmed name.
            fmt = (String) formatHashMap.get(columnVarNames.get(ii));
            // An existing chart variable is reused unless the column has a format of its own that
            // differs from it, ignoring case. In that case a new Variable gets the column's format
            // plus the shared informat.
            if ((var == null) ||
                    ((fmt != null) && !var.getFormat().equalsIgnoreCase(fmt))) {
                if (fmt != null) {
                    var = new Variable(name, fmt, informat, label);
                }
                else {
                    var = new Variable(name, null, null, label);
                }
            }
            // Only columns present in the table model get an entry in columnVars, keyed by column
            // name.
            if (checkColumNameExists(var.getColumnName(), defaultTableModel)) {
                columnVars.put(var.getColumnName(), var);
            }
        }
    }

    /**
     * Returns true if any cell in the variable's column is null or an empty string. A column that
     * is not found gives false, so no warning is shown.
     */
    private boolean checkForEmptyValues(GanttChartAnnotationTableDataModel dataModel, Variable var) {
        boolean areNullValuesPresent = false;
        String columnName = var.getColumnName();
        int colIndex = -1;
        for (int i = 0; i < dataModel.getModel().getColumnCount(); i++) {
            // Names match ignoring case, and the first match wins.
            if (dataModel.getModel().getColumnName(i).equalsIgnoreCase(columnName)) {
                colIndex = i;
                break;
            }
        }
        if (colIndex == -1) {
            return false;
        }
        for (int i = 0; i < dataModel.getModel().getRowCount(); i++) {
            // Cells in this column must be Strings or null; any other type makes the cast throw.
            Object value = (String) dataModel.getModel().getValueAt(i, colIndex);
            if (value == null) {
                areNullValuesPresent = true;
                break;
            }
            if (value instanceof String) {
                String strVal = (String) value;
                if (strVal.length() == 0) {
                    areNullValuesPresent = true;
                    break;
                }
            }
        }
        return areNullValuesPresent;
    }
}
