/*
 * Builds a trellis plot, a grid of cells, from one XML layout element. It resolves the row and
 * column class variables against a data model and derives the grid size and the window shown on
 * the current page. It then styles headers and axes, turns child elements into cell stamps or
 * annotations, and finally wires axis ranges, weighting and listeners. Settings travel to the
 * LayoutDataLatticeParser helpers in a DataLatticeProperties object. The run also sets shared
 * state that must be reset: the graph's union flags and whereDataModelName, and the static
 * axis-type fields that LayoutOverlayParser.decideAxesType fills.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.WaterfallChartOverlay;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;


/**
 * Holds only static members and keeps no instance state.
 */
public final class LayoutDataMatrixParser {

	/**
	 * Prefix prepended to every message key, such as "data2.txt", that is passed to
	 * RB.getStringResource in this class.
	 */
	public final static String RB_KEY="LayoutDataLatticeParser.";

	/**
	 * Entry point. It reuses the TrellisPlot the graph already holds for this element, or creates
	 * a new one if there is none. The font-shrinkage push and pop bracket the whole fill, so the
	 * shrinkage applies only while this element is parsed.
	 */
	public static TrellisPlot load(StatGraph graph, Element elem) {
		graph.pushFontsShrinkage(elem);
		TrellisPlot plot = (TrellisPlot) graph.getObjectFromElement(elem);
		if (plot == null) {
			plot = new TrellisPlot();
		}
		LayoutDataMatrixParser.load(graph, elem, plot);
		graph.popFontsShrinkage(elem);
		return plot;
	}

