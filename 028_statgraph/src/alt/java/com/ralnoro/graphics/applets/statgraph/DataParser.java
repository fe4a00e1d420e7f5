/*
 * Reads an XML data stream through SAX callbacks and fills one DataModel for each StatGraph it
 * loads. Each IQData element opens a dataset, and its Variable elements declare the columns. The
 * end of Variables sizes the model and the per-column arrays, and V elements then supply values in
 * row-major order, one per column before the row advances. Shared fields carry the current
 * dataset, column and row between callbacks, so startElement, characters and endElement must see
 * events in document order. When a dataset ends, each ColumnMetadata gets its column's min, max
 * and missing count, and the row and column state resets for the next dataset.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class DataParser extends DefaultHandler {

    StatGraph graph;
    DataModel model;

    /**
     * Per-column arrays built when Variables ends; colNobs caps how many V values each column
     * accepts.
     */
    int[] colNobs;
    int[] colMissings;
    double[] minValues;
    double[] maxValues;
    Class[] colClasses;

    /**
     * Text of the current V element; reallocated at the start of each non-missing V and appended
     * to by characters.
     */
    protected static StringBuffer m_contentBuffer = new StringBuffer(32);

    /**
     * Fallback row count, used only when neither the dataset nor any column gives valuesCount.
     */
    private int NOBS = 0;
    /**
     * Starts below every real count, so the first Variable's count always replaces it through
     * Math.max.
     */
    private int maxNobs = -Integer.MAX_VALUE;
    private int rows = 0;
    private int columns = 0;
    private int col = 0;
    private boolean missing = true;

    /**
     * Integer.MAX_VALUE marks that the IQData element gave no valuesCount.
     */
    private int numObs = Integer.MAX_VALUE;

    private StatGraph[] graphList;
    /**
     * graphIndex counts every IQData seen, loaded or not; loadedGraph counts those assigned to
     * graphList and is the index of its next free slot.
     */
    private int graphIndex = -1;
    private int loadedGraph = 0;
    private int numGraph;
    private int[] requestedGraphIDs;
    /**
     * When false, every callback skips elements until the next IQData decides again.
     */
    private boolean parsing;

    public DataParser(StatGraph graph) {
        this(new StatGraph[]{graph});

    }

    public DataParser(StatGraph[] graphList) {
        this(graphList, null);
    }

    /**
     * requestedIDs holds zero-based IQData positions; null means load the first graphList.length
     * datasets in document order.
     */
    public DataParser(StatGraph[] graphList, int[] requestedIDs) {
        this.graphList = graphList;
        numGraph = this.graphList.length;
        requestedGraphIDs = requestedIDs;
    }

    public int getNOBS() {
        return NOBS;
    }

    public void setNOBS(int NOBS) {
        this.NOBS = NOBS;
    }

    public void startElement(String s, String s1, String elementName,
            Attributes attributes) {
        String nobs;
        // Every start tag resets missing, so text is collected only inside a V that passes the
        // checks further down.
        missing = true;

        if (elementName.equals("IQData")) {

            // With requestedIDs {1, 3} and two graphs, datasets 0 and 2 are skipped, 1 fills
            // graphList[0] and 3 fills graphList[1]; any later dataset is skipped because
            // loadedGraph has reached numGraph.
            graphIndex++;
            parsing = false;


            if (requestedGraphIDs == null) {
                parsing = loadedGraph < numGraph;
            } else if (loadedGraph < numGraph) {
                for (int i = 0; i < requestedGraphIDs.length; i++) {
                    if (graphIndex == requestedGraphIDs[i]) {
                        parsing = true;
                        break;
                    }
                }
            }

            if (!parsing) {
                return;
            }

            graph = graphList[loadedGraph];
            loadedGraph++;


            String modelName = (String) attributes.getValue("name").trim();
            model = new DataModel();
            model.name = modelName;

            graph.addData(model);


            // The dataset-wide count becomes the default for Variables that have no valuesCount of
            // their own.
            nobs = attributes.getValue("valuesCount");
            if (nobs != null) {
                numObs = Integer.parseInt(nobs);
            }

        } else if (elementName.equals("Variable")) {

            if (!parsing) {
                return;
            }

            // The upper-cased name is the key in varLookup, while varName, if given, is kept as
            // written for the column metadata.
            String colName = attributes.getValue("name").trim().toUpperCase();

            if (colName.length() == 0) {
                return;
            }

            String sasFormat = attributes.getValue("SASFormat");
            if (sasFormat != null) {
                sasFormat = sasFormat.trim();
            }

            String columnName = attributes.getValue("varName");
            if (columnName != null) {
                columnName = columnName.trim();
            } else {
                columnName = colName;
            }

            String label = attributes.getValue("label");
            if (label != null) {
                label = label.trim();
            }

            String type = attributes.getValue("type").trim();

//        numeric columns by default; min and max are computed for these
            Class cls = DataParser.doubleClass == null
                    ? (DataParser.doubleClass = DataParser.loadClass("java.lang.Double"))
                    : DataParser.doubleClass;

            // Only a type of Character, or String in any case, makes a text column; any other type
            // stays Double.
            if (type != null && (type.equals("Character") || type.equalsIgnoreCase("String"))) {

                cls = DataParser.stringClass == null
                        ? (DataParser.stringClass = DataParser.loadClass("java.lang.String"))
                        : DataParser.stringClass;

            }

            nobs = attributes.getValue("valuesCount");
            int nobsVal = Integer.MAX_VALUE;
            if (nobs != null) {
                nobsVal = Integer.parseInt(nobs);
            } else {
                nobsVal = numObs;
            }

            // The model is later sized to the largest column count, not to each column's own
            // count.
            maxNobs = Math.max(nobsVal, maxNobs);

            // Type code 2 marks a String column and 1 a numeric one.
            ColumnMetadata cm = new ColumnMetadata(columnName, cls == (DataParser.stringClass == null ? (DataParser.stringClass = DataParser.loadClass("java.lang.String")) : DataParser.stringClass)
                    ? (byte) 2 : (byte) 1);
            if (sasFormat != null && sasFormat.length() > 0) {
                cm.setFormat(sasFormat);
            }
            if (label != null && label.length() > 0) {
                cm.setLabel(label);
            }
            cm.setNobs(nobsVal);

            model.addColumn(cls, cm);
            // columns, read before the increment, is the index the column receives in the model.
            model.varLookup.put(colName, new Integer(columns));

            columns++;
        } else if (elementName.equals("V")) {
            if (!parsing) {
                return;
            }
            // A V past its column's own count, or one carrying an M attribute, stays missing, so
            // its text is never collected.
            if (rows < colNobs[col]) {
                if (attributes.getIndex("M") < 0) {
                    missing = false;
                    m_contentBuffer = new StringBuffer(32);
                }
            }
        }
    }

    public void characters(char acharacter[], int i, int j) {
        if (!missing) {
            m_contentBuffer.append(acharacter, i, j);
        }
    }

    public void endElement(String s, String s1, String elementName) {

        if (!parsing) {
            return;
        }

        if (elementName.equals("Variables")) {
            // MAX_VALUE here means neither the dataset nor any column gave a count, so the value
            // set through setNOBS is used.
            if (maxNobs == Integer.MAX_VALUE) {
                maxNobs = NOBS;
            }
            model.setSize(maxNobs, columns);
            colClasses = model.getColumnClasses();

            Object[] columnLabels = model.getColumnLabels();
            colNobs = new int[columns];
            colMissings = new int[columns];
            minValues = new double[columns];
            maxValues = new double[columns];

            for (int i = 0; i < columns; i++) {
                colNobs[i] = ((ColumnMetadata) columnLabels[i]).getNobs();
                colMissings[i] = 0;
                // Min starts at Double.MAX_VALUE and max at -Double.MAX_VALUE so that the first
                // value replaces both; a column with no parsed numbers keeps these bounds.
                minValues[i] = Double.MAX_VALUE;
                maxValues[i] = -Double.MAX_VALUE;
            }

        } else if (elementName.equals("V")) {

            // V elements at or beyond maxNobs rows store nothing but still advance col below.
            if (rows < maxNobs) {

                // An empty V counts as missing, the same as one marked M: String columns get null
                // and numeric ones get NaN.
                if (missing || m_contentBuffer.length() == 0) {
                    colMissings[col]++;

                    if (colClasses[col] == (DataParser.stringClass == null ? (DataParser.stringClass = DataParser.loadClass("java.lang.String")) : DataParser.stringClass)) {
                        model.setStringValueAt(null, rows, col);
                    } else {
                        model.setDoubleValueAt(Double.NaN, rows, col);
                    }

                } else {

                    if (colClasses[col] == (DataParser.stringClass == null ? (DataParser.stringClass = DataParser.loadClass("java.lang.String")) : DataParser.stringClass)) {

                        model.setStringValueAt(m_contentBuffer.toString(), rows, col);

                    } else {

                        // Non-numeric text in a numeric column throws NumberFormatException here.
                        double value = Double.parseDouble(m_contentBuffer.toString());

                        if (value < minValues[col]) {
                            minValues[col] = value;
                        }
                        if (value > maxValues[col]) {
                            maxValues[col] = value;
                        }

                        model.setDoubleValueAt(value, rows, col);

                    }

                }

            }

            col++;

            // After the last column the next V starts a new row; with 3 columns, the fourth V goes
            // to row 1, column 0.
            if (col == columns) {
                col = 0;
                rows++;
            }

        } else if (elementName.equals("IQData")) {

            // Copies the accumulated statistics into each column's metadata before the arrays are
            // dropped.
            for (int i = 0; i < columns; i++) {
                ColumnMetadata cm = (ColumnMetadata) model.getColumnLabel(i);

                cm.setMin(minValues[i]);
                cm.setMax(maxValues[i]);
                cm.setMissings(colMissings[i]);
            }

            colNobs = null;
            colClasses = null;
            minValues = null;
            maxValues = null;

            columns = 0;
            rows = 0;
            col = 0;

            // Hands the largest column count to the graph, then resets it for the next dataset.
            graph.maxOBS = maxNobs;
            maxNobs = -Integer.MAX_VALUE;

        }

    }

    static Class doubleClass;
    static Class stringClass;

    /**
     * Fills doubleClass and stringClass on first use; a class that cannot be found becomes a
     * NoClassDefFoundError.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
