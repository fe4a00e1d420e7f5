package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.EmbeddedGeometryProvider;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * This class handles the parsing of the Data section of the IQ XML file.
 * </p>
 */
public final class DataParser extends DefaultHandler {

	StatGraph graph; // graph to add data to
	DataModel model;

	int[] colNobs;
	int[] colMissings;
	double[] minValues;
	double[] maxValues;
	Class[] colClasses;

	/**
	 * This buffer is static, so every DataParser instance shares one buffer.
	 */
	protected static StringBuffer m_contentBuffer = new StringBuffer(32);

	private int NOBS = 0; // number of observations for each variable;

	/**
	 * Starts below any real count so the first Math.max takes the first variable's count.
	 */
	private int maxNobs = -Integer.MAX_VALUE;

	private int rows = 0;// rows loaded so far

	private int columns = 0;// number of variables

	private int col = 0; // class var for datamodel filling

	private boolean missing = true;

	private int numObs = Integer.MAX_VALUE;

	private StatGraph[] graphList;

	private int graphIndex = -1;

	private int loadedGraph = 0;

	private int numGraph;

	private int[] requestedGraphIDs;

	private boolean parsing;

	private double version = 0;

	/**
	 * Simple constructor
	 */
	public DataParser(StatGraph m) {
		this(new StatGraph[] { m });
	}

	/**
	 * Simple constructor. Use in conjunction with setNOBS
	 */
	public DataParser(StatGraph[] gList) {
		this(gList, null);
	}

	/**
	 * Simple constructor. Use in conjunction with setNOBS
	 */
	public DataParser(StatGraph[] gList, int[] ids) {
		graphList = gList;
		numGraph = graphList.length;
		requestedGraphIDs = ids;
	}

	/**
	 * Get the number of observations. use in conjunction with the arg
	 * constructor and setNOBS
	 */
	public int getNOBS() {
		return NOBS;
	}

	/**
	 * Set number of observations. use in conjunction with arg
	 * constructor and getNOBS
	 */
	public void setNOBS(int nobs) {
		NOBS = nobs;
	}

	/**
	 * Recognize node openings
	 */
	public void startElement(String uri, String lname, String qname,
			Attributes attributes) {
		// Reset at every element so that characters() buffers text only inside a non-missing V.
		missing = true;
		if (qname.equals("SASReport")) {
			// A SASReport root sets version to at least 1. With version 0, storage is sized at the
			// end of Variables rather than at ValuesList.
			version = 1;
			String ver = attributes.getValue("version");
			if (ver != null)
				version = Double.parseDouble(ver);
		} else if (qname.equals("DataModel")) {
			// Counts every DataModel in the document, including skipped ones, so requested IDs are
			// document-order indexes. graphList[k] receives the k-th requested DataModel in
			// document order, and parsing stops once graphList is full.
			graphIndex++;

			parsing = false;
			if (requestedGraphIDs == null)
				parsing = loadedGraph < numGraph;
			else if (loadedGraph < numGraph) {
				for (int i = 0; i < requestedGraphIDs.length; i++) {
					if (graphIndex == requestedGraphIDs[i]) // we want this graph
					{
						parsing = true;
						break;
					}
				}
			}

			if (!parsing)
				return;

			graph = graphList[loadedGraph];
			loadedGraph++;
		} else if (qname.equals("IQData")) {
			if (!parsing)
				return;
			String name = attributes.getValue("name").trim();
			model = new DataModel();
			model.name = name;

			graph.addData(model);
			String nObs = attributes.getValue("valuesCount");
			// Default count for Variable elements that carry no valuesCount of their own.
			if (nObs != null)
				numObs = Integer.parseInt(nObs);

		} else if (qname.equals("EmbeddedGeometryProvider")) {
			if (!parsing)
				return;

			String name = attributes.getValue("name").trim();
			EmbeddedGeometryProvider provider = new EmbeddedGeometryProvider();
			provider.setName(name);
			String dataID = attributes.getValue("dataId").trim();
			provider.setDataModel(graph.getData(dataID));
			graph.addMapProvider(provider);
		} else if (qname.equals("Variable")) {
			if (!parsing)
				return;

			String varName = attributes.getValue("name").toUpperCase();
			if (varName.length() == 0)// sometimes the name was set but no value
				return;

			String varFormat = attributes.getValue("SASFormat");
			if (varFormat != null)
				varFormat = varFormat.trim();
			String varLabel = attributes.getValue("label");

			String varType = attributes.getValue("type");
			if (varType != null)
				varType = varType.trim();
			Class varClass = Double.class; // default is double variable
			if (varType != null
					&& (varType.equals("Character") || varType
							.equalsIgnoreCase("String")))
				varClass = String.class;

			String nObs = attributes
					.getValue("valuesCount");
			int nobs = Integer.MAX_VALUE;
			if (nObs != null)
				nobs = Integer.parseInt(nObs);
			else
				nobs = numObs;

			maxNobs = Math.max(nobs, maxNobs);

			String strLen = attributes.getValue("length");
			// The length defaults to 12 when the length attribute is absent.
			int length = 12;
			if (strLen != null)
				length = Integer.parseInt(strLen);

			// Type code 2 marks character columns and 1 marks numeric ones.
			ColumnMetadata cmd = new ColumnMetadata(varName,
					varClass == String.class ? (byte) 2
							: (byte) 1);
			if (varFormat != null && varFormat.length() > 0)
				cmd.setFormat(varFormat);
			if (varLabel != null && varLabel.length() > 0)
				cmd.setLabel(varLabel);

			cmd.setNobs(nobs);
			cmd.setLength(length);

			model.addColumn(varClass, cmd);
			// Column indexes restart at 0 for each IQData, because columns is reset when IQData
			// ends.
			model.varLookup.put(varName, new Integer(columns));
			columns++;

		} else if (qname.equals("ValuesList")) {
			if (!parsing)
				return;
			String nObs = attributes
					.getValue("valuesCount");
			if (nObs != null)
				maxNobs = Integer.parseInt(nObs);
			else {
				StatGraph.printDebug("valuesCOunt= is needed on <ValuesList>");
				if (maxNobs == Integer.MAX_VALUE)
					maxNobs = NOBS;
			}

			// initialize storage variables needed for parsing
			// watch out: all variables must have the same number of values
			model.setSize(maxNobs, columns);
			colClasses = model.getColumnClasses();
			Object[] cmds = model.getColumnLabels();

			colNobs = new int[columns];
			colMissings = new int[columns];
			minValues = new double[columns];
			maxValues = new double[columns];

			for (int i = 0; i < columns; i++) {
				((ColumnMetadata) cmds[i]).setNobs(maxNobs);
				colNobs[i] = maxNobs;
				colMissings[i] = 0;
				minValues[i] = Double.MAX_VALUE;
				maxValues[i] = -Double.MAX_VALUE;
			}

		} else if (qname.equals("V")) {
			if (!parsing)
				return;

			// Values past this column's count are not buffered, because missing stays true.
			if (rows < colNobs[col]) {
				if (attributes.getIndex("M") < 0) // no missing
				{
					missing = false;
					// A new buffer for each value keeps the previous value's text from leaking
					// into this one.
					m_contentBuffer = new StringBuffer(32);
				} else
					missing = true;
			}
		}
	}