	/**
	 * Fills the given plot from the element. It parses the generic component options first, then
	 * the row and column lattice variables, page geometry, header styles, axes, the overlay
	 * prototype and the child elements, in that order. Later steps read what earlier ones store on
	 * pp, graph and the plot.
	 */
	public static void load (StatGraph graph, Element elem, TrellisPlot plot) {
		String str;
		// Layout stays off while cells and axes are added, and is switched back on by enableLayout
		// at the end of this method.
		plot.disableLayout();

		GraphComponentParser.load(graph, elem, plot, null);
		StatGraph.parseBorderOpts(graph, plot, elem, null);

		LayoutDataLatticeParser.DataLatticeProperties pp = new LayoutDataLatticeParser.DataLatticeProperties ();
		// Marks these properties as describing a matrix layout rather than a data panel.
		pp.isDataPanel = false;

		// Only the value "false", in any case, changes includeMissing; empty or other values keep
		// the default from DataLatticeProperties.
		str = elem.getAttribute("includeMissingClass");
		if (str.equalsIgnoreCase("false")) {
			pp.includeMissing = false;
		}

		// Maps a class variable object to its ordered class values; a variable with no entry keeps
		// its natural class order.
		pp.inLookup = new HashMap();

		StringVariable clsvv[] = null;
		StringVariable rvv[] = null;
		StringVariable cvv[] = null;
		DataModel model = null;
		// A value of -1 for rows or cols means the attribute was not given. numRows and numCols
		// start at one cell so that a missing side still counts as a single row or column.
		int rows = -1;
		int cols = -1;
		int page = 0;
		int numRows = 1;
		int numCols = 1;

		pp.maxNumCols = 1;
		pp.maxNumRows = 1;
		pp.startCol = 0;
		pp.startRow = 0;

		///////////////////////
		// DEFINE LATTICE
		///////////////////////

		String rvl[] = null;
		String dataName1 = null;
		{
			Element rElem = StatGraph.getOptionAttrsElement(elem, "RowVars");
			if (rElem != null) {
				rvl = StatGraph.parseStringValueList(rElem, "Value");
			}

			if (rvl != null) {
				// The data set name is taken only from the first listed variable; the other
				// variables are assumed to come from the same data.
				dataName1 = StatGraph.getDataName(rvl[0]);
			}
		}

		String cvl[] = null;
		String dataName2 = null;
		{
			Element cElem = StatGraph.getOptionAttrsElement(elem, "ColumnVars");
			if (cElem != null) {
				cvl = StatGraph.parseStringValueList(cElem, "Value");
			}

			if (cvl != null) {
				dataName2 = StatGraph.getDataName(cvl[0]);
			}
		}

		// If there are no row variables, the column variables name the data. If both sides name
		// different, non-empty data sets, a warning is printed and nothing more is built.
		if (dataName1 == null || dataName1.length() == 0) {
			dataName1 = dataName2;
		}
		else if (dataName2 != null && dataName2.length() > 0 && !dataName2.equals(dataName1)) {
			StatGraph.printWarning(RB.getStringResource (RB_KEY, "data2.txt"));
			return;
		}

		// Joins the row and column variable names into one array, rows first, for sort-order
		// parsing; for example, rows [A,B] and columns [C] give [A,B,C].
		int cnt = 0;
		if (rvl != null) {
			cnt += rvl.length;
		}
		if (cvl != null) {
			cnt += cvl.length;
		}

		String[] clvl = new String[cnt];
		if (rvl != null) {
			for (int i=0; i<rvl.length; i++) {
				clvl[i] = rvl[i];
			}
		}
		if (cvl != null) {
			int offset = (rvl == null) ? 0: rvl.length;
			for (int i=0; i<cvl.length; i++) {
				clvl[i+offset] = cvl[i];
			}
		}



		// The returned map goes from a variable name to an Integer sort order; a name with no
		// entry is treated as -1 further down.
		HashMap sortOrderMap = LayoutDataLatticeParser.parseSortOrder(graph, elem, clvl, null);

		// Plain data is looked up first and the OLAP model second. If neither is found, the layout
		// is marked degenerated, which later routes stamps into the single cell 0,0.
		model = graph.getData(dataName1);
		OLAPVariableFactory fac = null;
		ArrayList<String> rowDimNames = null;
		ArrayList<String> colDimNames = null;
		if (model == null) {

			model = graph.getOLAPModel(dataName1);
			if (model == null) {
				pp.degenerated = true;
			} else {
				fac = model.getOLAPVarFactory();
			}
		}
		pp.dataModel = model;


		// For each row variable, builds a string variable over its class values and multiplies in
		// its level count. With classes of 3 and 4 levels, for example, the lattice has 12 rows.
		if (rvl != null) {
			rvv = new StringVariable[rvl.length];
			int numLevels = 1;
			String rv = null;
			if (StatGraph.isOLAP()) {

				rowDimNames = new ArrayList<String>();
			}
			StringVariable rv2 = null;

			for (int i=0; i<rvl.length; i++) {
				rv = StatGraph.getVarID (rvl[i]);
				rv2 = null;
				if (StatGraph.isOLAP()) {
					rowDimNames.add(rv);

					rv2 = StatGraph.getOLAPLevelVar(fac, rv);
					rv2.getUniqueValueCount();

					// Variables are stored in reverse order, so rvv[0] holds the last listed name;
					// the single-header path later uses rvv[0].
					rvv[rvv.length-1-i] = rv2;



				} else {
					int col = model.getColumn(rv);
					ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(col);
					rv2 = new StringVectorVariable();
					((StringVectorVariable) rv2).setLabel(cmd.getLabel());

					String []cls = null;
					// With missing values included, the class column keeps missing entries and
					// blanks are not treated as missing. Otherwise checkVariable may reject the
					// column, and the method returns without finishing the plot.
					if (pp.includeMissing) {
						cls = model.getColumnAsClassColumn(col, true);
						((StringVectorVariable) rv2).setBlankMissing(false);
					}
					else {
						if (!StatGraph.checkVariable("ROWVAR", cmd, null, 1, true))
							return;
						cls = model.getColumnAsClassColumn(col, false);
					}
					((StringVectorVariable) rv2).connectFrom(cls);

					// A sort order of -1 means none was requested. Numeric columns then still get
					// ordinal class ordering, and other columns get no lookup entry.
					int sortOrder = -1;
					if (sortOrderMap != null && sortOrderMap.get(rvl[i]) != null) {
						sortOrder = (Integer) sortOrderMap.get(rvl[i]);
					}
					if (sortOrder == -1) {
						if (cmd.getType() == ColumnMetadata.NUMERIC) {
							cls = LayoutDataLatticeParser.getOrdinalClasses (model, col, pp);
						}
						else {
							cls = null;
						}

					} else {
						cls = LayoutDataLatticeParser.getSortedClasses (model, col, pp, cmd.getType(), sortOrder);
					}

					if (cls != null) {
						pp.inLookup.put(rv2, cls);
					}

					// getNumLevels reads pp, including the inLookup entry just stored, so it must
					// run after the put.
					numLevels *= LayoutDataLatticeParser.getNumLevels (rv2, pp);


					rvv[rvv.length-1-i] = rv2;
				}

			}
			// For OLAP the per-variable count is discarded, and the level count comes from the
			// factory over all row dimension names together.
			if (StatGraph.isOLAP()) {
				numLevels = LayoutDataLatticeParser.getNumLevels(fac, rowDimNames);
			}
			numRows = numLevels;

			// maxNumRows is the full lattice height, while numRows may later be cut down by the
			// rows attribute to paginate.
			pp.maxNumRows = numLevels;

		}
		// Same steps as the row variables, applied to the column variables with the COLUMNVAR
		// check.
		if (cvl != null) {
			cvv = new StringVariable[cvl.length];
			StringVariable cv2 = null;
			String cv = null;
			int numLevels = 1;
			if (StatGraph.isOLAP()) {

				colDimNames = new ArrayList<String>();
			}
			for (int i=0; i<cvl.length; i++) {
				cv = StatGraph.getVarID (cvl[i]);

				if (StatGraph.isOLAP()) {
					colDimNames.add(cv);

					cv2 = StatGraph.getOLAPLevelVar(fac, cv);
					cv2.getUniqueValueCount();

					cvv[cvv.length-1-i] = cv2;



				} else {
					int col = model.getColumn(cv);
					ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(col);
					cv2 = new StringVectorVariable();
					((StringVectorVariable) cv2).setLabel(cmd.getLabel());

					String []cls = null;
					if (pp.includeMissing) {
						cls = model.getColumnAsClassColumn(col, true);
						((StringVectorVariable) cv2).setBlankMissing(false);
					}
					else {
						if (!StatGraph.checkVariable("COLUMNVAR", cmd, null, 1, true) )
							return;
						cls = model.getColumnAsClassColumn(col, false);
					}
					((StringVectorVariable) cv2).connectFrom(cls);

					int sortOrder = -1;
					if (sortOrderMap != null && sortOrderMap.get(cvl[i]) != null) {
						sortOrder = (Integer) sortOrderMap.get(cvl[i]);
					}
					if (sortOrder == -1) {
						if (cmd.getType() == ColumnMetadata.NUMERIC) {
							cls = LayoutDataLatticeParser.getOrdinalClasses (model, col, pp);
						}
						else {
							cls = null;
						}

					} else {
						cls = LayoutDataLatticeParser.getSortedClasses (model, col, pp, cmd.getType(), sortOrder);
					}


					if (cls != null) {
						pp.inLookup.put(cv2, cls);
					}

					numLevels *= LayoutDataLatticeParser.getNumLevels (cv2, pp);

					cvv[cvv.length-1-i] = cv2;
				}
			}
			if (StatGraph.isOLAP()) {
				numLevels = LayoutDataLatticeParser.getNumLevels(fac, colDimNames);
			}
			numCols = numLevels;

			pp.maxNumCols = numLevels;

		}
		// A rows or columns attribute is honoured only when each side has at most one variable;
		// otherwise a note is printed and the full level count stays. A non-integer value makes
		// Integer.parseInt throw.
		str = elem.getAttribute("rows");
		if (str.length() > 0) {
			if (LayoutDataMatrixParser.isMDDataLattice(rvv, cvv)) {
				Message msg = new Message (RB.getStringResource(RB_KEY,"mdoption.fmt.txt"));
				StatGraph.printNote (msg.toString("ROWS", str));
			} else {
				rows = Integer.parseInt(str);
				numRows = rows;
			}
		}
		str = elem.getAttribute("columns");
		if (str.length() > 0){
			if (LayoutDataMatrixParser.isMDDataLattice(rvv, cvv)) {
				Message msg = new Message (RB.getStringResource(RB_KEY,"mdoption.fmt.txt"));
				StatGraph.printNote (msg.toString("COLUMNS", str));
			} else {

				cols = Integer.parseInt(str);
				numCols = cols;
			}
		}
		// A zero row or column count stops here, before the page arithmetic divides by it.
		if (numRows == 0) {
			StatGraph.printWarning(RB.getStringResource (RB_KEY, "row.txt"));
			return;
		}
		if (numCols == 0) {
			StatGraph.printWarning(RB.getStringResource (RB_KEY, "column.txt"));
			return;
		}
		int maxPages;
		// panelNumber is 1-based in the element and becomes 0-based here. It is read only when
		// rows or columns paginated the grid, so otherwise page stays 0.
		if (rows > 0 || cols > 0) {
			str = elem.getAttribute("panelNumber");
			if (str.length() > 0) {
				page = Integer.parseInt(str) - 1;
			}

		}
		// Pages are the row bands times the column bands. For example, 5 row levels shown 2 at a
		// time and 7 column levels shown 3 at a time give ceil(2.5)*ceil(2.33) = 3*3 = 9 pages.
		maxPages = (int) (Math.ceil((double) pp.maxNumRows/numRows) * Math.ceil((double) pp.maxNumCols/numCols));
		pp.maxNumPages = maxPages;
		// Without an explicit panelNumber the graph is told to produce every page; with one, only
		// the requested page is drawn.
		if (!elem.hasAttribute("panelNumber")) {
			graph.setNumPages(maxPages);
		}

		// A panelNumber of 0 or below stops the build, while a number past the last page is
		// clamped to the last page after a warning.
		if (page < 0) {
			Message msg = new Message (RB.getStringResource(RB_KEY,"page.fmt.txt"));
			StatGraph.printWarning (msg.toString(Integer.toString(page+1)));
			return;
		}
		if (page >= maxPages) {
			Message msg = new Message (RB.getStringResource(RB_KEY,"page2.fmt.txt"));
			StatGraph.printWarning (msg.toString(Integer.toString(page+1), Integer.toString(maxPages)));
			page = maxPages - 1;
		}

		// Pages advance across column bands first. With 7 column levels, 3 columns and 2 rows,
		// askedTotalCols is 9; page 4 gives 12/9*2 = 2 for startRow and 12%9 = 3 for startCol.
		int askedTotalCols = ((pp.maxNumCols + numCols - 1) / numCols) * numCols;
		pp.startRow = numCols * page / askedTotalCols * numRows;
		pp.startCol = numCols * page % askedTotalCols;

		///////////////////////
		// MINIMUM SIZE OF CELL
		///////////////////////
		int minCellWidth;
		str = elem.getAttribute("cellWidthMin");
		// Each minimum cell side defaults to 100 unless the attribute is a valid line-thickness
		// value, which is then converted through the graph's unit rules.
		minCellWidth = 100;
		if (StatGraph.isLineThickness(str)) {
			minCellWidth = graph.unit2LineThickness(str);
		}
		int minCellHeight;
		str = elem.getAttribute("cellHeightMin");
		minCellHeight = 100;
		if (StatGraph.isLineThickness(str)) {
			minCellHeight = graph.unit2LineThickness(str);
		}


		///////////////////////
		// SETTING DEFAULTS FOR HEADERS
		///////////////////////

		pp.insideHeader = false;
		pp.rowHeaders = 1;
		pp.columnHeaders = 4;

		pp.includeNameInHeader = false;
		pp.extractHeaderName = true;
		pp.headerBorder = false;
		// Axes are shared across cells unless the element carries a 3D or region prototype.
		pp.sharedAxes = StatGraph.getOptionAttrsElement(elem, "LayoutPrototype3D") != null ||
										StatGraph.getOptionAttrsElement(elem, "LayoutPrototypeRegion") != null ? false : true;

		GraphStyle.setDefaultLineStyle (graph, elem.getAttribute("headerBorderAttrs"), pp.headerBorderStyle, "AxisLines");
		GraphStyle.setDefaultTextStyle (graph, elem.getAttribute("headerLabelAttrs"), pp.headerLabelStyle, "ValueText");
		Element la = StatGraph.getOptionAttrsElement(elem, "HeaderLabelAttrs");
		if (la != null) {
			StatGraph.parseTextAttrs(graph, la, pp.headerLabelStyle);
		}
		GraphStyle.setDefaultTextStyle (graph, elem.getAttribute("extractedHeaderNameAttrs"), pp.headerExtractedLabelStyle, "LabelText");
		GraphStyle.setDefaultTextStyle (graph, elem.getAttribute("extractedHeaderLevelNameAttrs"), pp.headerExtractedLevelLabelStyle, "Label2Text");

		// Sets a static default, so entries parsed after this point, including those of later
		// layouts, pick up this header label style.
		EntryConcatParser.defaultTextStyle = pp.headerLabelStyle;

		GraphStyle.setDefaultFillStyle (graph, "", pp.wallFillStyle, "WallFill");
		GraphStyle.setDefaultFillStyle (graph, "", pp.headerFillStyle, "HeaderFill");

		Color bgColor = StatGraph.parseAttrColor ("headerBackgroundColor",graph, elem);
		if (bgColor != null) {
			pp.headerFillStyle.setColor (bgColor);
		}
		// headerOpaque="false" makes the header fill fully transparent instead of removing it.
		str = elem.getAttribute("headerOpaque");
		if (str.equalsIgnoreCase("false")) {
			pp.headerFillStyle.setTransparency (1.0);
		}



		// The layout gets the page's cell counts, which are not the full lattice size, so each
		// page shows at most numRows by numCols cells.
		TrellisLayout tl = new TrellisLayout(numRows, numCols, 0, 0);
		tl.setMinCellSize(new Dimension(minCellWidth, minCellHeight));

		plot.setLayout(tl);

		///////////////////////
		// AXIS WIDTH ALLOCATION
		///////////////////////

		str = elem.getAttribute("leftAxisWidthMax");
		double percent;
		// A negative or non-numeric width maximum is ignored, leaving the plot's own default.
		if (StatGraph.isNumber(str)) {
			percent = Double.parseDouble(str);
			if (percent >= 0) {
				plot.setRowAxisWidthPercentage(percent);
			}
		}
		str = elem.getAttribute("rightAxisWidthMax");
		if (StatGraph.isNumber(str)) {
			percent = Double.parseDouble(str);
			if (percent >= 0) {
				plot.setRow2AxisWidthPercentage(percent);
			}
		}
		tl.setGridAttrs (pp.headerBorderStyle);

		plot.setRowHeaderLabelPosition(1);
		plot.setColumnHeaderLabelPosition(2);

		// Element 0 of the returned array flags sorting by columns, and element 1 flags sorting by
		// rows.
		boolean []sortBy = LayoutDataLatticeParser.isSortByPlot(elem);
		boolean colSort = sortBy[0];
		boolean rowSort = sortBy[1];

		str = elem.getAttribute("skipEmptyCells");
		if (str.equalsIgnoreCase("true")) {
			pp.showEmptyCells = false;
		}
		if (!pp.showEmptyCells) {
			tl.setEmptyCellsSkipped(true);
		}

		// If the cells on the chosen page exceed the graph's panelCellMax, page output is set to
		// zero and the build stops.
		int totalCells = pp.maxNumRows * pp.maxNumCols;
		if (LayoutDataLatticeParser.getPanelCellCount(pp, numRows, numCols, page, totalCells) > graph.panelCellMax) {
			graph.setNumPages(0);
			StatGraph.printWarning(RB.getStringResource (RB_KEY, "cellmax.txt"));
			return;
		}

		///////////////////////
		// AXIS DEFINITION
		///////////////////////

		VRectAxis rowAxis = new VRectAxis((byte) 2);
		// All four axes start with type -1 and compressed extenders. Only the primary column axis
		// gets a label position, and only when column variables exist.
		LayoutOverlayParser.initAxis (graph, rowAxis);
		rowAxis.setType(-1);
		rowAxis.setCompressExtender(true);
		rowAxis.setTitlePositionedAtMax(true);
		plot.setRowAxisLabelPosition(1);
		rowAxis.setLabelPosition(2);
		VRectAxis columnAxis = new VRectAxis((byte) 1);
		LayoutOverlayParser.initAxis (graph, columnAxis);
		columnAxis.setType(-1);
		columnAxis.setCompressExtender(true);
		columnAxis.setTitlePositionedAtMax(true);
		if (cvl != null) {
			plot.setColumnAxisLabelPosition(2);
			columnAxis.setLabelPosition (0);
		}

		VRectAxis row2Axis = new VRectAxis((byte) 2);
		LayoutOverlayParser.initAxis (graph, row2Axis);
		row2Axis.setType(-1);
		row2Axis.setCompressExtender(true);
		row2Axis.setTitlePositionedAtMax(true);
		plot.setRow2AxisLabelPosition(1);
		row2Axis.setLabelPosition(2);
		VRectAxis column2Axis = new VRectAxis((byte) 1);
		LayoutOverlayParser.initAxis (graph, column2Axis);
		column2Axis.setType(-1);
		column2Axis.setCompressExtender(true);
		column2Axis.setTitlePositionedAtMax(true);

		// When real data is present, or in OLAP mode, the axis lines are turned off and the
		// alternate display defaults to ticks, tick values and label. Secondary axes default to no
		// display.
		if (pp.degenerated == false || StatGraph.isOLAP()) {
			String axisOnAltDisplay = "TICKS TICKVALUES LABEL";
			String axisOffAltDisplay = "NONE";

			pp.rowAxisAltDisplay = axisOnAltDisplay;
			pp.rowAxisDisplay2 = "NONE";
			pp.rowAxisAltDisplay2 = axisOffAltDisplay;
			pp.colAxisAltDisplay = axisOnAltDisplay;
			pp.colAxisDisplay2 = "NONE";
			pp.colAxisAltDisplay2 = axisOffAltDisplay;
			pp.row2AxisAltDisplay = axisOnAltDisplay;
			pp.row2AxisDisplay2 = "NONE";
			pp.row2AxisAltDisplay2 = axisOffAltDisplay;
			pp.col2AxisAltDisplay = axisOnAltDisplay;
			pp.col2AxisDisplay2 = "NONE";
			pp.col2AxisAltDisplay2 = axisOffAltDisplay;

			rowAxis.getAxisStyle().setAxisLineOn(false);
			row2Axis.getAxisStyle().setAxisLineOn(false);
			columnAxis.getAxisStyle().setAxisLineOn(false);
			column2Axis.getAxisStyle().setAxisLineOn(false);
		}

		///////////////////////
		// OVERLAY ELEMENT
		///////////////////////

		int xWeight = 1;
		int yWeight = 1;

		// Without an overlay prototype, the data ranges, weights and axis types keep their
		// defaults: no union across pages and weight 1.
		Element ovlyElem = StatGraph.getOptionAttrsElement(elem, "LayoutPrototypeOverlay2D");
		if (ovlyElem != null) {
		// overlay contains only axes.

			if (rowSort) {
				// Sorting by rows or columns makes those cells' ranges independent, so uniform
				// ranges and cross-page union are turned off before the range options are read.
				graph.yUnionAllPages = false;
				plot.setUniformYRange(false);
				graph.y2UnionAllPages = false;
				plot.setUniformY2Range(false);
			}
			if (colSort) {
				graph.xUnionAllPages = false;
				plot.setUniformXRange(false);
				graph.x2UnionAllPages = false;
				plot.setUniformX2Range(false);
			}

			// Options for the X, Y and Y2 axes are copied onto the lattice's column, row and row2
			// axes. A "display" attribute overrides the alternate display chosen above.
			Element axisOpts =	StatGraph.getOptionAttrsElement(ovlyElem, "XAxisOpts");

			if (axisOpts != null) {
				LayoutOverlayParser.parseAxisCompOpts(graph, null, axisOpts, columnAxis);
				// Without an explicit type, the type parsed from the options is put back to -1 so
				// that decideAxesType can choose it.
				if (!axisOpts.hasAttribute("type")) {
					columnAxis.setType(-1);		// reset type
				}
				if (axisOpts.hasAttribute("display")) {
					pp.colAxisAltDisplay = axisOpts.getAttribute("display");
				}
			}
			axisOpts = StatGraph.getOptionAttrsElement(ovlyElem, "YAxisOpts");
			if (axisOpts != null) {
				LayoutOverlayParser.parseAxisCompOpts(graph, null, axisOpts, rowAxis);
				if (!axisOpts.hasAttribute("type")) {
					rowAxis.setType(-1);		// reset type
				}
				if (axisOpts.hasAttribute("display")) {
					pp.rowAxisAltDisplay = axisOpts.getAttribute("display");
				}

			}
			axisOpts = StatGraph.getOptionAttrsElement(ovlyElem, "Y2AxisOpts");
			if (axisOpts != null) {
				LayoutOverlayParser.parseAxisCompOpts(graph, null, axisOpts, row2Axis);
				if (!axisOpts.hasAttribute("type")) {
					row2Axis.setType(-1);		// reset type
				}
				if (axisOpts.hasAttribute("display")) {
					pp.row2AxisAltDisplay = axisOpts.getAttribute("display");
				}
			}

			// Each array holds the column axis type at index 0 and the row axis type at index 1,
			// converted before LayoutOverlayParser decides the final types. The results are read
			// from its static xAxisType, yAxisType and y2AxisType fields.
			int[] rowColumnType = new int[2];
			rowColumnType[0] = LayoutDataMatrixParser.convertAxisType(columnAxis.getType());
			rowColumnType[1] = LayoutDataMatrixParser.convertAxisType(rowAxis.getType());

			int[] rowColumn2Type = new int[2];
			rowColumn2Type[0] = LayoutDataMatrixParser.convertAxisType(column2Axis.getType());
			rowColumn2Type[1] = LayoutDataMatrixParser.convertAxisType(row2Axis.getType());

			LayoutOverlayParser.decideAxesType (graph, ovlyElem, rowColumnType,rowColumn2Type);

			if (LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS) {
				if (columnAxis.getFitPolicy() == null) {
					columnAxis.setTickLabeling("STAGGERTRUNCATEDROP");
				}

				if (StatGraph.isOLAP()) {
					columnAxis.getAxisStyle().setTitleStyle( pp.headerExtractedLevelLabelStyle);
				}
			}

			if (LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS && StatGraph.isOLAP()) {
				rowAxis.getAxisStyle().setTitleStyle(pp.headerExtractedLevelLabelStyle);
			}

			if (LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS && StatGraph.isOLAP()) {
				row2Axis.getAxisStyle().setTitleStyle( pp.headerExtractedLevelLabelStyle);
			}

			///////////////////////
			// XDATARANGE
			///////////////////////
			str = ovlyElem.getAttribute("xDataRange");
			// UNION keeps each page's own range. UNIONALL makes the range uniform and unions it
			// across all pages. Empty, AUTO or invalid values do the same as UNIONALL except on a
			// discrete axis, and an invalid value is also reported.
			if (str.equalsIgnoreCase("UNION")) {
				graph.xUnionAllPages = false;
			}
			else if (str.equalsIgnoreCase("UNIONALL")) {
				plot.setUniformXRange(true);
				graph.xUnionAllPages = true;
			}
			else {
				if (LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS) {
					graph.xUnionAllPages = false;
				}
				else {
					plot.setUniformXRange(true);
					graph.xUnionAllPages = true;
				}

				if (str.length() > 0 && !str.equalsIgnoreCase("AUTO")) {
					StatGraph.printOptionError("XDATARANGE", str);
				}

			}
			// A viewport with both ends fixed turns off cross-page union, whatever the data range
			// option said.
			if (!Double.isNaN(columnAxis.getViewportMin()) && !Double.isNaN(columnAxis.getViewportMax())) {
				graph.xUnionAllPages = false;
			}

			///////////////////////
			// YDATARANGE
			///////////////////////
			str = ovlyElem.getAttribute("yDataRange");
			if (str.equalsIgnoreCase("UNION")) {
				graph.yUnionAllPages = false;
			}
			else if (str.equalsIgnoreCase("UNIONALL")) {
				plot.setUniformYRange(true);
				graph.yUnionAllPages = true;
			}
			else {

				if (LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS) {
					graph.yUnionAllPages = false;
				}
				else {
					plot.setUniformYRange(true);
					graph.yUnionAllPages = true;
				}

				if (str.length() > 0 && !str.equalsIgnoreCase("AUTO")) {
					StatGraph.printOptionError("YDATARANGE", str);
				}

			}
			if (!Double.isNaN(rowAxis.getViewportMin()) && !Double.isNaN(rowAxis.getViewportMax())) {
				graph.yUnionAllPages = false;
			}

			///////////////////////
			// Y2DATARANGE
			///////////////////////
			str = ovlyElem.getAttribute("y2DataRange");
			if (str.equalsIgnoreCase("UNION")) {
				graph.y2UnionAllPages = false;
			}
			else if (str.equalsIgnoreCase("UNIONALL")) {
				plot.setUniformY2Range(true);
				graph.y2UnionAllPages = true;
			}
			else {

				if (LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS) {
					graph.y2UnionAllPages = false;
				}
				else {
					plot.setUniformY2Range(true);
					graph.y2UnionAllPages = true;
				}

				if (str.length() > 0 && !str.equalsIgnoreCase("AUTO")) {
					StatGraph.printOptionError("Y2DATARANGE", str);
				}

			}
			if (!Double.isNaN(row2Axis.getViewportMin()) && !Double.isNaN(row2Axis.getViewportMax())) {
				graph.y2UnionAllPages = false;
			}


			///////////////////////
			// YWEIGHTS
			///////////////////////
			str = elem.getAttribute("yWeights");
			// A weight of 0 asks for cells sized by category count and 1 for equal cells. AUTO
			// means 0 only for a discrete axis, and an unknown value is reported and leaves the
			// weight at 1.
			if (str.length() == 0 || str.equalsIgnoreCase("AUTO")) {
				if (LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS) {
					yWeight = 0;
				}

			}
			else if (str.equalsIgnoreCase("EQUAL")) {
				yWeight = 1;
			}
			else if (str.equalsIgnoreCase("PROPORTIONAL")) {
				yWeight = 0;
			} else {
					StatGraph.printOptionError("YWEIGHTS", str);
			}

			///////////////////////
			// XWEIGHTS
			///////////////////////
			str = elem.getAttribute("xWeights");
			if (str.length() == 0 || str.equalsIgnoreCase("AUTO")) {

				if (LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS) {
					xWeight = 0;
				}

			}
			else if (str.equalsIgnoreCase("EQUAL")) {
				xWeight = 1;
			}
			else if (str.equalsIgnoreCase("PROPORTIONAL")) {
				xWeight = 0;
			} else {
					StatGraph.printOptionError("XWEIGHTS", str);
			}

		}

		///////////////////////
		// CHILD ELEMENTS
		///////////////////////

		graph.whereDataModelName = dataName1;

    // whereDataModelName tells child parsing which data to use; it is cleared again after the
    // loop.
    Node node;
    for( node = elem.getFirstChild(); node != null; node = node.getNextSibling()){
      if( node instanceof Element ){
          Element nodeElem = (Element) node;
          String  elemTag = nodeElem.getTagName();
          // Children whose tags start with "Draw" become annotations. A layer of "back" puts them
          // behind the plot, and any other value puts them in front.
          if( elemTag.startsWith("Draw") ) {
              SGAnnotationContainer ac = new SGAnnotationContainer(plot, graph.rootPanel);
              AbstractAnno text = AnnotateParser.load(graph, nodeElem, ac);
                  if( text != null ) {
                      if( "back".equalsIgnoreCase( nodeElem.getAttribute("layer") ) )
                          graph.annotationInBackList.add(text);
                      else // add to front layer
                          graph.annotationInFrontList.add(text);
                  }
          }
          else if (LayoutDataMatrixParser.isValidStamp(elemTag)) {
            // With no data model found there are no lattice variables, so a stamp fills the single
            // cell 0,0. An overlay prototype is loaded as an overlay, while a region prototype is
            // parsed as a plain component.
            if (pp.degenerated) {
              if (ovlyElem != null) {
                    BaseOverlayContainer oc = (BaseOverlayContainer) LayoutOverlayParser.load(graph, nodeElem);
                    plot.addCellItem(0, 0, oc);
                    if (StatGraph.isOLAP()) {
                        oc.getComposite().getWall().setEdgeOn(false);
                        // Always takes the first OLAP data model registered on the graph,
                        // replacing the factory found earlier.
                        DataModel m = (DataModel) graph.olapData.get(0);
                        fac = m.getOLAPVarFactory();

                        plot.createRowOLAPHeader();
                        plot.createColumnOLAPHeader();

                        ArrayList defList = new ArrayList();
                        String lab = null;
                        DataTreeGroupNode tree = null;
                        Entry e = null;
                        // Only one OLAP header is built. A Y category variable gets a rotated row
                        // header and hides the row axis ticks, labels and title; failing that, an
                        // X category variable gets a column header instead.
                        if (m.yCategoryVar != null) {
                            defList.add(m.yCategoryVar);

                            rowAxis.getAxisStyle().setMajorTickMarksOn(false);
                            rowAxis.getAxisStyle().setLabelsOn(false);
                            rowAxis.getAxisStyle().setTitleOn(false);
                            pp.rowAxisAltDisplay = "none";
                            lab = fac.getHierachyLabel(m.yCategoryVar);
                            e = LayoutDataLatticeParser.createExtractedHeaderLabel(graph,
                                                                       pp, (" " + lab.trim() + " "), 90.0);
                            plot.addRowOLAPHeaderTitle(e, true);

                            tree = fac.createSubTree(defList);
                            double theta = pp.verticalRowHeaders ? 90.0 : 0.0;
                            LayoutDataLatticeParser.createSimpleEntries(graph, plot, pp, tree, theta, plot.getRowOLAPHeaderLevels(true), rowAxis);
                            plot.setRowOLAPHeaderTree(tree, true);
                            plot.setRowOLAPHeaderBackground(pp.headerFillStyle.getColor());
                        }
                        else {
	                        if (m.xCategoryVar != null) {
	                            defList.add(m.xCategoryVar);
	                            columnAxis.getAxisStyle().setMajorTickMarksOn(false);
	                            columnAxis.getAxisStyle().setLabelsOn(false);
	                            columnAxis.getAxisStyle().setTitleOn(false);
	                            pp.colAxisAltDisplay = "none";
	                            lab = fac.getHierachyLabel(m.xCategoryVar);
	                            e = LayoutDataLatticeParser.createExtractedHeaderLabel(graph,
	                                    pp, (" " + lab.trim() + " "), 0.0);
	                            plot.addColumnOLAPHeaderTitle(e, true);

	                            tree = fac.createSubTree(defList);
	                            // The waterfall overlay may add a final category to the column
	                            // tree before the header entries are created from it.
	                            WaterfallChartOverlay.addFinalCategoryToTree(tree, null, oc);
	                            LayoutDataLatticeParser.createSimpleEntries(graph, plot, pp, tree, 0.0, plot.getColumnOLAPHeaderLevels(true), columnAxis);
	                            plot.setColumnOLAPHeaderTree(tree, true);
	                            plot.setColumnOLAPHeaderBackground(pp.headerFillStyle.getColor());

	                        }
                        }

                        // The grid is given one row and one column here, because the degenerated
                        // plot always has one cell.
                        LayoutDataLatticeParser.setupGridAxes(graph, pp, plot,1,1);

                        String []xAxisLabel = LayoutDataLatticeParser.getAxisLabel(oc, (byte) 1, true);
                        String []yAxisLabel = LayoutDataLatticeParser.getAxisLabel(oc, (byte) 2, true, rowAxis.isDisplayStackedLabels());
                        String []xAxisLabel2 = LayoutDataLatticeParser.getAxisLabel(oc, (byte) 1, false);
                        String []yAxisLabel2 = LayoutDataLatticeParser.getAxisLabel(oc, (byte) 2, false, row2Axis.isDisplayStackedLabels());

                        LayoutDataLatticeParser.setupAxisLabelSideBars(graph, plot, pp, rowAxis, columnAxis, row2Axis, column2Axis,
                                                       numRows, numCols, xAxisLabel, yAxisLabel, xAxisLabel2, yAxisLabel2);

                    }
                    else {
                        // Outside OLAP the overlay's own axes are styled to match the lattice.
                        // Vertical axes copy stacked-label settings from the primary or secondary
                        // row axis, and discrete horizontal axes get the stagger, truncate and
                        // drop fit policy if they have none.
                        oc.getComposite().getWall().setEdgeOn(true);
                        oc.getComposite().getWall().setEdgeStyle(pp.headerBorderStyle);

                        Object []axes = oc.getComposite().getAxes();
                        for (int i=0; i<axes.length; i++) {
                            VRectAxis vr = (VRectAxis) axes[i];
                            if (vr.getDimension() == 2) {
                                VRectAxis rAxis = vr.getPrimary() ? rowAxis : row2Axis;
                                if (rAxis != null)
                                    vr.setDisplayStackedLabels(rAxis.isDisplayStackedLabels());
                                vr.setLabelPosition(2);
                            } else if (vr.getDimension() == 1) {
                                if (LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS && vr.getFitPolicy() == null)
                                    vr.setTickLabeling("STAGGERTRUNCATEDROP");
                            }
                        }
                    }
                }
                else {
                  JComponent comp = StatGraph.parseComponent(graph, nodeElem, plot, null, null);
                  plot.addCellItem(0, 0, comp);
                }

             }
             else {
                 // A non-numeric aspectRatio resets any earlier ratio to -1.0.
                 str  = nodeElem.getAttribute("aspectRatio");
                 if (StatGraph.isNumber(str)) {
                     tl.setCellAspectRatio(Double.parseDouble(str));
                 }
                 else {
                     tl.setCellAspectRatio(-1.0);
                 }

                 // The true and false calls read the primary and secondary axis types set by the
                 // user.
                 int []types = LayoutDataLatticeParser.getUserDefinedAxisTypes (elem, true);
                 int []types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes (elem, false);

                 // OLAP stamps are repeated over the OLAP dimensions. Otherwise compound headers
                 // are created for each side that has variables, and the stamp is repeated over
                 // the full variable arrays.
                 if (StatGraph.isOLAP()) {
                     LayoutDataLatticeParser.repeatOLAPRowColumnStamps( graph,
                         nodeElem, pp, rvv, cvv, rowAxis, columnAxis, row2Axis,
                         column2Axis, plot, types, types2, model);
                 } else {
                   if (rvv != null) {
                       plot.createRowCompoundHeader();
                   }
                   if (cvv != null) {
                       plot.createColumnCompoundHeader();
                   }
                   if (plot.isCompoundHeaders()) {
                     LayoutDataLatticeParser.repeatRowColumnStamps( graph,
                         nodeElem, pp, rvv, cvv, rowAxis, columnAxis, row2Axis,
                         column2Axis, plot, types, types2, model);
                   }
                   else {
                       // Without compound headers only one variable per side is passed, the first
                       // stored one, which is the last listed name.
                       StringVariable rv = rvv == null ? null : rvv [0];
                       StringVariable cv = cvv == null ? null : cvv [0];
                       LayoutDataLatticeParser.repeatRowColumnStamps( graph,
                         nodeElem, pp, rv, cv, rowAxis, columnAxis, row2Axis,
                         column2Axis, plot, types, types2, model);

                   }
                 }
             }
          }
      }
    }

    // A named column axis can stay only if its range is unioned over all pages; it is then
    // replaced by every column axis in the plot. Otherwise it is removed with a warning, and the
    // row axes follow the same rule.
    if (graph.isNamedAxis(columnAxis)) {
      if (graph.xUnionAllPages) {
        ArrayList axes = LayoutDataLatticeParser.getColumnAxes (plot, true);
        graph.replaceNamedAxis(graph.getAxisName(columnAxis), axes);
      }
      else {
        // remove from graph
        graph.removeNamedAxis (columnAxis);
        StatGraph.printWarning(RB.getStringResource (RB_KEY, "colaxislegend.txt"));
      }
    }
    if (graph.isNamedAxis(rowAxis)) {
      if (graph.yUnionAllPages) {
        ArrayList axes = LayoutDataLatticeParser.getRowAxes (plot, true);
        graph.replaceNamedAxis(graph.getAxisName(rowAxis), axes);
      }
      else {
        graph.removeNamedAxis (rowAxis);		// remove from graph
        StatGraph.printWarning(RB.getStringResource (RB_KEY, "rowaxislegend.txt"));
      }
    }
    if (graph.isNamedAxis(row2Axis)) {
      if (graph.y2UnionAllPages) {
        ArrayList axes = LayoutDataLatticeParser.getRowAxes (plot, false);
        graph.replaceNamedAxis(graph.getAxisName(row2Axis), axes);
      }
      else {
        graph.removeNamedAxis (row2Axis);		// remove from graph
        StatGraph.printWarning(RB.getStringResource (RB_KEY, "row2axislegend.txt"));
      }
    }

		// The union flags are copied before the reset below, because the weighting decisions later
		// in this method need them.
		boolean columnUnion = !graph.xUnionAllPages;
		boolean column2Union = !graph.x2UnionAllPages;
		boolean rowUnion = !graph.yUnionAllPages;
		boolean row2Union = !graph.y2UnionAllPages;

		// Clears the data name and union flags stored on the graph, leaving them false for later
		// parsing.
		graph.whereDataModelName = null;
		graph.xUnionAllPages = false;
		graph.x2UnionAllPages = false;
		graph.yUnionAllPages = false;
		graph.y2UnionAllPages = false;

		LayoutDataLatticeParser.applyAxisOptions(plot, rowAxis, columnAxis, row2Axis, column2Axis, pp);
		LayoutLatticeParser.decideRowColumnAxisTypes(plot);

		// Sorting turns off the internal axes on the sorted side, unaligns the matching headers,
		// applies category weighting when its weight is 0, and installs range listeners only
		// across the other direction.
		if (rowSort || colSort) {
			LayoutLatticeParser.setupInternalAxes(plot, !colSort, !rowSort, !colSort, !rowSort, false, true);
			if (colSort) {
				tl.setRowHeadersAligned(false);		// rows are independently sized.
				if (xWeight == 0) {
					LayoutDataLatticeParser.weightingByCategories(plot, true, true);		// column weighting
				}
			} else {
				tl.setColumnHeadersAligned(false);		// columns are independently sized.
				if (yWeight == 0) {
					LayoutDataLatticeParser.weightingByCategories(plot, false, true);		// row weighting
				}
			}
			if (plot.isUniformXRange() || plot.isUniformYRange() || plot.isUniformX2Range() || plot.isUniformY2Range()) {
				LayoutLatticeParser.unifyViewport(plot);
			}
			if (colSort) {
				plot.installRowRangeListeners(true, true, true);
			} else {
				plot.installColumnRangeListeners(true, true, true);
			}

		}
		else {
			// Without sorting, all internal axes are set up and listeners are installed both ways.
			// Category weighting applies only where a weight is 0 and the range is not unioned
			// across pages.
			LayoutLatticeParser.setupInternalAxes(plot, true, true, true, true, false);
			LayoutLatticeParser.turnOffEquateOption(plot);
			if (plot.isUniformXRange() || plot.isUniformYRange() || plot.isUniformX2Range() || plot.isUniformY2Range()) {
				LayoutLatticeParser.unifyViewport(plot);
			}
			plot.installColumnRangeListeners(true, true, true);		// primary and secondary
			plot.installRowRangeListeners(true, true, true);
			if (xWeight == 0) {
				if (columnUnion || column2Union) {
					LayoutDataLatticeParser.weightingByCategories(plot, true, false);		// column weighting
				}
			}
			if (yWeight == 0) {
				if (rowUnion || row2Union) {
					LayoutDataLatticeParser.weightingByCategories(plot, false, false);		// row weighting
				}
			}
		}

		// Margin listeners are installed just before layout is turned back on.
		plot.installMarginListeners();


		plot.enableLayout();

		// The viewport listener is registered only when the graph is not in server mode.
		if (!graph.server) {
				LayoutLatticeParser.registerViewportListener (plot, true, true);
		}

	}

	/**
	 * Returns true when either side has more than one variable; a null array counts as no
	 * variables.
	 */
	private static boolean isMDDataLattice (StringVariable rvv[], StringVariable cvv[]) {
		if (rvv != null && rvv.length > 1) {
			return true;
		}
		if (cvv != null && cvv.length > 1) {
			return true;
		}
		return false;

	}

  /**
   * Accepts exactly the two prototype tag names, matched case-sensitively.
   */
  static boolean isValidStamp(String str){
      if( str.equals("LayoutPrototypeOverlay2D"))
          return true;
      if( str.equals("LayoutPrototypeRegion"))
          return true;

      return false;
  }

	/**
	 * Maps axis type 0 to 0, 1 to 3, 6 to 2 and 5 to 1; any other value returns -1.
	 */
	static int convertAxisType(int axisType) {
		int type = -1;

		switch (axisType) {
			case 0: 	type = 0;  break;
			case 1: 	type = 3;  break;
			case 6: 	type = 2;  break;
			case 5: 	type = 1;  break;
		}
		return type;
	}

}