	/**
	 * This is called when values are missing (values.length==0), or all the
	 * contents of the tag, and EVERY bit of text has to be handled, in the odd
	 * event an entity is split in two chunks
	 */
	public void characters(char[] chars, int start, int length) {
		// Only add values that aren't empty (missings)
		if (!missing) {
			m_contentBuffer.append(chars, start, length);
		}
	}

	/**
	 * Values are ready to add to the model, column metadata is also ready to
	 * use (min, max, format, label, name,...)
	 */
	public void endElement(String uri, String lname, String qname) {
		if (!parsing)
			return;
		if (qname.equals("Variables")) {
			if (version == 0) {
				// NOBS, set through setNOBS, replaces a count of Integer.MAX_VALUE.
				if (maxNobs == Integer.MAX_VALUE) {
					maxNobs = NOBS;
				}

				// initialize storage variables needed for parsing
				model.setSize(maxNobs, columns);
				colClasses = model.getColumnClasses();
				Object[] cmds = model.getColumnLabels();

				colNobs = new int[columns];
				colMissings = new int[columns];
				minValues = new double[columns];
				maxValues = new double[columns];

				for (int i = 0; i < columns; i++) {
					colNobs[i] = ((ColumnMetadata) cmds[i]).getNobs();
					colMissings[i] = 0;
					minValues[i] = Double.MAX_VALUE;
					maxValues[i] = -Double.MAX_VALUE;
				}
			}
		} else if (qname.equals("V")) {

			if (rows < maxNobs) {
				// A V with an M attribute or empty text counts as missing. It is stored as null
				// for strings and NaN for numbers.
				if (missing || m_contentBuffer.length() == 0) {
					colMissings[col]++;
					if (colClasses[col] == String.class)
						model.setStringValueAt(null, rows, col);
					else
						model.setDoubleValueAt(Double.NaN, rows, col);
				} else // normal value
				{
					if (colClasses[col] == String.class) {
						model.setStringValueAt(m_contentBuffer.toString(),
								rows, col);
					} else {
						// Non-numeric text in a numeric column throws NumberFormatException.
						double dVal = Double.parseDouble(m_contentBuffer
								.toString());
						if (dVal < minValues[col])
							minValues[col] = dVal;
						if (dVal > maxValues[col])
							maxValues[col] = dVal;

						model.setDoubleValueAt(dVal, rows, col);
					}
				}
			}
			// Values arrive row by row, one V per column in declaration order. With 3 columns, the
			// 7th V goes to row 2, column 0.
			if (++col == columns) {
				col = 0;
				rows++;
			}

		} else if (qname.equals("IQData")) {
			// add metadata
			for (int i = 0; i < columns; i++) {
				// A column with no numeric values keeps min Double.MAX_VALUE and max
				// -Double.MAX_VALUE.
				ColumnMetadata cmd = ((ColumnMetadata) model.getColumnLabel(i));
				cmd.setMin(minValues[i]);
				cmd.setMax(maxValues[i]);
				cmd.setMissings(colMissings[i]);
			}

			colNobs = null;
			colClasses = null;

			minValues = null;
			maxValues = null;

			// Reset so the next IQData starts at row 0, column 0.
			columns = 0;

			rows = 0; // rows loaded so far

			col = 0; // class var for datamodel filling

			maxNobs = -Integer.MAX_VALUE;

		} else if (qname.equals("DataModel"))
			;

	}

}
