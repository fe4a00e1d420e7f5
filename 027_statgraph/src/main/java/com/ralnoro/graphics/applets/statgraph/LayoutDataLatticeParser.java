/*
 * Builds a trellis (lattice) plot from an XML layout element. The grid is either a data lattice,
 * whose rows and columns come from row and column class variables, or a data panel, whose cells
 * list the combinations of several class variables. The main load method reads attributes into a
 * DataLatticeProperties object, counts class levels, sizes a TrellisLayout and works out paging.
 * It then walks the child elements so that each prototype is parsed once per cell, under a where
 * expression that limits the data to that cell. Afterwards the four shared template axes are
 * typed, reset and copied onto every grid axis, and headers, side-bar labels, weights and range
 * listeners are installed. Several StatGraph fields (whereVars, whereExpression,
 * allWhereExpressions, the union flags and the where-model settings) are shared with the cell
 * parser: they are set before the cell loops and cleared after them, so that order of calls must
 * be kept.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.ExtrudedTrellisLayout;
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
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.RectAxisParams;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.BaseGridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;
import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import javax.swing.JComponent;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;
import java.awt.Component;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridLabelEntry;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import java.util.Enumeration;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BiVarHistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BubbleOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.CarpetOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ContourOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DendrogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DropLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HeatBoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HeatMapParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HighLowOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineChartOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PieOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PolygonOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.RangeAttrMapViewOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.SurfaceOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.TimeSeriesOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.PieRegion;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.Region;
import com.ralnoro.graphics.util.gtk.Sort;
import com.ralnoro.text.SASFormat;
import java.util.Collections;
import java.util.Locale;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.util.gtk.TextStyle;
import javax.swing.BorderFactory;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import java.awt.Font;
import java.awt.GridBagConstraints;
import org.w3c.dom.NodeList;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;

// Loads a data lattice layout (or a data panel layout) from XML into a trellis plot.
final public class LayoutDataLatticeParser {
	/**
	 * Prefix passed with every message key to the resource lookups below, so each warning text is
	 * found under this class's own group of keys.
	 */
	public static final String RB_KEY = "LayoutDataLatticeParser.";
	/**
	 * Sort-order codes. The -1 value is what the loader uses when a variable has no sort order.
	 * parseSortOrder stores 0, 1 and 2 for the DATA, ASCENDINGFORMATTED and DESCENDINGFORMATTED
	 * settings, and 3 as the default for every class variable of CAS data.
	 */
	public static final int AUTO = -1;
	public static final int DATA = 0;
	public static final int ASCENDING_FORMATTED = 1;
	public static final int DESCENDING_FORMATTED = 2;
	/**
	 * For character columns CAS_ASCENDING is served through getSortedClasses as
	 * ASCENDING_FORMATTED; numeric columns get ordinal order from getOrdinalClasses instead.
	 */
	public static final int CAS_ASCENDING = 3;
	/**
	 * Row and column weighting modes. Proportional weighting sizes each grid column or row by its
	 * displayed category count through weightingByCategories; equal weighting is the default and
	 * leaves the layout's own sizing in place.
	 */
	static final int PROPORTIONAL_WEIGHT = 0;
	static final int EQUAL_WEIGHT = 1;
	/**
	 * Class value matched literally. The data-panel where builders add an alternative clause for
	 * it, so a row holding this value passes the where expression of every cell of that variable.
	 */
	static final String EXCLUDED_CLASS_VALUE = "__ALL__";

	/**
	 * Convenience form that always loads a data lattice; data panels need the three-argument form
	 * with dataPanelLayout set to true.
	 */
	public static TrellisPlot load(StatGraph graph, Element elem) {
		return load(graph, elem, false);
	}

	/**
	 * Load a trellis plot from element
	 * @param dataPanelLayout if true the layout is a data panel driven by class variables
	 */
	public static TrellisPlot load(StatGraph graph, Element elem, boolean dataPanelLayout) {
		// Font shrinkage is pushed for this element and popped after the inner load returns, so
		// the two calls must stay paired; the inner load's early returns still come back here and
		// reach the pop.
		graph.pushFontsShrinkage(elem);

		// When the graph already holds a plot for this element that plot is filled again;
		// otherwise a new empty TrellisPlot is created and filled.
		TrellisPlot plot = (TrellisPlot) graph.getObjectFromElement(elem);
		boolean reusingObj = plot != null;
		if (!reusingObj) {
			plot = new TrellisPlot();
		}

		load(graph, elem, plot, dataPanelLayout);

		graph.popFontsShrinkage(elem);

		return plot;
	}

	/**
	 * Fills the given plot from the element in fixed phases: data and class levels, grid size and
	 * paging, header and style options, data-range and union flags, per-cell stamping of the child
	 * prototypes, then axis typing, copying of axis options, weighting and listener setup. Any
	 * validation failure returns early after a warning, which leaves the plot's layout disabled.
	 */
	public static void load(StatGraph graph, Element elem, TrellisPlot plot, boolean dataPanelLayout) {
		// Layout stays disabled while cells, headers and axes are added, and enableLayout is
		// called only at the very end, so every early return below leaves it off.
		plot.disableLayout();

		// Generic component attributes and border options are applied first, before any of the
		// lattice-specific attributes are read.
		GraphComponentParser.load(graph, elem, plot, null);
		StatGraph.parseBorderOpts(graph, plot, elem, null);

		// Collects every lattice option in one object that the helper methods read and, in places
		// such as the side-bar flags and the alternate display strings, update during stamping.
		DataLatticeProperties pp = new DataLatticeProperties();
		pp.isDataPanel = dataPanelLayout;
		// Marks a lattice whose class variables may live on several data models; it changes
		// variable naming, the min/max resets and the where-model setting given to the graph.
		pp.multiDataModel = elem.getAttribute("multiDataModels").equalsIgnoreCase("true");

		// Missing class values are included unless the attribute is exactly false in any case; any
		// other value, or no attribute, keeps the default of true.
		String attr = elem.getAttribute("includeMissingClass");
		if (attr.equalsIgnoreCase("false")) {
			pp.includeMissing = false;
		}

		// Class variables of a data panel (clsvv), or of the rows (rvv) and columns (cvv) of a
		// data lattice; only the arrays for the active mode are filled and the others stay null.
		StringVariable[] clsvv = null;
		StringVariable[] rvv = null;
		StringVariable[] cvv = null;
		DataModel model = null;

		// Zero-based page to build. The panelNumber attribute is one-based, so a value of 1
		// becomes page 0.
		int page = 0;

		String dataName = null;

		// Grid size defaults to 1 x 1 and the lattice bounds to one level each. A lattice with no
		// row or no column variables keeps these values on that side.
		int numRows = 1;
		int numCols = 1;
		pp.maxNumCols = 1;
		pp.maxNumRows = 1;
		pp.startCol = 0;
		pp.startRow = 0;

		// optional list of class values to include
		Element incElem = StatGraph.getOptionAttrsElement(elem, "Include");
		// Maps a class variable to an explicit ordered level list, from an Include list or a sort
		// order. When an entry exists it replaces the variable's own unique values for level
		// counting, header text and where clauses.
		pp.inLookup = new HashMap<>();

		// Maps variable strings to sort-order codes; it stays null when parseSortOrder finds
		// neither CAS defaults nor SortOrder entries.
		HashMap sortOrderMap = null;

		// maps each displayed cell to its index among the class level combinations
		int[] cellIndexMap = null;

		// Data panel branch: every listed class variable becomes one factor of the cell
		// combinations, and cells are placed in reading order across pages.
		if (pp.isDataPanel) {
			// class variables of the data panel
			Element vElem = StatGraph.getOptionAttrsElement(elem, "ClassVars");
			if (vElem == null) {
				// Without a ClassVars element there is nothing to combine, so loading stops after
				// the warning and the plot keeps its disabled layout.
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "class.txt"));
				return;
			}
			String[] vars = StatGraph.parseStringValueList(vElem, "Value");
			// All class variables must come from the data set named by the first one; the first
			// mismatch ends loading with a warning.
			dataName = StatGraph.getDataName(vars[0]);
			// Roles CLASSVAR0, CLASSVAR1, ... map to the variables in listed order so SortOrder
			// entries can refer to them by role.
			HashMap roleMap = new HashMap();
			roleMap.put("CLASSVAR0", vars[0]);
			for (int i = 1; i < vars.length; i++) {
				String dn = StatGraph.getDataName(vars[i]);
				if (!dn.equals(dataName)) {
					StatGraph.printWarning(RB.getStringResource(RB_KEY, "data.txt"));
					return;
				}
				roleMap.put("CLASSVAR" + i, vars[i]);
			}
			sortOrderMap = parseSortOrder(graph, elem, vars, roleMap);

			model = graph.getData(dataName);
			// One slot per listed variable; slots of variables whose ID is empty stay null.
			clsvv = new StringVariable[vars.length];

			// Running product of level counts, the number of class-level combinations before any
			// empty ones are dropped.
			int numLevels = 1;

			// Variables are processed last first, so clsvv[0] holds the last listed variable.
			// Since locate treats index 0 as the fastest varying, the last listed variable changes
			// from one cell to the next and the first listed one changes slowest.
			for (int i = 0; i < vars.length; i++) {
				String varID = StatGraph.getVarID(vars[vars.length - i - 1]);
				// A variable reference without an ID is skipped and its clsvv slot stays null.
				if (varID.length() > 0) {
					int vcol = model.getColumn(varID);
					ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(vcol);

					StringVariable classVar = new StringVectorVariable();
					// Only multi-model panels name the variable after its column;
					// setMinMaxComputed and compressMultiModelDataPanel look up models and columns
					// by that name.
					if (pp.multiDataModel) {
						classVar.setName(cmd.getName());
					}
					classVar.setLabel(cmd.getLabel());

					String[] classValues;

					// With missing values included, class values keep their missing entries and
					// blanks are not treated as missing; otherwise the variable must first pass
					// the CLASS check, and a failed check ends loading.
					if (pp.includeMissing) {
						classValues = model.getColumnAsClassColumn(vcol, true);
						((StringVectorVariable)classVar).setBlankMissing(false);
					} else {
						if (!StatGraph.checkVariable("CLASS", cmd, null, 1, true)) {
							return;
						}
						classValues = model.getColumnAsClassColumn(vcol, false);
					}
					((StringVectorVariable)classVar).connectFrom(classValues);
					clsvv[i] = classVar;

					// handle sort order (as needed)
					String[] cls = null;
					// -1 means no sort order was given for this variable, which selects the
					// default handling below.
					int sortOrder = -1;
					if (sortOrderMap != null && sortOrderMap.get(vars[vars.length - i - 1]) != null) sortOrder = ((Integer)sortOrderMap.get(vars[vars.length - i - 1])).intValue();

					// Without an explicit order, numeric columns use their formatted values in
					// numeric order and character columns use the Include list for the variable,
					// if one exists.
					if (sortOrder == -1) {
						if (cmd.getType() == ColumnMetadata.NUMERIC) {
							cls = getOrdinalClasses(model, vcol, pp);
						} else {
							cls = getIncludedClasses(incElem, varID, classValues, model.getColumnClass(vcol), pp);
						}
					} else if (sortOrder == CAS_ASCENDING) {
						if (cmd.getType() == ColumnMetadata.NUMERIC) {
							cls = getOrdinalClasses(model, vcol, pp);
						} else {
							cls = getSortedClasses(model, vcol, pp, cmd.getType(), ASCENDING_FORMATTED);
						}
					} else {
						cls = getSortedClasses(model, vcol, pp, cmd.getType(), sortOrder);
					}
					// A null list, such as a character variable with no Include entry, leaves the
					// variable's own unique values in charge of level counting and lookups.
					if (cls != null) pp.inLookup.put(classVar, cls);

					// Total combinations are the product of level counts, e.g. 3 levels of one
					// variable and 4 of another give 12.
					numLevels *= getNumLevels(classVar, pp);
				}
			}

			// Too many combinations: a warning shows the count rounded up to the next hundred, the
			// graph gets one page and loading stops.
			if (numLevels > graph.totalCellMax) {
				Message msg = new Message(RB.getStringResource(RB_KEY, "totalcellmax.fmt.txt"));
				StatGraph.printWarning(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(numLevels))));
				graph.setNumPages(1);
				return;
			}

			// -1 marks rows or columns as not given, which the sizing cases below distinguish from
			// a positive count.
			int rows = -1;
			int cols = -1;

			attr = elem.getAttribute("rows");

			if (attr.length() > 0) {
				rows = Integer.parseInt(attr);
			}

			attr = elem.getAttribute("columns");
			if (attr.length() > 0) {
				cols = Integer.parseInt(attr);
			}

			boolean sparse = false;

			attr = elem.getAttribute("sparse");
			if (attr.length() > 0 && attr.equalsIgnoreCase("true")) {
				sparse = true;
			}

			// A sparse panel, or a multi-model panel with exactly as many rows as combinations,
			// keeps every combination as a cell. Otherwise compressDataPanel drops the
			// combinations that select no rows and the count shrinks to the cells kept.
			if (sparse || (pp.multiDataModel && model.getRowCount() == numLevels)) {
				// one observation per cell: identity mapping
				cellIndexMap = new int[numLevels];
				for (int i = 0; i < numLevels; i++) {
					cellIndexMap[i] = i;
				}
			} else {
				cellIndexMap = compressDataPanel(graph, model, pp, clsvv);
				numLevels = cellIndexMap.length;
			}

			// Grid size from the kept cell count. With neither option, one column holds all cells.
			// With only columns, e.g. 10 cells and 3 columns give ceil(10/3) = 4 rows; with only
			// rows, columns are derived the same way. With both, they are used as given and the
			// remaining cells go to further pages.
			if (rows < 0 && cols < 0) {
				numCols = 1;
				numRows = numLevels;
			} else if (rows < 0 && cols > 0) {
				numCols = cols;
				numRows = (int) Math.ceil((double) numLevels / cols);
			} else if (rows > 0 && cols < 0) {
				numCols = (int) Math.ceil((double) numLevels / rows);
				numRows = rows;
			} else if (rows > 0 && cols > 0) {
				numCols = cols;
				numRows = rows;
			}

			// A page number is honored only when both rows and columns are fixed; otherwise page
			// stays 0.
			if (rows > 0 && cols > 0) {
				attr = elem.getAttribute("panelNumber");
				if (attr.length() > 0) {
					page = Integer.parseInt(attr) - 1;
				}
			}

			// Pages needed for every kept cell, e.g. 10 cells on a 2 x 3 grid give ceil(10/6) = 2
			// pages.
			int maxPages = (int) Math.ceil((double) numLevels / (numRows * numCols));
			pp.maxNumPages = maxPages;

			if (!elem.hasAttribute("panelNumber")) { // do not overwrite startpage
				graph.setNumPages(maxPages);
			}

			// A page below zero, from a panelNumber of 0 or less, stops loading; a page past the
			// last is clamped to the last page after a warning.
			if (page < 0) {
				Message msg = new Message(RB.getStringResource(RB_KEY, "page.fmt.txt"));
				StatGraph.printWarning(msg.toString(Integer.toString(page + 1)));
				return;
			}

			if (page >= maxPages) {
				Message msg = new Message(RB.getStringResource(RB_KEY, "page2.fmt.txt"));
				StatGraph.printWarning(msg.toString(Integer.toString(page + 1), Integer.toString(maxPages)));
				page = maxPages - 1;
			}

			// ROWMAJOR is the default. PACKED leaves rowMajor unchanged and sets packed, which
			// repeatCellStamps uses to spread the gaps of a short last page over its rows. An
			// unknown value warns and falls back to row-major.
			attr = elem.getAttribute("order");
			if (attr.equalsIgnoreCase("COLUMNMAJOR")) {
				pp.rowMajor = false;
			} else if (attr.equalsIgnoreCase("ROWMAJOR")) {
				pp.rowMajor = true;
			} else if (attr.equalsIgnoreCase("PACKED")) {
				pp.packed = true;
			} else if (attr.length() > 0) {
				pp.rowMajor = true;
				StatGraph.printOptionError("ORDER", attr);
			}
		} else {
			// Data lattice branch. A single rowVar attribute takes precedence over a RowVars list,
			// and likewise columnVar over ColumnVars.
			String[] rowVars = null;
			attr = elem.getAttribute("rowVar");
			if (attr.length() == 0) {
				Element rElem = StatGraph.getOptionAttrsElement(elem, "RowVars");

				if (rElem != null) rowVars = StatGraph.parseStringValueList(rElem, "Value");
			} else {
				rowVars = new String[] {
					attr
				};
			}

			// The data set name comes from the first row variable when there is one; the column
			// variables are checked against it next.
			if (rowVars != null) dataName = StatGraph.getDataName(rowVars[0]);

			String[] colVars = null;

			attr = elem.getAttribute("columnVar");
			if (attr.length() == 0) {
				Element cElem = StatGraph.getOptionAttrsElement(elem, "ColumnVars");
				if (cElem != null) colVars = StatGraph.parseStringValueList(cElem, "Value");
			} else {
				colVars = new String[] {
					attr
				};
			}

			String dn = null;
			if (colVars != null) dn = StatGraph.getDataName(colVars[0]);

			// if only one of the row and column variables names a data set, use it;
			// if both do and they differ, warn and stop
			if (dataName == null || dataName.length() == 0) {
				dataName = dn;
			} else if (dn != null && dn.length() > 0) {
				if (!dn.equals(dataName)) {
					StatGraph.printWarning(RB.getStringResource(RB_KEY, "data2.txt"));
					return;
				}
			}

			// Neither row nor column variables named a data set, so there is nothing to lay out
			// and loading stops.
			if (dataName == null) {
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "data3.txt"));
				return;
			}

			// More than one row or column variable only triggers a warning; loading continues with
			// all of them, and they later form compound headers.
			if (rowVars != null && rowVars.length > 1) {
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "mdrow.txt"));
			}

			if (colVars != null && colVars.length > 1) {
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "mdcol.txt"));
			}

			// Roles ROWVAR and COLUMNVAR map to variables. With several variables on one side,
			// each put overwrites the previous one, so only the last one stays mapped.
			HashMap roleMap = new HashMap();
			int cnt = 0;
			if (rowVars != null) cnt += rowVars.length;
			if (colVars != null) cnt += colVars.length;
			// All variables in one array, row variables first, so parseSortOrder can match role
			// text against any of them.
			String[] vars = new String[cnt];

			if (rowVars != null) for (int i = 0; i < rowVars.length; i++) {
				vars[i] = rowVars[i];
				roleMap.put("ROWVAR", rowVars[i]);
			}
			if (colVars != null) {
				int offset = rowVars == null ? 0 : rowVars.length;
				for (int i = 0; i < colVars.length; i++) {
					vars[i + offset] = colVars[i];
					roleMap.put("COLUMNVAR", colVars[i]);
				}
			}

			sortOrderMap = parseSortOrder(graph, elem, vars, roleMap);
			// When no plain data model exists an OLAP model is tried. With neither, the lattice is
			// marked degenerated: the prototype becomes one cell and axis options are copied into
			// the prototype instead of the grid.
			model = graph.getData(dataName);
			OLAPVariableFactory fac = null;
			ArrayList rowDimNames = null;
			ArrayList colDimNames = null;
			if (model == null) {
				model = graph.getOLAPModel(dataName);
				if (model == null) {
					pp.degenerated = true;
				} else {
					fac = model.getOLAPVarFactory();
				}
			}

			// The model is kept on the properties so helpers can reach it later.
			pp.dataModel = model;

			int numLevels;

			// Row levels: each row variable contributes a factor, and the product is the number of
			// grid rows before paging.
			if (rowVars != null) {
				rvv = new StringVariable[rowVars.length];

				numLevels = 1;

				// OLAP row dimensions are collected by name so the level count can come from the
				// dimension tree rather than from a product of level counts.
				if (StatGraph.isOLAP()) {
					rowDimNames = new ArrayList();
				}

				for (int i = 0; i < rowVars.length; i++) {
					StringVariable rowClassVar = null;
					String rowVarID = StatGraph.getVarID(rowVars[i]);

					// OLAP level variables come from the model's variable factory instead of being
					// built from a column.
					if (StatGraph.isOLAP()) {
						rowDimNames.add(rowVarID);
						rowClassVar = StatGraph.getOLAPLevelVar(fac, rowVarID);
						rowClassVar.getUniqueValueCount();
						// Row variables are stored in reverse order, so rvv[0] is the last listed
						// one, which is the fastest-varying level in getIndex.
						rvv[rvv.length - 1 - i] = rowClassVar;
					} else {
						int rowcol = model.getColumn(rowVarID);
						ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(rowcol);

						rowClassVar = new StringVectorVariable();
						if (pp.multiDataModel) {
							rowClassVar.setName(cmd.getName());
						}
						rowClassVar.setLabel(cmd.getLabel());

						String[] classValues;

						if (pp.includeMissing) {
							classValues = model.getColumnAsClassColumn(rowcol, true);
							((StringVectorVariable)rowClassVar).setBlankMissing(false);
						} else {
							if (!StatGraph.checkVariable("ROWVAR", cmd, null, 1, true)) return;

							classValues = model.getColumnAsClassColumn(rowcol, false);
						}
						((StringVectorVariable)rowClassVar).connectFrom(classValues);

						// handle sort order (as needed)
						int sortOrder = -1;
						if (sortOrderMap != null && sortOrderMap.get(rowVars[i]) != null) sortOrder = ((Integer)sortOrderMap.get(rowVars[i])).intValue();

						String[] cls;

						if (sortOrder == -1) {
							if (cmd.getType() == ColumnMetadata.NUMERIC) {
								cls = getOrdinalClasses(model, rowcol, pp);
							} else {
								cls = getIncludedClasses(incElem, rowVarID, classValues, model.getColumnClass(rowcol), pp);
							}
						} else if (sortOrder == CAS_ASCENDING) {
							if (cmd.getType() == ColumnMetadata.NUMERIC) {
								cls = getOrdinalClasses(model, rowcol, pp);
							} else {
								cls = getSortedClasses(model, rowcol, pp, cmd.getType(), ASCENDING_FORMATTED);
							}
						} else {
							cls = getSortedClasses(model, rowcol, pp, cmd.getType(), sortOrder);
						}

						if (cls != null) pp.inLookup.put(rowClassVar, cls);

						numLevels *= getNumLevels(rowClassVar, pp);
						rvv[rvv.length - 1 - i] = rowClassVar;
					}
				}
				// For OLAP the row count is the number of leaves in the subtree over the row
				// dimensions, replacing the product computed in the loop.
				if (StatGraph.isOLAP()) {
					numLevels = getNumLevels(fac, rowDimNames);
				}
				// Without a rows option, one grid row per row level; maxNumRows keeps the full
				// count for paging even after numRows is capped below.
				numRows = numLevels;
				pp.maxNumRows = numLevels;
			}

			// Column levels follow the same steps as rows, giving numCols and maxNumCols.
			if (colVars != null) {
				cvv = new StringVariable[colVars.length];

				StringVariable columnClassVar = null;

				numLevels = 1;

				if (StatGraph.isOLAP()) {
					colDimNames = new ArrayList();
				}

				for (int i = 0; i < colVars.length; i++) {
					String columnVarID = StatGraph.getVarID(colVars[i]);

					if (StatGraph.isOLAP()) {
						colDimNames.add(columnVarID);
						columnClassVar = StatGraph.getOLAPLevelVar(fac, columnVarID);
						columnClassVar.getUniqueValueCount();
						cvv[cvv.length - 1 - i] = columnClassVar;
					} else {
						int columncol = model.getColumn(columnVarID);
						ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(columncol);

						columnClassVar = new StringVectorVariable();
						if (pp.multiDataModel) {
							columnClassVar.setName(cmd.getName());
						}
						columnClassVar.setLabel(cmd.getLabel());

						String[] classValues;
						if (pp.includeMissing) {
							classValues = model.getColumnAsClassColumn(columncol, true);
							((StringVectorVariable)columnClassVar).setBlankMissing(false);
						} else {
							if (!StatGraph.checkVariable("COLUMNVAR", cmd, null, 1, true)) {
								return;
							}
							classValues = model.getColumnAsClassColumn(columncol, false);
						}
						((StringVectorVariable)columnClassVar).connectFrom(classValues);

						// handle sort order (as needed)
						int sortOrder = -1;
						if (sortOrderMap != null && sortOrderMap.get(colVars[i]) != null) sortOrder = ((Integer)sortOrderMap.get(colVars[i])).intValue();

						String[] cls;

						if (sortOrder == -1) {
							if (cmd.getType() == ColumnMetadata.NUMERIC) {
								cls = getOrdinalClasses(model, columncol, pp);
							} else {
								cls = getIncludedClasses(incElem, columnVarID, classValues, model.getColumnClass(columncol), pp);
							}
						} else if (sortOrder == CAS_ASCENDING) {
							if (cmd.getType() == ColumnMetadata.NUMERIC) {
								cls = getOrdinalClasses(model, columncol, pp);
							} else {
								cls = getSortedClasses(model, columncol, pp, cmd.getType(), ASCENDING_FORMATTED);
							}
						} else {
							cls = getSortedClasses(model, columncol, pp, cmd.getType(), sortOrder);
						}

						if (cls != null) pp.inLookup.put(columnClassVar, cls);

						numLevels *= getNumLevels(columnClassVar, pp);
						cvv[cvv.length - 1 - i] = columnClassVar;
					}
				}
				if (StatGraph.isOLAP()) {
					numLevels = getNumLevels(fac, colDimNames);
				}
				numCols = numLevels;
				pp.maxNumCols = numLevels;
			}

			// The full lattice, rows times columns of levels, must not exceed the total cell
			// maximum; otherwise loading stops with one page.
			if (numRows * numCols > graph.totalCellMax) {
				Message msg = new Message(RB.getStringResource(RB_KEY, "totalcellmax.fmt.txt"));
				StatGraph.printWarning(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(numRows * numCols))));
				graph.setNumPages(1);
				return;
			}

			int rows = -1;
			int cols = -1;

			attr = elem.getAttribute("rows");

			// ROWS and COLUMNS only get a note in a multidimensional lattice. Otherwise they cap
			// the grid size per page, and the remaining levels go to further pages.
			if (attr.length() > 0) {
				if (isMDDataLattice(rvv, cvv)) {
					Message msg = new Message(RB.getStringResource(RB_KEY, "mdoption.fmt.txt"));
					StatGraph.printNote(msg.toString("ROWS", attr));
				} else {
					rows = Integer.parseInt(attr);
					numRows = rows;
				}
			}

			attr = elem.getAttribute("columns");
			if (attr.length() > 0) {
				if (isMDDataLattice(rvv, cvv)) {
					Message msg = new Message(RB.getStringResource(RB_KEY, "mdoption.fmt.txt"));
					StatGraph.printNote(msg.toString("COLUMNS", attr));
				} else {
					cols = Integer.parseInt(attr);
					numCols = cols;
				}
			}

			// In a data lattice a page number is honored when either count is fixed, while data
			// panels require both.
			if (rows > 0 || cols > 0) {
				attr = elem.getAttribute("panelNumber");
				if (attr.length() > 0) {
					page = Integer.parseInt(attr) - 1;
				}
			}
			// A zero column count stops here, before askedTotalCols divides by it.
			if (numCols == 0) {
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "column.txt"));
				return;
			}
			// Pages tile both directions: e.g. 5 row levels shown 2 per page and 7 column levels
			// shown 3 per page give ceil(5/2) * ceil(7/3) = 3 * 3 = 9 pages.
			int maxPages = (int)
			(Math.ceil((double)pp.maxNumRows / numRows) *
				Math.ceil((double)pp.maxNumCols / numCols));
			pp.maxNumPages = maxPages;
			if (!elem.hasAttribute("panelNumber")) {// do not overwrite startpage
				graph.setNumPages(maxPages);
			}

			if (page < 0) {
				Message msg = new Message(RB.getStringResource(RB_KEY, "page.fmt.txt"));
				StatGraph.printWarning(msg.toString(Integer.toString(page + 1)));
				return;
			}

			if (page >= maxPages) {
				Message msg = new Message(RB.getStringResource(RB_KEY, "page2.fmt.txt"));
				StatGraph.printWarning(msg.toString(Integer.toString(page + 1), Integer.toString(maxPages)));
				page = maxPages - 1;
			}

			// Column levels rounded up to a multiple of the page width, so pages run across first
			// and then down. With 7 column levels shown 3 wide and 2 rows per page, askedTotalCols
			// is 9, and page 4 starts at row (3*4/9)*2 = 2 and column 12 % 9 = 3.
			int askedTotalCols = ((pp.maxNumCols + numCols - 1) / numCols) * numCols;
			pp.startRow = (numCols * page / askedTotalCols) * numRows;
			pp.startCol = numCols * page % askedTotalCols;

			// Headers go outside the grid by default; inside headers are drawn on every cell
			// instead.
			attr = elem.getAttribute("headerLabelLocation");
			if (attr.equalsIgnoreCase("inside")) {
				pp.insideHeader = true;
			} else if (attr.equalsIgnoreCase("outside")) {
				pp.insideHeader = false;
			} else if (attr.length() > 0) {
				pp.insideHeader = false;
				StatGraph.printOptionError("HEADERLABELLOCATION", attr);
			}

			// Header sides apply only to outside headers. Codes follow DataLatticeProperties: 0
			// both, 1 left, 2 right for rows; 0 both, 3 top, 4 bottom for columns. Unknown values
			// warn and use right and top.
			if (!pp.insideHeader) {
				attr = elem.getAttribute("rowHeaders");
				if (attr.equalsIgnoreCase("left")) {
					pp.rowHeaders = 1;
				} else if (attr.equalsIgnoreCase("both")) {
					pp.rowHeaders = 0;
				} else if (attr.equalsIgnoreCase("right")) {
					pp.rowHeaders = 2;
				} else if (attr.length() > 0) {
					pp.rowHeaders = 2;
					StatGraph.printOptionError("ROWHEADERS", attr);
				}

				attr = elem.getAttribute("verticalRowHeaders");
				// Row headers are drawn vertically unless the attribute is false.
				pp.verticalRowHeaders = !attr.equalsIgnoreCase("false");

				attr = elem.getAttribute("columnHeaders");
				if (attr.equalsIgnoreCase("bottom")) {
					pp.columnHeaders = 4;
				} else if (attr.equalsIgnoreCase("both")) {
					pp.columnHeaders = 0;
				} else if (attr.equalsIgnoreCase("top")) {
					pp.columnHeaders = 3;
				} else if (attr.length() > 0) {
					pp.columnHeaders = 3;
					StatGraph.printOptionError("COLUMNHEADERS", attr);
				}
			}
		}

		// axes are shared by the cells unless a 3D prototype is used
		pp.sharedAxes = StatGraph.getOptionAttrsElement(elem, "LayoutPrototype3D") == null;

		// The grid starts at the top left unless bottomleft is given; an unknown value warns and
		// keeps the top.
		attr = elem.getAttribute("start");
		if (attr.equalsIgnoreCase("bottomleft")) {
			pp.startAtTop = false;
		} else if (attr.equalsIgnoreCase("topleft")) {
			pp.startAtTop = true;
		} else if (attr.length() > 0) {
			pp.startAtTop = true;
			StatGraph.printOptionError("START", attr);
		}

		// Gutters default to 0 and are converted only when the value parses as a line thickness.
		attr = elem.getAttribute("rowGutter");
		int rowGap = 0;
		if (StatGraph.isLineThickness(attr)) {
			rowGap = graph.unit2GapThickness(attr);
		}

		attr = elem.getAttribute("columnGutter");
		int colGap = 0;
		if (StatGraph.isLineThickness(attr)) {
			colGap = graph.unit2GapThickness(attr);
		}

		// Weights default to equal; PROPORTIONAL switches to category-based weighting, applied
		// after the cells exist.
		int rowWeight = EQUAL_WEIGHT;
		attr = elem.getAttribute("rowWeight");
		if (attr.equalsIgnoreCase("EQUAL")) {
			// keep equal weight
		} else if (attr.equalsIgnoreCase("PROPORTIONAL")) {
			rowWeight = PROPORTIONAL_WEIGHT;
		} else if (attr.length() > 0) {
			StatGraph.printOptionError("ROWWEIGHT", attr);
		}

		int columnWeight = EQUAL_WEIGHT;
		attr = elem.getAttribute("columnWeight");
		if (attr.equalsIgnoreCase("EQUAL")) {
			// keep equal weight
		} else if (attr.equalsIgnoreCase("PROPORTIONAL")) {
			columnWeight = PROPORTIONAL_WEIGHT;
		} else if (attr.length() > 0) {
			StatGraph.printOptionError("COLUMNWEIGHT", attr);
		}

		// EXTRACT works only with outside headers; with inside headers it falls through to the
		// error case, which warns and keeps variable names in the headers. NONE turns headers off
		// entirely.
		attr = elem.getAttribute("headerLabelDisplay");
		if (attr.equalsIgnoreCase("VALUE")) {
			pp.includeNameInHeader = false;
		} else if (attr.equalsIgnoreCase("NAMEVALUE")) {
			pp.includeNameInHeader = true;
		} else if (attr.equalsIgnoreCase("EXTRACT") && !pp.insideHeader) {
			pp.includeNameInHeader = false;
			pp.extractHeaderName = true;
		} else if (attr.equalsIgnoreCase("NONE")) {
			pp.displayHeader = false;
		} else if (attr.length() > 0) {
			pp.includeNameInHeader = true;
			StatGraph.printOptionError("HEADERLABELDISPLAY", attr);
		}

		attr = elem.getAttribute("headerBorder");
		if (attr.equalsIgnoreCase("false")) {
			pp.headerBorder = false;
		}

		// Each header style starts from the named or default graph style and is then overridden by
		// an explicit attrs element; the text styles below follow the same pattern.
		GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("headerBorderAttrs"), pp.headerBorderStyle, "BorderLines");

		Element borderAttrs = StatGraph.getOptionAttrsElement(elem, "HeaderBorderAttrs");
		if (borderAttrs != null) {
			StatGraph.parseLineAttrs(graph, borderAttrs, pp.headerBorderStyle);
		}

		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("headerLabelAttrs"), pp.headerLabelStyle, "ValueText");

		Element labelAttrs = StatGraph.getOptionAttrsElement(elem, "HeaderLabelAttrs");
		if (labelAttrs != null) {
			StatGraph.parseTextAttrs(graph, labelAttrs, pp.headerLabelStyle);
		}

		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("extractedHeaderNameAttrs"), pp.headerExtractedLabelStyle, "LabelText");
		labelAttrs = StatGraph.getOptionAttrsElement(elem, "ExtractedHeaderNameAttrs");
		if (labelAttrs != null) {
			StatGraph.parseTextAttrs(graph, labelAttrs, pp.headerExtractedLabelStyle);
		}

		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("extractedHeaderLevelNameAttrs"), pp.headerExtractedLevelLabelStyle, "Label2Text");
		labelAttrs = StatGraph.getOptionAttrsElement(elem, "ExtractedHeaderLevelNameAttrs");
		if (labelAttrs != null) {
			StatGraph.parseTextAttrs(graph, labelAttrs, pp.headerExtractedLevelLabelStyle);
		}

		// Sets a static default text style on EntryConcatParser; it stays set after this load
		// returns.
		EntryConcatParser.defaultTextStyle = pp.headerLabelStyle;

		// Wall fill takes only the graph's default style.
		GraphStyle.setDefaultFillStyle(graph, "", pp.wallFillStyle, "WallFill");

		GraphStyle.setDefaultFillStyle(graph, "", pp.headerFillStyle, "HeaderFill");
		// An explicit header background color overrides the color of the default header fill.
		Color bgColor = StatGraph.parseAttrColor("headerBackgroundColor", graph, elem);
		if (bgColor != null) {
			pp.headerFillStyle.setColor(bgColor);
		}

		// A non-opaque header gets full transparency; the entry builders test transparency below 1
		// to decide whether to paint a background.
		attr = elem.getAttribute("headerOpaque");
		if (attr.equalsIgnoreCase("false")) {
			pp.headerFillStyle.setTransparency(1.0);
		}

		// Minimum cell size defaults to 100 in each direction unless a valid thickness is given.
		attr = elem.getAttribute("cellWidthMin");
		int minCellWidth = 100;
		if (StatGraph.isLineThickness(attr)) {
			minCellWidth = graph.unit2LineThickness(attr);
		}

		attr = elem.getAttribute("cellHeightMin");
		int minCellHeight = 100;
		if (StatGraph.isLineThickness(attr)) {
			minCellHeight = graph.unit2LineThickness(attr);
		}

		// Zero rows or columns, for instance when an Include list kept no level, stop loading
		// before a layout is built.
		if (numRows == 0) {
			StatGraph.printWarning(RB.getStringResource(RB_KEY, "row.txt"));
			return;
		}
		if (numCols == 0) {
			StatGraph.printWarning(RB.getStringResource(RB_KEY, "column.txt"));
			return;
		}

		// An extruded prototype selects the extruded layout; both layouts get the same rows,
		// columns and gaps.
		boolean extruded = StatGraph.getOptionAttrsElement(elem, "LayoutPrototypeExtruded") != null;
		Object layout =  (extruded) ? new ExtrudedTrellisLayout(numRows, numCols, colGap, rowGap) :
			new TrellisLayout(numRows, numCols, colGap, rowGap);
		((TrellisLayout) layout).setMinCellSize(new Dimension(minCellWidth, minCellHeight));

		plot.setLayout((LayoutManager) layout);

		// overwrite row (primary) axis width
		attr = elem.getAttribute("leftAxisWidthMax");
		// Negative percentages are ignored and leave the plot's default width.
		if (StatGraph.isNumber(attr)) {
			double percent = Double.parseDouble(attr);
			if (percent >= 0) plot.setRowAxisWidthPercentage(percent);
		}

		// overwrite row2 (secondary) axis width
		attr = elem.getAttribute("rightAxisWidthMax");
		if (StatGraph.isNumber(attr)) {
			double percent = Double.parseDouble(attr);
			if (percent >= 0) plot.setRow2AxisWidthPercentage(percent);
		}

		((TrellisLayout) layout).setGridAttrs(pp.headerBorderStyle);

		// Extracted header names can be placed above or below the row header (codes 1 and 3) and
		// left or right of the column header (codes 2 and 4).
		if (pp.extractHeaderName) {
			attr = elem.getAttribute("rowExtractedHeaderNamePosition");
			if (attr.equalsIgnoreCase("top")) {
				plot.setRowHeaderLabelPosition(1);
			} else if (attr.equalsIgnoreCase("bottom")) {
				plot.setRowHeaderLabelPosition(3);
			} else if (attr.length() > 0) {
				StatGraph.printOptionError("ROWEXTRACTEDHEADERNAMEPOSITION", attr);
			}

			attr = elem.getAttribute("columnExtractedHeaderNamePosition");
			if (attr.equalsIgnoreCase("left")) {
				plot.setColumnHeaderLabelPosition(2);
			} else if (attr.equalsIgnoreCase("right")) {
				plot.setColumnHeaderLabelPosition(4);
			} else if (attr.length() > 0) {
				StatGraph.printOptionError("COLUMNEXTRACTEDHEADERNAMEPOSITION", attr);
			}
		}

		// Only data panels choose whether cell headers line up across a row; any value but false
		// aligns them.
		if (pp.isDataPanel) {
			attr = elem.getAttribute("headerExtend");

			if (attr.equalsIgnoreCase("false")) {
				((TrellisLayout)layout).setCellHeadersAligned(false);
			} else {
				((TrellisLayout)layout).setCellHeadersAligned(true);
			}
		}

		// Packed headers merge a cell's header strings into one panel built by
		// buildCollapsedHeader.
		attr = elem.getAttribute("headerPack");
		pp.headerCollapse = attr.equalsIgnoreCase("true");

		if (pp.headerCollapse) {
			// The split count is checked against the number of header strings (class variables of
			// a panel, or two for a lattice with both sides) but stored even when out of range;
			// buildCollapsedHeader then puts all strings on one line.
			attr = elem.getAttribute("headerSplitCount");
			if (StatGraph.isNumber(attr)) {
				int splitCnt = (int) Double.parseDouble(attr);
				if (pp.isDataPanel) {
					if (splitCnt < 1 || splitCnt > clsvv.length) {
						StatGraph.printOptionError("HEADERSPLITCOUNT", attr);
					}
				} else if (rvv != null && cvv != null) {
					if (splitCnt < 1 || splitCnt > 2) {
						StatGraph.printOptionError("HEADERSPLITCOUNT", attr);
					}
				}
				pp.headerSplitCount = splitCnt;
			}
			attr = elem.getAttribute("headerSeparator");
			if (attr.length() > 0) pp.headerSeparator = attr;
		}

		// Element 0 says whether columns are sorted by a bar chart's response, element 1 the same
		// for rows.
		boolean[] sortBy = isSortByPlot(elem);

		boolean colSort = sortBy[0];
		boolean rowSort = sortBy[1];

		// Set when an auto data range meets proportional weighting, which lets
		// decideAutoUnionTypes turn off shared ranges for discrete axes.
		boolean autoRowDataRange = false;
		boolean autoRow2DataRange = false;
		boolean autoColumnDataRange = false;
		boolean autoColumn2DataRange = false;

		// UNION keeps ranges per page (all-page union off); UNIONALL and the default share ranges
		// across the lattice and all pages. With AUTO or no value, proportional row weighting lets
		// decideAutoUnionTypes reconsider the choice later.
		attr = elem.getAttribute("rowDataRange");
		if (attr.equalsIgnoreCase("UNION")) {
			graph.yUnionAllPages = false;
		} else if (attr.equalsIgnoreCase("UNIONALL")) {
			plot.setUniformYRange(true);
			graph.yUnionAllPages = true;
		} else {
			plot.setUniformYRange(true);
			graph.yUnionAllPages = true;
			autoRowDataRange = (rowWeight == PROPORTIONAL_WEIGHT);
			// Any value other than empty or AUTO is reported after the default handling has been
			// applied.
			if (!(!(attr.length() > 0) || (attr.equalsIgnoreCase("AUTO")))) StatGraph.printOptionError("ROWDATARANGE", attr);
		}

		attr = elem.getAttribute("columnDataRange");
		if (attr.equalsIgnoreCase("UNION")) {
			graph.xUnionAllPages = false;
		} else if (attr.equalsIgnoreCase("UNIONALL")) {
			plot.setUniformXRange(true);
			graph.xUnionAllPages = true;
		} else {
			plot.setUniformXRange(true);
			graph.xUnionAllPages = true;
			autoColumnDataRange = (columnWeight == PROPORTIONAL_WEIGHT);
			if (!(!(attr.length() > 0) || (attr.equalsIgnoreCase("AUTO")))) StatGraph.printOptionError("COLUMNDATARANGE", attr);
		}

		attr = elem.getAttribute("row2DataRange");
		if (attr.equalsIgnoreCase("UNION")) {
			graph.y2UnionAllPages = false;
		} else if (attr.equalsIgnoreCase("UNIONALL")) {
			plot.setUniformY2Range(true);
			graph.y2UnionAllPages = true;
		} else {
			plot.setUniformY2Range(true);
			graph.y2UnionAllPages = true;
			autoRow2DataRange = (rowWeight == PROPORTIONAL_WEIGHT);
			if (!(!(attr.length() > 0) || (attr.equalsIgnoreCase("AUTO")))) StatGraph.printOptionError("ROW2DATARANGE", attr);
		}

		attr = elem.getAttribute("column2DataRange");
		if (attr.equalsIgnoreCase("UNION")) {
			graph.x2UnionAllPages = false;
		} else if (attr.equalsIgnoreCase("UNIONALL")) {
			plot.setUniformX2Range(true);
			graph.x2UnionAllPages = true;
		} else {
			plot.setUniformX2Range(true);
			graph.x2UnionAllPages = true;
			autoColumn2DataRange = (columnWeight == PROPORTIONAL_WEIGHT);
			if (!(!(attr.length() > 0) || (attr.equalsIgnoreCase("AUTO")))) StatGraph.printOptionError("COLUMN2DATARANGE", attr);
		}

		// A bar chart sorted by response gives each cell its own category order along that
		// direction, so uniform ranges and all-page union are turned off there.
		if (rowSort) {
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

		// Skipping empty cells is off by default; only the value true enables it.
		attr = elem.getAttribute("skipEmptyCells");
		if (attr.equalsIgnoreCase("true")) {
			pp.showEmptyCells = false;
		}

		if (!pp.showEmptyCells) {
			((TrellisLayout) layout).setEmptyCellsSkipped(true);
		}

		// check the cell count of the current panel
		int totalCells = (pp.isDataPanel) ? cellIndexMap.length : pp.maxNumRows * pp.maxNumCols;
		// getPanelCellCount returns rows times columns of one page, so a page larger than
		// graph.panelCellMax gets zero pages and loading stops.
		if (getPanelCellCount(pp, numRows, numCols, page, totalCells) > graph.panelCellMax) {
			graph.setNumPages(0);
			StatGraph.printWarning(RB.getStringResource(RB_KEY, "cellmax.txt"));
			return;
		}

		// Four template axes (row, column, secondary row, secondary column) collect options from
		// the axis opts elements and are copied onto each grid axis in applyAxisOptions. Dimension
		// 2 is used for rows and 1 for columns, and type -1 keeps the type automatic until
		// updateAxisOpts decides it.
		VRectAxis rowAxis = new VRectAxis((byte) 2);
		LayoutOverlayParser.initAxis(graph, rowAxis);
		rowAxis.setType(-1);
		rowAxis.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
		rowAxis.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
		rowAxis.setTitlePositionedAtMax(true);

		VRectAxis columnAxis = new VRectAxis((byte) 1);
		LayoutOverlayParser.initAxis(graph, columnAxis);
		columnAxis.setType(-1);
		columnAxis.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
		columnAxis.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
		columnAxis.setTitlePositionedAtMax(true);

		VRectAxis row2Axis = new VRectAxis((byte) 2);
		LayoutOverlayParser.initAxis(graph, row2Axis);
		row2Axis.setType(-1);
		row2Axis.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
		row2Axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
		row2Axis.setTitlePositionedAtMax(true);

		VRectAxis column2Axis = new VRectAxis((byte) 1);
		LayoutOverlayParser.initAxis(graph, column2Axis);
		column2Axis.setType(-1);
		column2Axis.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
		column2Axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
		column2Axis.setTitlePositionedAtMax(true);

		// Where context shared with the cell parser: one data model name, or none for multi-model
		// lattices, plus the missing-class setting. All are reset after the cell loop.
		graph.whereDataModelName = (pp.multiDataModel) ? null : dataName;
		graph.whereVarsOnSeparateModel = pp.multiDataModel;
		graph.whereIncludeMissingClass = pp.includeMissing;

		// Inset and strip-label settings are parsed once and used per cell; each is null when the
		// element has no such options.
		pp.iArgs = InsetArgs.parseInsetVarsAndOpts(graph, elem);
		pp.sArgs = StripArgs.parse(graph, elem, pp);

		// Only auto ranges with proportional weighting need the plot-type check.
		if (autoColumnDataRange || autoColumn2DataRange || autoRowDataRange || autoRow2DataRange) {
			decideAutoUnionTypes(graph, elem, plot, autoColumnDataRange, autoColumn2DataRange, autoRowDataRange, autoRow2DataRange);
		}

		// Children are handled in document order, so axis opts given after the prototype still
		// reach the templates before applyAxisOptions runs.
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element nodeElem = (Element) node;
				String elemTag = nodeElem.getTagName();

				// Side bars are loaded by the lattice parser and attached to this plot.
				if (elemTag.equals("SideBar")) {
					LayoutLatticeParser.loadSideBar(graph, nodeElem, plot);
				} else if (elemTag.startsWith("Draw")) {
					SGAnnotationContainer ac = new SGAnnotationContainer(plot, graph.rootPanel);
					AbstractAnno text = AnnotateParser.load(graph, nodeElem, ac);
					if (text != null) {
						if ("back".equalsIgnoreCase(nodeElem.getAttribute("layer"))) {
							graph.annotationInBackList.add(text);
						} else {
							graph.annotationInFrontList.add(text);
						}
					}
				} else if (elemTag.equals("RowAxisOpts")) {
					// A degenerated lattice has no grid axes, so outside OLAP its row axis options
					// are copied into the prototype as YAxisOpts; the other three axes do the same
					// under their own names.
					if (pp.degenerated && !StatGraph.isOLAP()) {
						cloneAxisOptsElement(elem, nodeElem, "YAxisOpts");
					} else {
						LayoutOverlayParser.parseAxisCompOpts(graph, null, nodeElem, rowAxis);

						// A type attribute that is missing or AUTO keeps the type automatic, even
						// if component parsing set one.
						if (!nodeElem.hasAttribute("type") || nodeElem.getAttribute("type").equalsIgnoreCase("auto")) {
							rowAxis.setType(-1);
						}

						String dispStr = nodeElem.getAttribute("display");

						// check if secondary display is set
						attr = nodeElem.getAttribute("displaySecondary");
						if (attr.length() > 0) {
							pp.rowAxisDisplay2 = attr;
						}

						// update the alternative display
						attr = nodeElem.getAttribute("altDisplay");
						// altDisplay falls back to display, and altDisplaySecondary falls back to
						// displaySecondary, so alternating rows look the same unless told
						// otherwise.
						if (attr.length() > 0) {
							pp.rowAxisAltDisplay = attr;
						} else if (dispStr.length() > 0) {
							pp.rowAxisAltDisplay = dispStr;
						}

						attr = nodeElem.getAttribute("altDisplaySecondary");
						if (attr.length() > 0) {
							pp.rowAxisAltDisplay2 = attr;
						} else {
							pp.rowAxisAltDisplay2 = pp.rowAxisDisplay2;
						}

						// Fixed viewport bounds at both ends end the all-pages union for this
						// axis.
						if (!Double.isNaN(rowAxis.getViewportMin()) && !Double.isNaN(rowAxis.getViewportMax())) {
							graph.yUnionAllPages = false;
						}

						// Axis label positions 0 and 2 are translated to the plot's row label
						// codes 3 and 1.
						if (rowAxis.getLabelPosition() == 0) {
							plot.setRowAxisLabelPosition(3);
						}

						if (rowAxis.getLabelPosition() == 2) {
							plot.setRowAxisLabelPosition(1);
						}
					}
				} else if (elemTag.equals("ColumnAxisOpts")) {
					// Column axis options are handled like the row ones, with their own display
					// fields.
					if (pp.degenerated && !StatGraph.isOLAP()) {
						cloneAxisOptsElement(elem, nodeElem, "XAxisOpts");
					} else {
						LayoutOverlayParser.parseAxisCompOpts(graph, null, (Element) node, columnAxis);

						if (!nodeElem.hasAttribute("type") || nodeElem.getAttribute("type").equalsIgnoreCase("auto")) {
							columnAxis.setType(-1);
						}

						String dispStr = nodeElem.getAttribute("display");

						// check if secondary display is set
						attr = nodeElem.getAttribute("displaySecondary");
						if (attr.length() > 0) {
							pp.colAxisDisplay2 = attr;
						}

						// update the alternative display
						attr = nodeElem.getAttribute("altDisplay");
						if (attr.length() > 0) {
							pp.colAxisAltDisplay = attr;
						} else if (dispStr.length() > 0) {
							pp.colAxisAltDisplay = dispStr;
						}

						attr = nodeElem.getAttribute("altDisplaySecondary");
						if (attr.length() > 0) {
							pp.colAxisAltDisplay2 = attr;
						} else {
							pp.colAxisAltDisplay2 = pp.colAxisDisplay2;
						}

						// Fixed viewport bounds at both ends end the all-pages union for the
						// column axis.
						if (!Double.isNaN(columnAxis.getViewportMin()) && !Double.isNaN(columnAxis.getViewportMax())) {
							graph.xUnionAllPages = false;
						}

						// Column label positions 0 and 2 are translated to the plot's column codes
						// 2 and 4.
						if (columnAxis.getLabelPosition() == 0) {
							plot.setColumnAxisLabelPosition(2);
						}

						if (columnAxis.getLabelPosition() == 2) {
							plot.setColumnAxisLabelPosition(4);
						}
					}
				} else if (elemTag.equals("Row2AxisOpts")) {
					// Secondary row axis options follow the same rules as the primary ones.
					if (pp.degenerated && !StatGraph.isOLAP()) {
						cloneAxisOptsElement(elem, nodeElem, "Y2AxisOpts");
					} else {
						LayoutOverlayParser.parseAxisCompOpts(graph, null, nodeElem, row2Axis);
						if (!nodeElem.hasAttribute("type") || nodeElem.getAttribute("type").equalsIgnoreCase("auto")) {
							row2Axis.setType(-1);
						}

						String dispStr = nodeElem.getAttribute("display");

						// check if secondary display is set
						attr = nodeElem.getAttribute("displaySecondary");
						if (attr.length() > 0) {
							pp.row2AxisDisplay2 = attr;
						}

						// update the alternative display
						attr = nodeElem.getAttribute("altDisplay");
						if (attr.length() > 0) {
							pp.row2AxisAltDisplay = attr;
						} else if (dispStr.length() > 0) {
							pp.row2AxisAltDisplay = dispStr;
						}

						attr = nodeElem.getAttribute("altDisplaySecondary");
						if (attr.length() > 0) {
							pp.row2AxisAltDisplay2 = attr;
						} else {
							pp.row2AxisAltDisplay2 = pp.row2AxisDisplay2;
						}

						if (!Double.isNaN(row2Axis.getViewportMin()) && !Double.isNaN(row2Axis.getViewportMax())) {
							graph.y2UnionAllPages = false;
						}

						if (row2Axis.getLabelPosition() == 0) {
							plot.setRow2AxisLabelPosition(3);
						}

						if (row2Axis.getLabelPosition() == 2) {
							plot.setRow2AxisLabelPosition(1);
						}
					}
				} else if (elemTag.equals("Column2AxisOpts")) {
					// Secondary column axis options follow the same rules as the primary ones.
					if (pp.degenerated && !StatGraph.isOLAP()) {
						cloneAxisOptsElement(elem, nodeElem, "X2AxisOpts");
					} else {
						LayoutOverlayParser.parseAxisCompOpts(graph, null, (Element) node, column2Axis);
						if (!nodeElem.hasAttribute("type") || nodeElem.getAttribute("type").equalsIgnoreCase("auto")) {
							column2Axis.setType(-1);
						}

						String dispStr = nodeElem.getAttribute("display");

						// check if secondary display is set
						attr = nodeElem.getAttribute("displaySecondary");
						if (attr.length() > 0) {
							pp.col2AxisDisplay2 = attr;
						}

						// update the alternative display
						attr = nodeElem.getAttribute("altDisplay");
						if (attr.length() > 0) {
							pp.col2AxisAltDisplay = attr;
						} else if (dispStr.length() > 0) {
							pp.col2AxisAltDisplay = dispStr;
						}

						attr = nodeElem.getAttribute("altDisplaySecondary");
						if (attr.length() > 0) {
							pp.col2AxisAltDisplay2 = attr;
						} else {
							pp.col2AxisAltDisplay2 = pp.col2AxisDisplay2;
						}

						if (!Double.isNaN(column2Axis.getViewportMin()) && !Double.isNaN(column2Axis.getViewportMax())) {
							graph.x2UnionAllPages = false;
						}

						if (column2Axis.getLabelPosition() == 0) {
							plot.setColumn2AxisLabelPosition(2);
						}

						if (column2Axis.getLabelPosition() == 2) {
							plot.setColumn2AxisLabelPosition(4);
						}
					}
				} else if (isValidStamp(elemTag, pp.isDataPanel)) {
					// Without class data the parsed prototype becomes the single cell at row 0,
					// column 0.
					if (pp.degenerated) {
						BaseOverlayContainer oc = (BaseOverlayContainer) LayoutOverlayParser.load(graph, nodeElem);
						plot.addCellItem(0, 0, oc);
						// For OLAP, the model's category variable is shown as a header tree in
						// place of the category axis labels, whose ticks, labels and title are
						// turned off.
						if (StatGraph.isOLAP()) {
							DataModel m = (DataModel)graph.olapData.get(0);
							OLAPVariableFactory fac = m.getOLAPVarFactory();
							plot.createRowOLAPHeader();
							plot.createColumnOLAPHeader();

							// Use simple row / column header panel
							ArrayList list = new ArrayList();
							if (m.yCategoryVar != null) {
								list.add(m.yCategoryVar);
								rowAxis.getAxisStyle().setMajorTickMarksOn(false);
								rowAxis.getAxisStyle().setLabelsOn(false);
								rowAxis.getAxisStyle().setTitleOn(false);
								pp.rowAxisAltDisplay = "none";
								String lab = fac.getHierachyLabel(m.yCategoryVar);
								Entry e = createExtractedHeaderLabel(graph, pp, " " + lab.trim() + " ", 90.0);
								plot.addRowOLAPHeaderTitle(e, true);
								DataTreeGroupNode tree = fac.createSubTree(list);
								double theta = pp.verticalRowHeaders ? 90.0 : 0.0;
								createSimpleEntries(graph, plot, pp, tree, theta, plot.getRowOLAPHeaderLevels(true), rowAxis);
								plot.setRowOLAPHeaderTree(tree, true);
								plot.setRowOLAPHeaderBackground(pp.headerFillStyle.getColor());
							} else if (m.xCategoryVar != null) {
								list.add(m.xCategoryVar);
								columnAxis.getAxisStyle().setMajorTickMarksOn(false);
								columnAxis.getAxisStyle().setLabelsOn(false);
								columnAxis.getAxisStyle().setTitleOn(false);
								pp.colAxisAltDisplay = "none";
								String lab = fac.getHierachyLabel(m.xCategoryVar);
								Entry e = createExtractedHeaderLabel(graph, pp, " " + lab.trim() + " ", 0.0);
								plot.addColumnOLAPHeaderTitle(e, true);
								DataTreeGroupNode tree = fac.createSubTree(list);
								// Waterfall charts add their final category to the header tree so
								// the header covers every bar.
								WaterfallChartOverlay.addFinalCategoryToTree(tree, null, oc);
								createSimpleEntries(graph, plot, pp, tree, 0.0, plot.getColumnOLAPHeaderLevels(true), columnAxis);
								plot.setColumnOLAPHeaderTree(tree, true);
								plot.setColumnOLAPHeaderBackground(pp.headerFillStyle.getColor());
							}
							// Grid axes for a 1 x 1 grid are still created for the axis labels and
							// side bars.
							setupGridAxes(graph, pp, plot, 1, 1);

							String[] xAxisLabel = getAxisLabel(oc, (byte) 1, true);
							String[] yAxisLabel = getAxisLabel(oc, (byte) 2, true, rowAxis.isDisplayStackedLabels());

							String[] xAxisLabel2 = getAxisLabel(oc, (byte) 1, false);
							String[] yAxisLabel2 = getAxisLabel(oc, (byte) 2, false, row2Axis.isDisplayStackedLabels());

							setupAxisLabelSideBars(graph, plot, pp, rowAxis, columnAxis, row2Axis, column2Axis, numRows, numCols, xAxisLabel, yAxisLabel, xAxisLabel2, yAxisLabel2);
						} else {
							// Degenerated cells outside OLAP get a wall edge drawn in the header
							// border style.
							oc.getComposite().getWall().setEdgeOn(true);
							oc.getComposite().getWall().setEdgeStyle(pp.headerBorderStyle);
						}
					} else {
						// get aspect ratio of a cell
						attr = nodeElem.getAttribute("aspectRatio");
						// A non-numeric aspect ratio resets the cell aspect ratio to -1.
						if (StatGraph.isNumber(attr)) {
							((TrellisLayout) layout).setCellAspectRatio(Double.parseDouble(attr));
						} else {
							((TrellisLayout) layout).setCellAspectRatio(-1.0);
						}

						// Explicit axis types, indexed 0 for rows and 1 for columns, are passed to
						// the cell parser for primary and secondary axes.
						int[] types = getUserDefinedAxisTypes(elem, true);
						int[] types2 = getUserDefinedAxisTypes(elem, false);

						// Data panels, OLAP lattices and plain lattices each have their own
						// stamping routine.
						if (pp.isDataPanel) {
							repeatCellStamps(graph, nodeElem, pp, clsvv, rowAxis, columnAxis, row2Axis, column2Axis, plot, page, types, types2, cellIndexMap, model);
						} else if (StatGraph.isOLAP()) {
							repeatOLAPRowColumnStamps(graph, nodeElem, pp, rvv, cvv, rowAxis, columnAxis, row2Axis, column2Axis, plot, types, types2, model);
						} else {
							// More than one variable on a side creates a compound header. If
							// either side made one, the array form handles both sides; otherwise
							// only the first variable of each side is used.
							if (rvv != null && rvv.length > 1) {
								plot.createRowCompoundHeader();
							}

							if (cvv != null && cvv.length > 1) {
								plot.createColumnCompoundHeader();
							}

							if (plot.isCompoundHeaders()) {
								repeatRowColumnStamps(graph, nodeElem, pp, rvv, cvv, rowAxis, columnAxis, row2Axis, column2Axis, plot, types, types2, model);
							} else {
								StringVariable rv = rvv == null ? null : rvv[0];
								StringVariable cv = cvv == null ? null : cvv[0];
								repeatRowColumnStamps(graph, nodeElem, pp, rv, cv, rowAxis, columnAxis, row2Axis, column2Axis, plot, types, types2, model);
							}
						}
					}
				}
			}
		}

		// A named column axis is replaced by the per-column grid axes when ranges are shared over
		// all pages; otherwise it is removed with a warning.
		if (graph.isNamedAxis(columnAxis)) {
			if (graph.xUnionAllPages) {
				ArrayList axes = getColumnAxes(plot, true);
				graph.replaceNamedAxis(graph.getAxisName(columnAxis), axes);
			} else {
				graph.removeNamedAxis(columnAxis);
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "colaxislegend.txt"));
			}
		}

		if (graph.isNamedAxis(column2Axis)) {
			if (graph.x2UnionAllPages) {
				ArrayList axes = getColumnAxes(plot, false);
				graph.replaceNamedAxis(graph.getAxisName(column2Axis), axes);
			} else {
				graph.removeNamedAxis(column2Axis);
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "col2axislegend.txt"));
			}
		}

		if (graph.isNamedAxis(rowAxis)) {
			if (graph.yUnionAllPages) {
				ArrayList axes = getRowAxes(plot, true);
				graph.replaceNamedAxis(graph.getAxisName(rowAxis), axes);
			} else {
				graph.removeNamedAxis(rowAxis);
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "rowaxislegend.txt"));
			}
		}

		if (graph.isNamedAxis(row2Axis)) {
			if (graph.y2UnionAllPages) {
				ArrayList axes = getRowAxes(plot, false);
				graph.replaceNamedAxis(graph.getAxisName(row2Axis), axes);
			} else {
				graph.removeNamedAxis(row2Axis);
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "row2axislegend.txt"));
			}
		}

		// Union choices are captured before the graph fields are reset, since the weighting below
		// depends on them.
		boolean columnUnion = !graph.xUnionAllPages;
		boolean column2Union = !graph.x2UnionAllPages;
		boolean rowUnion = !graph.yUnionAllPages;
		boolean row2Union = !graph.y2UnionAllPages;

		// Resets the shared where context and union flags so the next layout starts from the
		// defaults.
		graph.whereVarsOnSeparateModel = false;
		graph.whereIncludeMissingClass = true;
		graph.whereDataModelName = null;
		graph.xUnionAllPages = false;
		graph.x2UnionAllPages = false;
		graph.yUnionAllPages = false;
		graph.y2UnionAllPages = false;

		// Runs after all cells are parsed because it reads the grid axes the cells produced.
		updateAxisOpts(plot, graph, elem, rowAxis, columnAxis, row2Axis, column2Axis);

		applyAxisOptions(plot, rowAxis, columnAxis, row2Axis, column2Axis, pp);

		// Row and column axis types are decided from the plot after the template options have been
		// copied.
		LayoutLatticeParser.decideRowColumnAxisTypes(plot);

		// Without response sorting, internal axes are set up on all sides and ranges may be
		// unified and linked through listeners.
		if (!rowSort && !colSort) {
			LayoutLatticeParser.setupInternalAxes(plot, true, true, true, true, false);

			LayoutLatticeParser.turnOffEquateOption(plot);

			if (plot.isUniformXRange() || plot.isUniformYRange() ||
				plot.isUniformX2Range() || plot.isUniformY2Range()) {
				LayoutLatticeParser.unifyViewport(plot);
			}

			plot.installColumnRangeListeners(true, true, true);
			plot.installRowRangeListeners(true, true, true);

			// Proportional weighting is applied only when the range is per page in that direction.
			if (columnWeight == PROPORTIONAL_WEIGHT && (columnUnion || column2Union)) {
				weightingByCategories(plot, true, false);
			}

			if (rowWeight == PROPORTIONAL_WEIGHT && (rowUnion || row2Union)) {
				weightingByCategories(plot, false, false);

			}
		} else {// handle column or row wise sort
			// With a response sort, internal axes are set up only in the unsorted direction; with
			// column sort row headers are not aligned, with row sort column headers are not.
			LayoutLatticeParser.setupInternalAxes(plot, !colSort, !rowSort, !colSort, !rowSort, false, true);

			if (colSort) {
				((TrellisLayout) layout).setRowHeadersAligned(false);

				if (columnWeight == PROPORTIONAL_WEIGHT) {
					weightingByCategories(plot, true, true);
				}
			} else {
				((TrellisLayout) layout).setColumnHeadersAligned(false);
				if (rowWeight == PROPORTIONAL_WEIGHT) {
					weightingByCategories(plot, false, true);
				}
			}

			if (plot.isUniformXRange() || plot.isUniformYRange() ||
				plot.isUniformX2Range() || plot.isUniformY2Range()) {
				LayoutLatticeParser.unifyViewport(plot);
			}

			// Range listeners are installed only for the direction that is not sorted.
			if (colSort) {
				plot.installRowRangeListeners(true, true, true);
			} else {
				plot.installColumnRangeListeners(true, true, true);
			}
		}

		// Margin listeners go in before layout is enabled.
		plot.installMarginListeners();
		plot.enableLayout();

		// Viewport listeners are registered only outside server mode.
		if (!graph.server) {
			LayoutLatticeParser.registerViewportListener(plot, true, true);
		}
	}




  /**
   * Settles the type of each template axis from the grid axes the cells produced, then resets the
   * templates and re-reads the LinearOpts, DiscreteOpts, LogOpts or TimeOpts element matching the
   * settled type. Must run after the cells are parsed.
   */
  private static void updateAxisOpts(TrellisPlot plot, StatGraph graph, Element elem,
      VRectAxis rowAxis, VRectAxis columnAxis, VRectAxis row2Axis, VRectAxis column2Axis) {

    TrellisLayout tl = (TrellisLayout)plot.getLayout();

    // Automatic type comes from the first grid row axis, with the side argument flipped when that
    // axis is a mirror.
    if (rowAxis.getType() < 0) {
      GridAxis ga = (GridAxis)plot.getRowAxis(0, true);
      if (ga != null) {
        if (ga.isMirror())
          rowAxis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                          2, false));
        else
          rowAxis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                          2, true));
      }
    }
    else if (rowAxis.getType() == AbstractAxis.LOG) {
      // A LOG request keeps type 1 unless any grid row reports that its log axis must fall back to
      // linear, in which case type 0 is set.
      int type = 1;
      boolean logToLinear = false;
      int rows = tl.getGridRows();

      for (int i = 0; i < rows; i++) {
        GridAxis ga = (GridAxis)plot.getRowAxis(i, true);
        if (ga != null) {
          if (ga.isMirror()) {
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                2, false);
          }
          else {
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                2, true);
          }
          if (logToLinear) {
            type = 0;
            break;
          }
        }
      }
      rowAxis.setType(type);
    }

    // The secondary row axis uses the same rules with the mirror flag read the other way round.
    if (row2Axis.getType() < 0) {
      GridAxis ga = (GridAxis)plot.getRowAxis(0, false);
      if (ga != null) {
        if (ga.isMirror())
          row2Axis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                           2, true));
        else
          row2Axis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                           2, false));
      }
    }
    else if (row2Axis.getType() == AbstractAxis.LOG) {
      int type = 1;
      boolean logToLinear = false;
      int rows = tl.getGridRows();

      for (int i = 0; i < rows; i++) {
        GridAxis ga = (GridAxis)plot.getRowAxis(i, false);
        if (ga != null) {
          if (ga.isMirror()) {
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                2, true);
          }
          else {
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                2, false);
          }
          if (logToLinear) {
            type = 0;
            break;
          }
        }
      }
      row2Axis.setType(type);
    }

    // Column axis types are settled the same way, scanning grid columns instead of rows.
    if (columnAxis.getType() < 0) {
      GridAxis ga = (GridAxis)plot.getColumnAxis(0, true);
      if (ga != null) {
        if (ga.isMirror())
          columnAxis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                             1, false));
        else
          columnAxis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                             1, true));
      }
    }
    else if (columnAxis.getType() == AbstractAxis.LOG) {
      int type = 1;
      boolean logToLinear = false;
      int cols = tl.getGridColumns();

      for (int i = 0; i < cols; i++) {
        GridAxis ga = (GridAxis)plot.getColumnAxis(i, true);
        if (ga != null) {
          if (ga.isMirror())
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                1, false);
          else
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                1, true);
          if (logToLinear) {
            type = 0;
            break;
          }
        }
      }
      columnAxis.setType(type);
    }

    if (column2Axis.getType() < 0) {
      GridAxis ga = (GridAxis)plot.getColumnAxis(0, false);
      if (ga != null) {
        if (ga.isMirror())
          column2Axis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                              1, true));
        else
          column2Axis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                              1, false));
      }
    }
    else if (column2Axis.getType() == AbstractAxis.LOG) {
      int type = 1;
      boolean logToLinear = false;
      int cols = tl.getGridColumns();

      for (int i = 0; i < cols; i++) {
        GridAxis ga = (GridAxis)plot.getColumnAxis(i, false);
        if (ga != null) {
          if (ga.isMirror())
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                1, true);
          else
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                1, false);
          if (logToLinear) {
            type = 0;
            break;
          }
        }
      }
      column2Axis.setType(type);
    }

    // Reset the axis options
    VRectAxis masterAxis = new VRectAxis((byte) 1);
    // A fresh master axis for each dimension is reset onto the primary template, given new
    // RectAxisParams, then reset onto the secondary template.
    LayoutOverlayParser.resetAxisOpts(columnAxis, masterAxis);
    masterAxis.setRectAxisParams(new RectAxisParams());
    LayoutOverlayParser.resetAxisOpts(column2Axis, masterAxis);
    masterAxis = new VRectAxis((byte) 2);
    LayoutOverlayParser.resetAxisOpts(rowAxis, masterAxis);
    masterAxis.setRectAxisParams(new RectAxisParams());
    LayoutOverlayParser.resetAxisOpts(row2Axis, masterAxis);

    // Only children of the axis opts elements are considered; within each, the first child whose
    // tag matches the settled type is parsed and the rest are ignored.
    Node node = elem.getFirstChild();
    while (node != null) {
      if (node instanceof Element) {
        Element nodeElem = (Element)node;
        String elemTag = nodeElem.getTagName();
        if (elemTag.equals("RowAxisOpts")) {
          Node node2 = nodeElem.getFirstChild();
          // Only the first matching axis opts element is used
          while (node2 != null) {
            if (node2 instanceof Element) {
              elemTag = ((Element)node2).getTagName();
              if (rowAxis.getType() == AbstractAxis.LINEAR &&
                  elemTag.equals("LinearOpts")) {
                LayoutOverlayParser.parseLinearAxisOpts(graph, (Element)node2, rowAxis, null);
                break;
              }
              else if (rowAxis.getType() == AbstractAxis.DISCRETE &&
                       elemTag.equals("DiscreteOpts")) {
                LayoutOverlayParser.parseDiscreteAxisOpts(graph, (Element)node2, rowAxis);
                break;
              }
              else if (rowAxis.getType() == AbstractAxis.LOG &&
                       elemTag.equals("LogOpts")) {
                LayoutOverlayParser.parseLogarithmicAxisOpts(graph, (Element)node2, rowAxis);
                break;
              }
              else if (rowAxis.getType() == AbstractAxis.TIME &&
                       elemTag.equals("TimeOpts")) {
                LayoutOverlayParser.parseTimeAxisOpts(graph, (Element)node2, rowAxis, null);
                break;
              }
              // Ignore left-over axis opts
            }
            node2 = node2.getNextSibling();
          }
        }
        else if (elemTag.equals("Row2AxisOpts")) {
          Node node2 = nodeElem.getFirstChild();
          // Only the first matching axis opts element is used
          while (node2 != null) {
            if (node2 instanceof Element) {
              elemTag = ((Element)node2).getTagName();
              if (row2Axis.getType() == AbstractAxis.LINEAR &&
                  elemTag.equals("LinearOpts")) {
                LayoutOverlayParser.parseLinearAxisOpts(graph, (Element)node2, row2Axis, null);
                break;
              }
              else if (row2Axis.getType() == AbstractAxis.DISCRETE &&
                  elemTag.equals("DiscreteOpts")) {
                LayoutOverlayParser.parseDiscreteAxisOpts(graph, (Element)node2, row2Axis);
                break;
              }
              else if (row2Axis.getType() == AbstractAxis.LOG &&
                  elemTag.equals("LogOpts")) {
                LayoutOverlayParser.parseLogarithmicAxisOpts(graph, (Element)node2, row2Axis);
                break;
              }
              else if (row2Axis.getType() == AbstractAxis.TIME &&
                  elemTag.equals("TimeOpts")) {
                LayoutOverlayParser.parseTimeAxisOpts(graph, (Element)node2, row2Axis, null);
                break;
              }
              // Ignore left-over axis opts
            }
            node2 = node2.getNextSibling();
          }
        }
        else if (elemTag.equals("ColumnAxisOpts")) {
          Node node2 = nodeElem.getFirstChild();
          // Only the first matching axis opts element is used
          while (node2 != null) {
            if (node2 instanceof Element) {
              elemTag = ((Element)node2).getTagName();
              if (columnAxis.getType() == AbstractAxis.LINEAR &&
                  elemTag.equals("LinearOpts")) {
                LayoutOverlayParser.parseLinearAxisOpts(graph, (Element)node2, columnAxis, null);
                break;
              }
              else if (columnAxis.getType() == AbstractAxis.DISCRETE &&
                       elemTag.equals("DiscreteOpts")) {
                LayoutOverlayParser.parseDiscreteAxisOpts(graph, (Element)node2, columnAxis);
                break;
              }
              else if (columnAxis.getType() == AbstractAxis.LOG &&
                       elemTag.equals("LogOpts")) {
                LayoutOverlayParser.parseLogarithmicAxisOpts(graph, (Element)node2, columnAxis);
                break;
              }
              else if (columnAxis.getType() == AbstractAxis.TIME &&
                       elemTag.equals("TimeOpts")) {
                LayoutOverlayParser.parseTimeAxisOpts(graph, (Element)node2, columnAxis, null);
                break;
              }
              // Ignore left-over axis opts
            }
            node2 = node2.getNextSibling();
          }
        }
        else if (elemTag.equals("Column2AxisOpts")) {
          Node node2 = nodeElem.getFirstChild();
          // Only the first matching axis opts element is used
          while (node2 != null) {
            if (node2 instanceof Element) {
              elemTag = ((Element)node2).getTagName();
              if (column2Axis.getType() == AbstractAxis.LINEAR &&
                  elemTag.equals("LinearOpts")) {
                LayoutOverlayParser.parseLinearAxisOpts(graph, (Element)node2, column2Axis, null);
                break;
              }
              else if (column2Axis.getType() == AbstractAxis.DISCRETE &&
                       elemTag.equals("DiscreteOpts")) {
                LayoutOverlayParser.parseDiscreteAxisOpts(graph, (Element)node2, column2Axis);
                break;
              }
              else if (column2Axis.getType() == AbstractAxis.LOG &&
                       elemTag.equals("LogOpts")) {
                LayoutOverlayParser.parseLogarithmicAxisOpts(graph, (Element)node2, column2Axis);
                break;
              }
              else if (column2Axis.getType() == AbstractAxis.TIME &&
                       elemTag.equals("TimeOpts")) {
                LayoutOverlayParser.parseTimeAxisOpts(graph, (Element)node2, column2Axis, null);
                break;
              }
              // Ignore left-over axis opts
            }
            node2 = node2.getNextSibling();
          }
        }
      }
      node = node.getNextSibling();
    }
  }

  /**
   * Parses the sort-order specification.
   * @param graph The graph being built.
   * @param elem The starting point in the DOM tree.
   * @param classVars The class variables.
   * @param roleMap The mapping of variable roles.
   * @return The sort order.
   */
  public static HashMap parseSortOrder(StatGraph graph, Element elem, String[] classVars,
          HashMap roleMap) {

    // No variables means no sort orders.
    if (classVars.length == 0)
      return null;

    // A Roles element replaces the supplied role map. Only roles whose text names one of the class
    // variables, case-insensitively, are kept, and role names are upper-cased.
    Element roleElem = StatGraph.getOptionAttrsElement(elem, "Roles");
    if (roleElem != null) {
      roleMap = new HashMap();

      String elemTag = "";
      Node child = null;
      Node node = roleElem.getFirstChild();
      while (node != null) {
        if (node instanceof Element) {
          Element thisElem = (Element)node;
          elemTag = thisElem.getTagName();
          if (elemTag.equals("Role")) {
            String role = thisElem.getAttribute("name");
            child = thisElem.getFirstChild();
            if (child != null) {
              String name = child.getNodeValue();
              for (int i = 0; i < classVars.length; i++) {
                if (name.equalsIgnoreCase(classVars[i])) {
                  // Stores the role text as written, not the matching class variable string.
                  roleMap.put(role.toUpperCase(), name);
                  break;
                }
              }
            }
          }
        }
        node = node.getNextSibling();
      }
    }

    if (roleMap == null)
      return null;

    HashMap sortMap = null;
    // CAS data gets a default sort order for every class variable
    if (graph.isCASData()) {
      sortMap = new HashMap();
      // Code 3 is CAS_ASCENDING, given to every class variable before any explicit SortOrder is
      // read.
      for (int i = 0; i < classVars.length; i++)
        sortMap.put(classVars[i], new Integer(3));
    }

    // SortOrder entries name a role. DATA, ASCENDINGFORMATTED and DESCENDINGFORMATTED map to 0, 1
    // and 2; other values leave any CAS default in place.
    Element sortElem = StatGraph.getOptionAttrsElement(elem, "SortOrders");
    if (sortElem != null) {

      if (sortMap == null)
        sortMap = new HashMap();

      String elemTag = "";
      Node child = null;
      Node node = sortElem.getFirstChild();
      while (node != null) {
        if (node instanceof Element) {
          Element thisElem = (Element)node;
          elemTag = thisElem.getTagName();
          if (elemTag.equals("SortOrder")) {
            String role = thisElem.getAttribute("name");
            child = thisElem.getFirstChild();
            if (child != null) {
              String sort = child.getNodeValue();
              Object var = roleMap.get(role.toUpperCase());
              if (var != null) {
                if (sort.equalsIgnoreCase("DATA"))
                  sortMap.put(var, new Integer(0));
                else if (sort.equalsIgnoreCase("ASCENDINGFORMATTED"))
                  sortMap.put(var, new Integer(1));
                else if (sort.equalsIgnoreCase("DESCENDINGFORMATTED"))
                  sortMap.put(var, new Integer(2));

              }
            }
          }
        }
        node = node.getNextSibling();
      }
    }

    // Null when there are neither CAS defaults nor a SortOrders element; keys are the variable
    // strings from the role map.
    return sortMap;
  }

  /**
   * True when either side has more than one class variable.
   */
  private static boolean isMDDataLattice(StringVariable[] rvv, StringVariable[] cvv) {
    if (rvv != null && rvv.length > 1)
      return true;
    if (cvv != null && cvv.length > 1)
      return true;

    return false;
  }

  /**
   * Inner axes of each column's grid axis, left to right, used to replace a named axis; each
   * column must already have a grid axis.
   */
  public static ArrayList getColumnAxes(TrellisPlot trellis, boolean primary) {
    ArrayList axes = new ArrayList();
    TrellisLayout layout = (TrellisLayout)trellis.getLayout();

    for (int i = 0; i < layout.getGridColumns(); i++) {
      VRectAxis a = ((BaseGridAxis)trellis.getColumnAxis(i, primary)).getAxis();
      axes.add(a);
    }

    return axes;
  }

  /**
   * Inner axes of each row's grid axis, top to bottom, for the same purpose.
   */
  public static ArrayList getRowAxes(TrellisPlot trellis, boolean primary) {
    ArrayList axes = new ArrayList();
    TrellisLayout layout = (TrellisLayout)trellis.getLayout();

    for (int i = 0; i < layout.getGridRows(); i++) {
      VRectAxis a = ((BaseGridAxis)trellis.getRowAxis(i, primary)).getAxis();
      axes.add(a);
    }

    return axes;
  }

  /**
   * Level count: the length of the variable's explicit level list if one exists. Otherwise unique
   * values minus any __ALL__ value and, when missing values are excluded, minus missing ones. E.g.
   * unique values A, B, missing and __ALL__ with missing excluded give 4 - 1 - 1 = 2.
   */
  public static int getNumLevels(StringVariable classVar, DataLatticeProperties pp) {
    if (pp.inLookup.containsKey(classVar)) {
      String[] cls = (String[])pp.inLookup.get(classVar);
      return cls.length;
    }

    int numLevels = classVar.getUniqueValueCount();

    // __ALL__ values and, unless included, missing values are not counted
    if ("__ALL__" != null || !pp.includeMissing) {
      // The literal test always holds, so every unique value is scanned.
      for (int j = 0; j < classVar.getUniqueValueCount(); j++) {
        try {
          // A missing value throws MissingValueException instead of returning a value, which is
          // how missing entries are counted.
          String val = classVar.uniqueValue.getValue(j);
          if ("__ALL__" != null && val != null && val.equals("__ALL__"))
            numLevels--;
        }
        catch (MissingValueException mve) {
          if (!pp.includeMissing)
            numLevels--;
        }
      }
    }

    return numLevels;
  }

  /**
   * Level count of a set of OLAP dimensions: the number of leaf nodes in the subtree the factory
   * builds over them.
   */
  public static int getNumLevels(OLAPVariableFactory fac, List dimensions) {
    DataTreeGroupNode tn = fac.createSubTree(dimensions);
    DefaultMutableTreeNode[] leafs = DataTreeUtil.createLeafNodeArray(tn);
    return leafs.length;
  }

  /**
   * Cells on one page, rows times columns, e.g. a 4 x 5 page gives 20; the other arguments do not
   * affect the result.
   */
  public static int getPanelCellCount(DataLatticeProperties pp,
                               int panelRows, int panelColumns,
                               int page, int totalCells) {

    return (panelRows * panelColumns);
  }


    /**
     * Fills one page of a lattice with at most one row and one column variable. It adds outside
     * headers and grid axes, fills the where expressions of every page, then parses one prototype
     * per non-empty cell with its headers, insets and strip labels, and finally adds side bars and
     * grid labels.
     */
    public static void repeatRowColumnStamps(StatGraph graph, Element elem,
                                             DataLatticeProperties pp,
                                             StringVariable rcv,
                                             StringVariable ccv,
                                             VRectAxis rowAxis,
                                             VRectAxis colAxis,
                                             VRectAxis row2Axis,
                                             VRectAxis col2Axis,
                                             TrellisPlot plot,
                                             int[] axisType,
                                             int[] axis2Type,
                                             DataModel model)
    {
        // Grid size here is the page size, while pp.maxNumRows and pp.maxNumCols are the full
        // level counts and pp.startRow and pp.startCol the page's offset.
        TrellisLayout tl = (TrellisLayout) plot.getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();

        if (pp.displayHeader && ! pp.insideHeader)
        {
            if (pp.extractHeaderName)
            {
                if (rcv != null)
                {
                    // Vertical extracted labels get surrounding spaces and horizontal ones do not;
                    // the level headers below do the opposite.
                    String labelText = pp.verticalRowHeaders
                                     ? " " + rcv.getLabel() + " "
                                     : rcv.getLabel();
                    double angle = pp.verticalRowHeaders ? 90 : 0;
                    Entry label;
                    // rowHeaders 0 puts the extracted label on both sides, 1 on the primary (left)
                    // header and 2 on the secondary (right) one.
                    switch (pp.rowHeaders)
                    {
                    case 0 :
                        label = createExtractedHeaderLabel(graph, pp, labelText, angle);
                        plot.addRowHeaderLabel(label);
                        label = createExtractedHeaderLabel(graph, pp, labelText, angle);
                        plot.addRow2HeaderLabel(label);
                        break;
                    case 1 :
                        label = createExtractedHeaderLabel(graph, pp, labelText, angle);
                        plot.addRowHeaderLabel(label);
                        break;
                    case 2 :
                        label = createExtractedHeaderLabel(graph, pp, labelText, angle);
                        plot.addRow2HeaderLabel(label);
                        break;
                    default :
                        break;
                    }
                }
                if (ccv != null)
                {
                    String labelText = " " + ccv.getLabel() + " ";
                    Entry label;            
                    // columnHeaders 0 puts the label on both sides, 3 on the primary (top) header
                    // and 4 on the secondary (bottom) one.
                    switch (pp.columnHeaders)
                    {
                    case 0 :
                        label = createExtractedHeaderLabel(graph, pp, labelText, 0);
                        plot.addColumnHeaderLabel(label);
                        label = createExtractedHeaderLabel(graph, pp, labelText, 0);
                        plot.addColumn2HeaderLabel(label);
                        break;
                    case 3 :
                        label = createExtractedHeaderLabel(graph, pp, labelText, 0);
                        plot.addColumnHeaderLabel(label);
                        break;
                    case 4 :
                        label = createExtractedHeaderLabel(graph, pp, labelText, 0);
                        plot.addColumn2HeaderLabel(label);
                        break;
                    default :
                        break;
                    }
                }
            }
            // The header for grid row r shows level r + startRow. Rows past the last level are
            // empty and get a blank header only when empty cells are shown.
            for(int row = 0; (row < rows) && (rcv != null); row++)
            {
                boolean isEmptyRow = (row + pp.startRow) >= pp.maxNumRows;
                // Empty rows get no headers unless empty cells are shown.
                if (pp.showEmptyCells || ! isEmptyRow)
                {            
                    // When the lattice starts at the bottom, grid rows are placed bottom up, e.g.
                    // with 3 rows, row 0 goes to position 2.
                    int theRow = pp.startAtTop ? row : (rows - 1) - row;
                    String header = isEmptyRow
                                  ? " "
                                  : buildHeaderLabel(rcv, row + pp.startRow, pp);
                    String headerText = pp.verticalRowHeaders
                                      ? header
                                      : " " + header + " ";
                    double angle = pp.verticalRowHeaders ? 90 : 0;
                    if (pp.rowHeaders == 1 ||
                        pp.rowHeaders == 0)
                    {
                        Entry entry = createSimpleEntry(graph, pp, headerText, angle);
                        plot.addRowHeader(theRow, entry);
                    }
                    if (pp.rowHeaders == 0 ||
                        pp.rowHeaders == 2)
                    {
                        Entry entry = createSimpleEntry(graph, pp, headerText, angle);
                        plot.addRowHeader2(theRow, entry);
                    }
                }
            }

            for(int col = 0; (col < cols) && (ccv != null); col++)
            {
                boolean isEmptyCol = (col + pp.startCol) >= pp.maxNumCols;
                // Empty columns get no headers unless empty cells are shown.
                if (pp.showEmptyCells || ! isEmptyCol)
                {
                    String header = isEmptyCol
                                  ? " "
                                  : buildHeaderLabel(ccv, col + pp.startCol, pp);
                    // columnHeaders 3 (top) or 0 (both) fill the primary column header; 4 or 0
                    // fill the secondary one.
                    if (pp.columnHeaders == 3 ||
                        pp.columnHeaders == 0)
                    {
                        JComponent entry = createEntry(graph, header, pp);
                        plot.addColumnHeader(col, entry);
                    }
                    if (pp.columnHeaders == 0 ||
                        pp.columnHeaders == 4)
                    {
                        JComponent entry = createEntry(graph, header, pp);
                        plot.addColumnHeader2(col, entry);
                    }
                }
            }
        }
        
        
        // Grid axes are added before any cell is parsed.
        setupGridAxes(graph, pp, plot, rows, cols);

        JComponent comp = null;
        // Exposes the class variables to the cell parser for this call; an entry is null when that
        // side has no variable.
        graph.whereVars = new StringVariable[] { rcv, ccv };
        int askedTotalCols = ((pp.maxNumCols + cols - 1) / cols) * cols;
        // With a multi page layout the trellis plots are treated
        // as one contiguous chunk of cells, from which slices are taken
        graph.allWhereExpressions = new String[pp.maxNumPages * rows * cols];
        // Each page's slice starts at pg*rows*cols and is ordered row-major or column-major; empty
        // cells leave null entries. E.g. on a 2 x 3 page in column-major order, cell (1,2) of page
        // 1 lands at 6 + 2*2 + 1 = 11.
        for (int pg = 0; pg < pp.maxNumPages; pg++)
        {
            int startRow = ((cols * pg) / askedTotalCols) * rows;
            int startCol = (cols * pg) % askedTotalCols;    		 
            for(int row = 0; row < rows; row++)
            {
                for(int col = 0; col < cols; col++)
                {
                    // Empty cells get no where expression.
                    boolean isEmptyCell = (row + startRow) >= pp.maxNumRows ||
                                          (col + startCol) >= pp.maxNumCols;
                    if (! isEmptyCell)
                    {
                        int idx = rows * cols * pg;
                        idx += pp.rowMajor ? (row * cols + col) : (col * rows + row);
                        graph.allWhereExpressions[idx] = 
                            buildWhereExpression(rcv, ccv, row + startRow, 
                                                 col + startCol, pp);
                    }
                }
            }
        }

        // Reset the min/max flag before the cells are parsed.
        if (! pp.multiDataModel)
        {
            // Cleared before the first cell and set true after each parsed cell. With several
            // models only those containing the class variables are touched.
            model.minMaxComputed = false;
        }
        else
        {    
            StringVariable[] classVars = new StringVariable[] { rcv, ccv };
            setMinMaxComputed(graph, classVars, false);
        }

        model.maxNumJitteredPoints = -1;
        // Axis labels are taken from the first parsed cell that provides them and reused for the
        // side bars.
        String[] xAxisLabel = null, yAxisLabel = null;
        String[] xAxisLabel2 = null, yAxisLabel2 = null;

        for(int row = 0; row < rows; row++)
        {
            int theRow = pp.startAtTop ? row : (rows - 1) - row;
            for(int col = 0; col < cols; col++)
            {
                // First check to see if this cell is empty
                boolean isEmptyCell = (row + pp.startRow) >= pp.maxNumRows ||
                                      (col + pp.startCol) >= pp.maxNumCols;
                // Inside headers are drawn on each cell, from the row value, the column value, or
                // both.
                if (pp.displayHeader && pp.insideHeader)
                {
                    // With both variables the column header goes in slot 1, after the row header
                    // in slot 0.
                    int colHeaderIdx = rcv != null && ccv != null ? 1 : 0;
                    if (pp.showEmptyCells || ! isEmptyCell)
                    {
                        // Collapsed headers join the row and column strings into one panel; a
                        // missing side leaves a one-string array.
                        if (pp.headerCollapse)
                        {
                            String[] headers;
                            if (rcv != null && ccv != null)
                            {
                                headers = new String[2];
                            }
                            else
                            {
                                headers = new String[1];
                            }
                            String s;
                            if (rcv != null)
                            {         // Row variable is included
                                s = isEmptyCell
                                  ? " "
                                  : buildHeaderLabel(rcv, row + pp.startRow, pp);
                                headers[0] = s; 
                            }
                            if (ccv != null)
                            {      // Column variable is included
                                s = isEmptyCell
                                  ? " "
                                  : buildHeaderLabel(ccv, col + pp.startCol, pp);
                                if (headers.length == 2)
                                {        // Both variables are included
                                    headers[1] = s;
                                }                            
                                else
                                {                        // Only column variable is included
                                    headers[0] = s;
                                }
                            }
                            plot.addCellHeader(theRow, col, 0, 
                                               buildCollapsedHeader(graph, headers, pp));
                        }
                        else
                        {    
                            String header;
                            if (rcv != null)
                            {
                                header = isEmptyCell
                                       ? " "
                                       : buildHeaderLabel(rcv, row + pp.startRow, pp);
                                JComponent entry = createEntry(graph, header, pp);
                                plot.addCellHeader(theRow, col, 0, entry);
                            }
                            if (ccv != null)
                            {
                                header = isEmptyCell
                                       ? " "
                                       : buildHeaderLabel(ccv, col + pp.startCol, pp);
                                JComponent entry = createEntry(graph, header, pp);
                                plot.addCellHeader(theRow, col, colHeaderIdx, entry);
                            }
                        }
                    }
                }

                if (! isEmptyCell)
                {                
                    // The cell's where expression is set only while its prototype is parsed and
                    // its insets added, then cleared, so later parsing does not inherit it.
                    graph.whereExpression = 
                        buildWhereExpression(rcv, ccv, row + pp.startRow, 
                                             col + pp.startCol, pp);
                    comp = StatGraph.parseComponent(graph, elem, plot, axisType, axis2Type);
                    if (! pp.multiDataModel)
                    {    
                        model.minMaxComputed = true;      
                    }
                    else
                    {
                        StringVariable[] classVars = new StringVariable[] { rcv, ccv };
                        setMinMaxComputed(graph, classVars, true);
                    }

                    if (xAxisLabel == null)
                    {
                        xAxisLabel = getAxisLabel(comp, (byte) 1, true);
                    }
                    if (yAxisLabel == null)
                    {
                        yAxisLabel = getAxisLabel(comp, (byte) 2, true,
                                                  rowAxis.isDisplayStackedLabels());
                    }
                
                    if (xAxisLabel2 == null)
                    {
                        xAxisLabel2 = getAxisLabel(comp, (byte) 1, false);
                    }
                    if (yAxisLabel2 == null)
                    {
                        yAxisLabel2 = getAxisLabel(comp, (byte) 2, false,
                                                   row2Axis.isDisplayStackedLabels());
                    }
                
                    // An axis that no overlay in this cell uses is marked secondary; the flag is
                    // only ever set here, so a single such cell is enough.
                    if (! hasOverlayOnAxis(comp, (byte) 1, true))
                    {
                        colAxis.setSecondary(true);
                    }
                    if (! hasOverlayOnAxis(comp, (byte) 1, false))
                    {
                        col2Axis.setSecondary(true);
                    }
                    if (! hasOverlayOnAxis(comp, (byte) 2, true))
                    {
                        rowAxis.setSecondary(true);
                    }
                    if (! hasOverlayOnAxis(comp, (byte) 2, false))
                    {
                        row2Axis.setSecondary(true);
                    }
    
                    // Insets
                    if (pp.iArgs != null && pp.iArgs.numEntryColumns > 0)
                    {
                        // Matched insets take the first inset values of rows passing this cell's
                        // where expression. Otherwise the cell's position in the full lattice is
                        // the observation index, e.g. column 2 of row 1 in a 4-column lattice is
                        // observation 2 + 4*1 = 6.
                        if (pp.iArgs.matchMerged == true)
                        {
                            StringVariable[] cv = null;
                            if (rcv != null && ccv != null)
                            {
                                cv = new StringVariable[] { rcv, ccv };
                            }
                            else if (rcv != null)
                            {
                                cv = new StringVariable[] { rcv };
                            }
                            else
                            {
                                cv = new StringVariable[] { ccv };
                            }
                            String[] entries = getFirstEntriesAt(cv, graph.whereExpression,
                                                                 pp.iArgs);
                            pp.iArgs.addInset(graph, entries, comp, 
                                              pp.iArgs.showLabels, 
                                              pp.iArgs.separator);
                        }
                        else
                        {
                            int obsIndex = col + pp.startCol + 
                                           (pp.maxNumCols * (row + pp.startRow));
                            pp.iArgs.addInset(graph, obsIndex, comp, 
                                              pp.iArgs.showLabels, 
                                              pp.iArgs.separator);
                        }
                    }
                    graph.whereExpression = null;
    
                    // Strip labels use the same observation index as list insets and go into
                    // header slot 0 of the cell.
                    if (pp.sArgs != null)
                    {
                        int obsIndex = col + pp.startCol + 
                                       (pp.maxNumCols * (row + pp.startRow));
                        StripLabel sl = pp.sArgs.createStripLabel(obsIndex);
                        plot.addCellHeader(theRow, col, 0, sl);
                    }
    
                    plot.addCellItem(theRow, col, comp);
                }
                else
                {
                    // Simply assign a stub component
                    if (pp.showEmptyCells)
                    {
                        // The stub is a bordered empty Entry in the header border color.
                        Entry stubCell = new Entry();
                        stubCell.setBorder(new StyledLineBorder(
                                               pp.headerBorderStyle.getColor()));
                        plot.addCellItem(theRow, col, stubCell);
                    }
                }
            }
        }
        
        // Without empty cells the side bars see only the occupied part of the page, e.g. 5 column
        // levels, a page 3 wide starting at column 3 give min(5 - 3, 3) = 2 columns.
        int numRows = pp.showEmptyCells ? rows : Math.min(pp.maxNumRows - pp.startRow, rows);
        int numCols = pp.showEmptyCells ? cols : Math.min(pp.maxNumCols - pp.startCol, cols);
        setupAxisLabelSideBars(graph, plot, pp, rowAxis, colAxis, row2Axis, col2Axis, 
                               numRows, numCols,
                               xAxisLabel, yAxisLabel, xAxisLabel2, yAxisLabel2);
            
        setupGridLabelEntry(graph, plot, rowAxis, colAxis, row2Axis, col2Axis);
        
        // Shared graph state is cleared and the insets dropped so neither carries over to the next
        // layout.
        graph.whereVars = null;
        graph.allWhereExpressions = null;
        pp.iArgs = null;
    }

    /**
     * Fills a page for several row and/or column class variables, combined into compound headers.
     * Levels are numbered with the first array entry varying fastest, as getIndex computes.
     */
    public static void
        repeatRowColumnStamps(StatGraph graph, Element elem,
                              DataLatticeProperties pp,
                              StringVariable[] rowVars, 
                              StringVariable[] colVars,
                              VRectAxis rowAxis,
                              VRectAxis colAxis,
                              VRectAxis row2Axis,
                              VRectAxis col2Axis,
                              TrellisPlot plot, 
                              int[] axisType, int[] axis2Type, 
                              DataModel model)
    {
        TrellisLayout tl = (TrellisLayout) plot.getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();

        setupGridAxes(graph, pp, plot, rows, cols);

        JComponent comp = null;

        int rvLen = (rowVars == null) ? 0 : rowVars.length;
        int cvLen = (colVars == null) ? 0 : colVars.length;
        // whereVars lists the row variables first, then the column variables.
        graph.whereVars = new StringVectorVariable[rvLen + cvLen];
        for(int i = 0; i < rvLen; i++)
        {
            graph.whereVars[i] = rowVars[i];
        }
        for(int i = 0; i < cvLen; i++)
        {
            graph.whereVars[i + rvLen] = colVars[i];
        }

        // With a multi page layout the trellis plots are treated
        // as one contiguous chunk of cells, from which slices are taken
        int askedTotalCols = ((pp.maxNumCols + cols - 1) / cols) * cols;
        // Where expressions for every page use the same slicing as the single-variable form, with
        // clauses for every variable of each side.
        graph.allWhereExpressions = new String[pp.maxNumPages * rows*cols];
        for (int pg = 0; pg < pp.maxNumPages; pg++)
        {    
            int startRow = ((cols * pg) / askedTotalCols) * rows;
            int startCol = (cols * pg) % askedTotalCols;    		 
            for(int row = 0; row < rows; row++)
            {
                for(int col = 0; col < cols; col++)
                {
                    boolean isEmptyCell = (row + startRow) >= pp.maxNumRows ||
                                          (col + startCol) >= pp.maxNumCols;
                    if (! isEmptyCell)
                    {
                        int idx = rows * cols * pg;
                        idx += pp.rowMajor ? (row * cols + col) : (col * rows + row);
                        graph.allWhereExpressions[idx] = 
                            buildWhereExpression(rowVars, colVars, row + startRow, 
                                                 col + startCol, pp);
                    }
                }
            }
        }

        // Only this model's flags are reset before the cells are parsed.
        model.minMaxComputed = false;
        model.maxNumJitteredPoints = -1;
        String[] xAxisLabel = null, yAxisLabel = null;
        String[] xAxisLabel2 = null, yAxisLabel2 = null;

        for(int row = 0; row < rows; row++)
        {
            int theRow = pp.startAtTop ? row : (rows - 1) - row;
            for(int col = 0; col < cols; col++)
            {
                // Empty cells get no where expression and no parsed component.
                boolean isEmptyCell = (row + pp.startRow) >= pp.maxNumRows ||
                                      (col + pp.startCol) >= pp.maxNumCols;
                if (! isEmptyCell)
                {        
                    graph.whereExpression = 
                        buildWhereExpression(rowVars, colVars, row + pp.startRow, 
                                             col + pp.startCol, pp);
                    comp = StatGraph.parseComponent(graph, elem, plot, axisType, axis2Type);
                    // Cells under compound headers have their wall edges turned off.
                    if (comp instanceof BaseOverlayContainer)
                    {
                        BaseOverlayContainer oc = (BaseOverlayContainer) comp;
                        oc.getComposite().getWall().setEdgeOn(false);
                    }
                    model.minMaxComputed = true;
                    graph.whereExpression = null;

                    if (xAxisLabel == null)
                    {
                        xAxisLabel = getAxisLabel(comp, (byte) 1, true);
                    }
                    if (yAxisLabel == null)
                    {
                        yAxisLabel = getAxisLabel(comp, (byte) 2, true,
                                                  rowAxis.isDisplayStackedLabels());
                    }
                
                    if (xAxisLabel2 == null)
                    {
                        xAxisLabel2 = getAxisLabel(comp, (byte) 1, false);
                    }
                    if (yAxisLabel2 == null)
                    {
                        yAxisLabel2 = getAxisLabel(comp, (byte) 2, false,
                                                   row2Axis.isDisplayStackedLabels());
                    }
                
                    if (! hasOverlayOnAxis(comp, (byte) 1, true))
                    {
                        colAxis.setSecondary(true);
                    }
                    if (! hasOverlayOnAxis(comp, (byte) 1, false))
                    {
                        col2Axis.setSecondary(true);
                    }
                    if (! hasOverlayOnAxis(comp, (byte) 2, true))
                    {
                        rowAxis.setSecondary(true);
                    }
                    if (! hasOverlayOnAxis(comp, (byte) 2, false))
                    {
                        row2Axis.setSecondary(true);
                    }

                    // Insets
                    if (pp.iArgs != null && pp.iArgs.numEntryColumns > 0)
                    {
                        int obsIndex = col + pp.startCol + 
                                       (pp.maxNumCols * (row + pp.startRow));
                        pp.iArgs.addInset(graph, obsIndex, comp, pp.iArgs.showLabels, 
                                          pp.iArgs.separator);
                    }

                    if (pp.sArgs != null)
                    {
                        int obsIndex = col + pp.startCol + 
                                       (pp.maxNumCols * (row + pp.startRow));
                        StripLabel sl = pp.sArgs.createStripLabel(obsIndex);
                        plot.addCellHeader(theRow, col, 0, sl);
                    }
                    // Reference-line curve labels are kept only on the outer grid row or column
                    // they sit next to, judged by the unflipped row and column numbers.
                    hideCurveLabels(comp, row == 0, row == (rows - 1),
                                     col == 0, col == (cols - 1));
                    plot.addCellItem(theRow, col, comp);
                }
                else
                {
                    // Simply assign a stub component
                    if (pp.showEmptyCells)
                    {
                        Entry stubCell = new Entry();
                        stubCell.setBorder(new StyledLineBorder(
                                               pp.headerBorderStyle.getColor()));
                        plot.addCellItem(theRow, col, stubCell);
                    }
                }
            }
        }

        // Spans of the compound levels: level 0 spans 1 and each next level spans the product of
        // the earlier level counts, e.g. counts 3 and 2 give spans 1 and 3.
        if (rowVars != null)
        {
            plot.createRowCompoundHeader();
            int[] rspan = new int[rowVars.length];
            rspan[0] = 1;
            int lastLevels = getNumLevels(rowVars[0], pp);
            for (int i = 1; i < rspan.length; i++)
            {
                rspan[i] = lastLevels;
                lastLevels *= getNumLevels(rowVars[i], pp);
            }
            plot.getRowCompoundHeader().setSpans(rspan);
            plot.getRowCompoundHeader().setBackground(pp.headerFillStyle.getColor());
        }
        if (colVars != null)
        {
            plot.createColumnCompoundHeader();
            int[] cspan = new int[colVars.length];
            cspan[0] = 1;
            int lastLevels = getNumLevels(colVars[0], pp);
            for (int i = 1; i < cspan.length; i++)
            {
                cspan[i] = lastLevels;
                lastLevels *= getNumLevels(colVars[i], pp);
            }
            plot.getColumnCompoundHeader().setSpans(cspan);
            plot.getColumnCompoundHeader().setBackground(pp.headerFillStyle.getColor());
        }
        if (rowVars != null)
        {
            // Extracted labels name each row variable on the header side chosen by rowHeaders.
            if (pp.extractHeaderName)
            {
                for (int i = 0; i < rowVars.length; i++)
                {
                    String labelText = " " + rowVars[i].getLabel() + " ";
                    Entry label;
                    switch (pp.rowHeaders)
                    {
                    case 0 :
                        label = createExtractedHeaderLabel(graph, pp, labelText, 0);
                        plot.addRowCompoundHeaderLabel(i, label);
                        label = createExtractedHeaderLabel(graph, pp, labelText, 0);
                        plot.addRow2CompoundHeaderLabel(i, label);
                        break;
                    case 1 :
                        label = createExtractedHeaderLabel(graph, pp, labelText, 0);
                        plot.addRowCompoundHeaderLabel(i, label);
                        break;
                    case 2 :
                        label = createExtractedHeaderLabel(graph, pp, labelText, 0);
                        plot.addRow2CompoundHeaderLabel(i, label);
                        break;
                    default :
                        break;
                    }
                }
            }
            // A level's header is added at every row position divisible by its span, e.g. span 3
            // adds headers at rows 0, 3 and 6.
            for(int row = 0; row < rows; row++)
            {
                boolean isEmptyRow = (row + pp.startRow) >= pp.maxNumRows;
                // Empty rows get no headers unless empty cells are shown.
                if (pp.showEmptyCells || ! isEmptyRow)
                {
                    int theRow = pp.startAtTop ? row : (rows - 1) - row;
                    for(int j = 0; j < rowVars.length; j++)
                    {
                        int span = plot.getRowCompoundHeader().
                                   getHeader(j).getSpan();
                        if ((theRow % span) == 0)
                        {
                            int idx = getIndex(rowVars, j, theRow, pp);
                            String header = isEmptyRow
                                          ? " "
                                          : buildHeaderLabel(rowVars[j], idx, pp);
                            double angle =
                                pp.verticalRowHeaders ? 90 : 0;
                            String headerText = pp.verticalRowHeaders
                                              ? header
                                              : " " + header + " ";
                            if (pp.rowHeaders == 1 ||
                                pp.rowHeaders == 0)
                            {
                                Entry entry = createSimpleEntry(graph, pp, headerText,
                                                                angle);
                                plot.addRowCompoundHeader(j, entry);
                            }
                            if (pp.rowHeaders == 0 ||
                                pp.rowHeaders == 2)
                            {
                                Entry entry = createSimpleEntry(graph, pp, headerText, 
                                                                angle);
                                plot.addRow2CompoundHeader(j, entry);
                            }
                        }
                    }
                }
            }
        }
        // Column compound headers follow the same span rule, using the column number directly.
        if (colVars != null)
        {
            if (pp.extractHeaderName)
            {
                for (int i = 0; i < colVars.length; i++)
                {
                    Entry label;
                    switch (pp.columnHeaders)
                    {
                    case 0 :
                        label = createExtractedHeaderLabel(graph, pp, 
                                                           " " + colVars[i].getLabel() + " ", 0);
                        plot.addColumnCompoundHeaderLabel(i, label);
                        label = createExtractedHeaderLabel(graph, pp, 
                                                           " " + colVars[i].getLabel() + " ", 0);
                        plot.addColumn2CompoundHeaderLabel(i, label);
                        break;
                    case 3 :
                        label = createExtractedHeaderLabel(graph, pp, 
                                                           " " + colVars[i].getLabel() + " ", 0);
                        plot.addColumnCompoundHeaderLabel(i, label);
                        break;
                    case 4 :
                        label = createExtractedHeaderLabel(graph, pp, 
                                                           " " + colVars[i].getLabel() + " ", 0);
                        plot.addColumn2CompoundHeaderLabel(i, label);
                        break;
                    default :
                        break;
                    }
                }
            }
            for(int col = 0; col < cols; col++)
            {
                boolean isEmptyCol = (col + pp.startCol) >= pp.maxNumCols;
                // Empty columns get no headers unless empty cells are shown.
                if (pp.showEmptyCells || ! isEmptyCol)
                {
                    for(int j = 0; j < colVars.length; j++)
                    {
                        int span = plot.getColumnCompoundHeader().getHeader(j).getSpan();
                        if ((col % span) == 0)
                        {
                            int idx = getIndex(colVars, j, col, pp);
                            String header = isEmptyCol
                                          ? " "
                                          : buildHeaderLabel(colVars[j], idx, pp);
                            if (pp.columnHeaders == 3 ||
                                pp.columnHeaders == 0)
                            {
                                JComponent entry = createEntry(graph, header, pp);
                                plot.addColumnCompoundHeader(j, entry);
                            }
                            if (pp.columnHeaders == 0 ||
                                pp.columnHeaders == 4)
                            {
                                JComponent entry = createEntry(graph, header, pp);
                                plot.addColumn2CompoundHeader(j, entry);
                            }
                        }
                    }
                }
            }
        }
        
        int numRows = pp.showEmptyCells ? rows : Math.min(pp.maxNumRows - pp.startRow, rows);
        int numCols = pp.showEmptyCells ? cols : Math.min(pp.maxNumCols - pp.startCol, cols);
        setupAxisLabelSideBars(graph, plot, pp, rowAxis, colAxis, row2Axis, col2Axis, 
                               numRows, numCols,
                               xAxisLabel, yAxisLabel, xAxisLabel2, yAxisLabel2);

        graph.whereVars = null;
        graph.allWhereExpressions = null;
        pp.iArgs = null;
    }


    
    /**
     * OLAP form: cell levels come from the leaf nodes of factory subtrees over the row and column
     * dimensions instead of class variable values, and headers become OLAP header trees, extended
     * by the model's category variable when it has one.
     */
    public static void repeatOLAPRowColumnStamps(StatGraph graph, Element elem, DataLatticeProperties pp, StringVariable[] rowVars, StringVariable[] colVars, VRectAxis rowAxis, VRectAxis colAxis, VRectAxis row2Axis, VRectAxis col2Axis, TrellisPlot plot, int axisType[], int axis2Type[], DataModel model) {

        TrellisLayout tl = (TrellisLayout) plot.getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();
        OLAPVariableFactory fac = model.getOLAPVarFactory();

        ArrayList rowDimNames = null;
        ArrayList colDimNames = null;
        if (rowVars != null)
        {
            rowDimNames = new ArrayList();
            // Dimension names come from each level variable's column name.
            for (int i=0; i<rowVars.length; i++)
                rowDimNames.add(rowVars[i].getColumnName());
        }
        if (colVars != null)
        {
            colDimNames = new ArrayList();
            for (int i=0; i<colVars.length; i++)
                colDimNames.add(colVars[i].getColumnName());
        }

        // set up grid axis properties
        LayoutDataLatticeParser.setupGridAxes(graph, pp, plot, rows, cols);

        JComponent comp = null;

        int rvLen = (rowVars == null) ? 0 : rowVars.length;
        int cvLen = (colVars == null) ? 0 : colVars.length;
        graph.whereVars = new StringVariable[rvLen+cvLen];
        for (int i=0; i<rvLen; i++)
            graph.whereVars[i] = rowVars[i];
        for (int i=0; i<cvLen; i++)
            graph.whereVars[i+rvLen] = colVars[i];

        DefaultMutableTreeNode[] rl = null;
        DefaultMutableTreeNode[] cl = null;
        // Leaf arrays index the levels: row leaf i supplies the where expression of lattice row i.
        if (rowDimNames != null) {
            rl = DataTreeUtil.createLeafNodeArray(fac.createSubTree(rowDimNames));
        }
        if (colDimNames != null) {
            cl = DataTreeUtil.createLeafNodeArray(fac.createSubTree(colDimNames));
        }

        // Pre-compute all where expressions in advance, before doing any parsing.
        // In the col-major layout, we do some math to figure out where they
        // should fill in the final where array.
        int askedTotalCols = ((pp.maxNumCols + cols - 1)/ cols) * cols;
        graph.allWhereExpressions = new String[pp.maxNumPages * rows * cols];
        for (int pg=0; pg<pp.maxNumPages; pg++) {
            int startRow = ((cols * pg) / askedTotalCols) * rows;
            int startCol = (cols * pg) % askedTotalCols;
            for (int row=0; row<rows; row++) {
                for (int col=0; col<cols; col++) {
                    boolean isEmptyCell = ((row+startRow >= pp.maxNumRows) ||
                                           (col+startCol >= pp.maxNumCols));
                    if (!isEmptyCell) {
                        int idx = rows*cols*pg;
                        idx += pp.rowMajor ? (row*cols)+col : (col*rows)+row;
                        graph.allWhereExpressions[idx] =
                            buildWhereExpression(rl, cl, row+startRow, col+startCol, pp);
                    }
                }
            }
        }

        // parse the grid cell components and add them to the plot
        Component theCellItem = null;
        model.minMaxComputed = false;
        model.maxNumJitteredPoints = -1;
        String xAxisLabel[] = null;
        String yAxisLabel[] = null;
        String xAxisLabel2[] = null;
        String yAxisLabel2[] = null;
        for (int row=0; row<rows; row++) {
            
            // reverse order since 0,0 is last row first column
            int theRow = pp.startAtTop ? row : (rows - 1 - row);

            for (int col=0; col<cols; col++) {

                boolean isEmptyCell = ((row+pp.startRow >= pp.maxNumRows) ||
                                       (col+pp.startCol >= pp.maxNumCols));

                // Empty cells get a stub only when shown; in both cases nothing is parsed for
                // them.
                if (isEmptyCell && pp.showEmptyCells) {
                    Entry stubCell = new Entry();
                    stubCell.setBorder(new StyledLineBorder(pp.headerBorderStyle.getColor()));
                    plot.addCellItem(theRow, col, stubCell);
                    continue;
                }
                if (isEmptyCell)
                    continue;

                graph.whereExpression = buildWhereExpression(rl, cl, row+pp.startRow, col+pp.startCol, pp);

                comp = StatGraph.parseComponent(graph, elem, plot, axisType, axis2Type);

                if (comp instanceof BaseOverlayContainer) {
                    BaseOverlayContainer oc = (BaseOverlayContainer)comp;
                    oc.getComposite().getWall().setEdgeOn(false);
                }

                model.minMaxComputed = true;
                graph.whereExpression = null;

                if (xAxisLabel == null)
                    xAxisLabel = LayoutDataLatticeParser.getAxisLabel(comp, (byte) 1, true);
                if (yAxisLabel == null)
                    yAxisLabel = LayoutDataLatticeParser.getAxisLabel(comp, (byte) 2, true, rowAxis.isDisplayStackedLabels());
                if (xAxisLabel2 == null)
                    xAxisLabel2 = LayoutDataLatticeParser.getAxisLabel(comp, (byte) 1, false);
                if (yAxisLabel2 == null)
                    yAxisLabel2 = LayoutDataLatticeParser.getAxisLabel(comp, (byte) 2, false, row2Axis.isDisplayStackedLabels());

                // mark axes as secondary when the cell has no overlay on them
                if (!hasOverlayOnAxis(comp, (byte) 1, true))
                    colAxis.setSecondary(true);
                if (!hasOverlayOnAxis(comp, (byte) 1, false))
                    col2Axis.setSecondary(true);
                if (!hasOverlayOnAxis(comp, (byte) 2, true))
                    rowAxis.setSecondary(true);
                if (!hasOverlayOnAxis(comp, (byte) 2, false))
                    row2Axis.setSecondary(true);

                // process stripLabels and insets if present
                if (pp.iArgs != null && pp.iArgs.numEntryColumns > 0) {
                    int obsIndex = col+pp.startCol+pp.maxNumCols*(row+pp.startRow);
                    pp.iArgs.addInset(graph, obsIndex, comp, pp.iArgs.showLabels, pp.iArgs.separator);
                }
                if (pp.sArgs != null) {
                    int obsIndex = col+pp.startCol+pp.maxNumCols*(row+pp.startRow);
                    StripLabel sl = pp.sArgs.createStripLabel(obsIndex);
                    plot.addCellHeader(theRow, col, 0, sl);
                }

                hideCurveLabels(comp, (row == 0), (row == rows-1),
                    (col == 0), (col == cols-1));

                plot.addCellItem(theRow, col, comp);
                // The last parsed cell is kept for the waterfall category added to the column
                // tree.
                theCellItem = comp;
            }
        }

        // The first OLAP model decides whether a category variable extends the headers.
        DataModel olapModel = (DataModel) graph.olapData.get(0);

        plot.createRowOLAPHeader();
        plot.createColumnOLAPHeader();

        // create OLAP row header tree
        if (rowVars != null || olapModel.yCategoryVar != null) {
            // Header levels and leaves come from the dimensions alone, before any category
            // variable is appended; deeper tree levels are styled like axis labels by
            // createSimpleEntries.
            if (rowDimNames != null) {
                DataTreeGroupNode tree = fac.createSubTree(rowDimNames);
                DefaultMutableTreeNode[] leafs = DataTreeUtil.createLeafNodeArray(tree);
                int lev = ((DataTreeInfo)tree.getValue()).getGroupVariableCount();
                plot.setRowOLAPHeaderLevels(lev, true);
                plot.setRowOLAPHeaderLeafs(leafs, true);
            }

            // The category variable becomes the last header level, in place of the row axis ticks,
            // labels and title.
            if (olapModel.yCategoryVar != null) {
                if (rowDimNames == null)
                    rowDimNames = new ArrayList();
                rowDimNames.add(olapModel.yCategoryVar);
                rowAxis.getAxisStyle().setMajorTickMarksOn(false);
                rowAxis.getAxisStyle().setLabelsOn(false);
                rowAxis.getAxisStyle().setTitleOn(false);    
                pp.rowAxisAltDisplay = "none";
            }

            // The title joins the hierarchy labels with slashes, e.g. two dimensions give "Year /
            // Quarter".
            StringBuffer sb = new StringBuffer();
            for (int i=0; i<rowDimNames.size(); i++) {
                String lab = fac.getHierachyLabel((String)rowDimNames.get(i));
                sb = sb.append(lab);
                if (i < rowDimNames.size()-1)
                    sb = sb.append(" / ");
            }
            if (sb.length() > 0) {
                Entry e = createExtractedHeaderLabel(graph, pp, " "+sb.toString()+" ", 90);
                plot.addRowOLAPHeaderTitle(e, true);
            }

            DataTreeGroupNode tree = fac.createSubTree(rowDimNames);
            double theta = pp.verticalRowHeaders ? 90 : 0;
            LayoutDataLatticeParser.createSimpleEntries(graph, plot, pp, tree, theta, plot.getRowOLAPHeaderLevels(true), rowAxis);
            plot.setRowOLAPHeaderTree(tree, true);
            plot.setRowOLAPHeaderBackground(pp.headerFillStyle.getColor());
        }

        // create OLAP column header tree
        if (colVars != null || olapModel.xCategoryVar != null) {

            DefaultMutableTreeNode[] headerLeafs = null;

            // Column leaves and level count come from the dimensions before the category variable
            // is added.
            if (colDimNames != null) {
                DataTreeGroupNode tree = fac.createSubTree(colDimNames);
                headerLeafs = DataTreeUtil.createLeafNodeArray(tree);
                plot.setColumnOLAPHeaderLeafs(headerLeafs, true);
                int lev = ((DataTreeInfo)tree.getValue()).getGroupVariableCount();
                plot.setColumnOLAPHeaderLevels(lev, true);
            }

            if (olapModel.xCategoryVar != null) {
                if (colDimNames == null)
                    colDimNames = new ArrayList();
                colDimNames.add(olapModel.xCategoryVar);
                colAxis.getAxisStyle().setMajorTickMarksOn(false);
                colAxis.getAxisStyle().setLabelsOn(false);
                colAxis.getAxisStyle().setTitleOn(false);    
                pp.colAxisAltDisplay = "none";
            }

            StringBuffer sb = new StringBuffer();
            for (int i=0; i<colDimNames.size(); i++) {
                String lab = fac.getHierachyLabel((String)colDimNames.get(i));
                sb = sb.append(lab);
                if (i < colDimNames.size()-1)
                    sb = sb.append(" / ");
            }
            if (sb.length() > 0) {
                Entry e = createExtractedHeaderLabel(graph, pp, " "+sb.toString()+" ", 0);
                plot.addColumnOLAPHeaderTitle(e, true);
            }

            DataTreeGroupNode tree = fac.createSubTree(colDimNames);

            // For the waterfall plot, add an extra OLAP category label
            // for the final category in the plot
            if (theCellItem != null && theCellItem instanceof BaseOverlayContainer)
                WaterfallChartOverlay.addFinalCategoryToTree(tree, headerLeafs,
                    (BaseOverlayContainer) theCellItem);

            LayoutDataLatticeParser.createSimpleEntries(graph, plot, pp, tree, 0, plot.getColumnOLAPHeaderLevels(true), colAxis);

            plot.setColumnOLAPHeaderTree(tree, true);
            plot.setColumnOLAPHeaderBackground(pp.headerFillStyle.getColor());
        }

        // setup the axis labels/titles on the side bars
        int numRows = pp.showEmptyCells ? rows : Math.min(pp.maxNumRows-pp.startRow,rows);
        int numCols = pp.showEmptyCells ? cols : Math.min(pp.maxNumCols-pp.startCol,cols);

        LayoutDataLatticeParser.setupAxisLabelSideBars(graph, plot, pp, rowAxis, colAxis, row2Axis, col2Axis, numRows, numCols, xAxisLabel, yAxisLabel, xAxisLabel2, yAxisLabel2);

        graph.whereVars = null;
        graph.allWhereExpressions = null;
        pp.iArgs = null;
    }

    /**
     * Packs several header strings into one vertical panel, breakCount strings per line joined by
     * the separator. E.g. A, B, C with split count 2 give lines "A, B" and "C"; a count below 1 or
     * above the number of strings puts all on one line.
     */
    static JComponent buildCollapsedHeader(StatGraph graph, String[] headers, DataLatticeProperties pp)
    {
        int breakCount = pp.headerSplitCount;
        if (breakCount < 1 || breakCount > headers.length)
          breakCount = headers.length;

        JPanel grid = new JPanel();
        grid.setLayout(new BoxLayout(grid, BoxLayout.Y_AXIS));

        // The panel is painted only when its fill is not fully transparent.
        if (pp.headerFillStyle.getTransparency() < 1.0) {
            grid.setOpaque(true);
            grid.setBackground(pp.headerFillStyle.getColor());
        }
        else
            grid.setOpaque(false);

        if (pp.headerBorder) {
            Color bc = pp.headerBorderStyle.getColor();
            int bp = pp.headerBorderStyle.getLinePattern();
            int bt = pp.headerBorderStyle.getWidth();
            grid.setBorder(new StyledLineBorder(bc, bp, bt));
        }

        StringBuffer sb = new StringBuffer();
        for (int i=1; i<=headers.length; i++) {
            // With missing values excluded, empty header strings are skipped.
            if (!pp.includeMissing && headers[i-1].length() == 0)
              continue;
            sb = sb.append(headers[i-1]);
            if (i % breakCount == 0 || i == headers.length) {
                Entry e = new Entry(sb.toString());
                e.setForeground(pp.headerLabelStyle.getColor());
                e.setFont(pp.headerLabelStyle.getFont());
                e.setTextAntiAliased(graph.axisAntialiased);
                grid.add(e);
                sb.setLength(0);
            } 
            else if (i < headers.length)
              sb = sb.append(pp.headerSeparator);
        }
        return grid;
    }


 
	/**
	 * Fills one page of a data panel. Cells walk cellIndexMap, the list of kept class-level
	 * combinations; each cell gets headers from buildHeaderLabel, the where expression of its
	 * combination and the parsed prototype. A packed, short last page spreads its gaps over the
	 * rows it uses.
	 */
	static void repeatCellStamps (StatGraph graph, Element layoutElement,
			                      DataLatticeProperties pp,
			                      StringVariable[] classVars,
			                      VRectAxis rowAxis, VRectAxis colAxis,
			                      VRectAxis row2Axis, VRectAxis col2Axis,
	                              TrellisPlot grid, int currentPage, 
	                              int[] axisType, int[] axis2Type,
	                              int[] cellIndexMap, DataModel dataModel){ 
		TrellisLayout layout = (TrellisLayout)grid.getLayout();	

		int rows = layout.getGridRows();
		int cols = layout.getGridColumns();	
		// The product of level counts is computed but then replaced by the kept cell count; levels
		// is what locate needs.
		int totalLevels = 1;
		int[] levels = new int[classVars.length];
		for (int i = 0; i < classVars.length; i++) {
			levels[i] = getNumLevels(classVars[i], pp);
			totalLevels *= levels[i];
		}
		totalLevels = cellIndexMap.length;
		
		// Grid axes are shared only when there is no 3D prototype.
		if (pp.sharedAxes)
			LayoutDataLatticeParser.setupGridAxes(graph, pp, grid, rows, cols);
		
		JComponent cell = null;	
		String[] xAxisLabel = null ;
		String[] yAxisLabel = null ;
		String[] xAxisLabel2 = null ;
		String[] yAxisLabel2 = null ;
	    
	    // The panel's class variables are exposed to the cell parser for this call.
	    graph.whereVars = classVars;
	 	graph.allWhereExpressions = new String[totalLevels];
	 	
	 	// Slots follow pages of rows*cols cells in row-major or column-major order; a slot at or
	 	// past the kept cell count is left unset.
	 	for (int p = 0; p < pp.maxNumPages; p++)
			for (int r = 0; r < rows; r++)
				for (int c = 0; c < cols; c++) {
					int nc = rows * cols * p;
					nc = nc + (pp.rowMajor ? r*cols+c : c*rows+r);
					if (nc < totalLevels)
						graph.allWhereExpressions[nc] = buildWhereExpression(classVars, levels, cellIndexMap[nc], pp);
				}
			
		// Cells on this page, possibly more than a page holds, e.g. 10 kept cells on a 2 x 3 grid
		// at page 1 leave 10 - 6 = 4.
		int numPlots = totalLevels - (rows * cols * currentPage);

		if ( ! pp.multiDataModel)
			dataModel.minMaxComputed = false;
		else setMinMaxComputed(graph, classVars, false);
		dataModel.maxNumJitteredPoints = -1;

		int numNonEmptyRows;
		int numNonEmptyCols;
		// Packed short page: the missing cells are taken one per row from the used rows, e.g. 4
		// plots on 3 columns need 2 rows and 3 - 4 % 3 = 2 gaps, so both rows hold 2 cells instead
		// of 3 and 1.
		if (numPlots < rows * cols && pp.packed) {
			// spread the empty cells of the last page over the used rows, one per row
			int[] cellsPerRow = new int[rows];
			for (int i = 0; i < rows; i++) cellsPerRow[i] = cols;
			int neededRows = (int) ( Math.ceil((double)numPlots / (double) cols) );
			int emptyCells = cols - numPlots % cols;
			if (emptyCells >= cols) emptyCells = 0;
			int r = 0;
			for (int i = 0; i < emptyCells; i++) {
				cellsPerRow[r++]--;
				if (r >= neededRows) r = 0;
			}

			// Cells are filled in order from this page's first index, row by row, whatever
			// rowMajor says.
			int index = rows * cols * currentPage;
			for (int row = 0; row < neededRows; row++) {
				int theRow = pp.startAtTop ? row : (rows-1)-row;
				for (int col = 0; col < cellsPerRow[row]; col++) {
					if (pp.displayHeader) {
						String[] labels = buildHeaderLabel(classVars, levels, cellIndexMap[index], pp);
						if (pp.headerCollapse) {
							JComponent headerEntry = buildCollapsedHeader(graph, labels, pp);
							grid.addCellHeader(theRow, col, 0, headerEntry); // top header
						}
						else {	
							// Headers that are not collapsed are stacked in slots 0, 1, ...; empty
							// labels are skipped when missing values are excluded, so the slot
							// numbers stay contiguous.
							int j = 0;
							for (int i = 0; i < labels.length; i++) {
								if (!pp.includeMissing && labels[i].length() == 0) continue;
								JComponent headerEntry = createEntry(graph, labels[i], pp);
								grid.addCellHeader(theRow, col, j++, headerEntry);
							}
						}
					}
					
					graph.whereExpression = buildWhereExpression(classVars, levels, cellIndexMap[index], pp);
					cell = StatGraph.parseComponent(graph, layoutElement, grid, axisType, axis2Type);
				
					if ( ! pp.multiDataModel)
			  	    	dataModel.minMaxComputed = true;
					else setMinMaxComputed(graph, classVars, true);
			  	    
			    	if (xAxisLabel == null) xAxisLabel = getAxisLabel(cell, (byte) 1, true);
			    	if (yAxisLabel == null) yAxisLabel = getAxisLabel(cell, (byte) 2, true, rowAxis.isDisplayStackedLabels());
			    	if (xAxisLabel2 == null) xAxisLabel2 = getAxisLabel(cell, (byte) 1, false);
			    	if (yAxisLabel2 == null) yAxisLabel2 = getAxisLabel(cell, (byte) 2, false, row2Axis.isDisplayStackedLabels());
			    	
			     	if (!hasOverlayOnAxis(cell, (byte) 1, true))
			     		colAxis.setSecondary(true);
			    	if (!hasOverlayOnAxis(cell, (byte) 1, false))
			     		col2Axis.setSecondary(true);
			    	if (!hasOverlayOnAxis(cell, (byte) 2, true))
			     		rowAxis.setSecondary(true);
			    	if (!hasOverlayOnAxis(cell, (byte) 2, false))
			     		row2Axis.setSecondary(true);
			    	
					if (pp.iArgs != null && pp.iArgs.numEntryColumns > 0) {
						if (pp.iArgs.matchMerged) {
						    String[] entries = getFirstEntriesAt(classVars, graph.whereExpression, pp.iArgs);
					    	pp.iArgs.addInset(graph, entries, cell, pp.iArgs.showLabels, pp.iArgs.separator);
						}		    else   	
					    	pp.iArgs.addInset(graph, index, cell, pp.iArgs.showLabels, pp.iArgs.separator);
					}   
					graph.whereExpression = null;
					grid.addCellItem(theRow, col, cell);
					index++;
				}
				// Leftover columns in a used row, and whole unused rows below, become placeholders
				// with blank headers when empty cells are shown.
				if (pp.showEmptyCells && pp.sharedAxes) {
					for (int col = cellsPerRow[row]; col < cols; col++)
						addEmptyCell(grid, theRow, col, classVars.length, pp);
				}
			}
			if (pp.showEmptyCells && pp.sharedAxes) {
				for (int row = neededRows; row < rows; row++) {
					int theRow = pp.startAtTop ? row : (rows-1)-row;
					for (int col = 0; col < cols; col++)
						addEmptyCell(grid, theRow, col, classVars.length, pp);
				}
			}
			// Without empty cells, side bars count the used rows and the widest row, e.g. 4 plots
			// in 2 rows give ceil(4/2) = 2 columns.
			numNonEmptyRows = pp.showEmptyCells ? rows : neededRows;
			numNonEmptyCols = pp.showEmptyCells ? cols : (int) ( Math.ceil((double)numPlots / (double) neededRows) );
		}
		else {
			for (int row = 0; row < rows; row++) {
				int theRow = pp.startAtTop ? row : (rows-1)-row;
				for (int col = 0; col < cols; col++) {
					// true index to retrieve class variable values (i.e., if row major: (row * cols + col))
					int index = rows * cols * currentPage;
					index = index + (pp.rowMajor ? row*cols+col : col*rows+row);

					// Past the last kept cell: a placeholder if empty cells are shown, otherwise
					// the grid cell stays unfilled.
					if (index >= totalLevels) {
						if (pp.showEmptyCells && pp.sharedAxes)  			
							addEmptyCell(grid, theRow, col, classVars.length, pp);
						continue;
					}
											
					if (pp.displayHeader) {
						String[] labels = buildHeaderLabel(classVars, levels, cellIndexMap[index], pp);
						if (pp.headerCollapse) {
							JComponent headerEntry = buildCollapsedHeader(graph, labels, pp);
							grid.addCellHeader(theRow, col, 0, headerEntry); // top header
						}
						else {	
							int j = 0;
							for (int i = 0; i < labels.length; i++) {
								if (!pp.includeMissing && labels[i].length() == 0) continue;
								JComponent headerEntry = createEntry(graph, labels[i], pp);
								grid.addCellHeader(theRow, col, j++, headerEntry);
							}
						}
					}
					
					graph.whereExpression = buildWhereExpression(classVars, levels, cellIndexMap[index], pp);
					cell = StatGraph.parseComponent(graph, layoutElement, grid, axisType, axis2Type);
				
					if ( ! pp.multiDataModel)
			  	    	dataModel.minMaxComputed = true;
					else setMinMaxComputed(graph, classVars, true);
			  	    
			    	if (xAxisLabel == null) xAxisLabel = getAxisLabel(cell, (byte) 1, true);
			    	if (yAxisLabel == null) yAxisLabel = getAxisLabel(cell, (byte) 2, true, rowAxis.isDisplayStackedLabels());
			    	if (xAxisLabel2 == null) xAxisLabel2 = getAxisLabel(cell, (byte) 1, false);
			    	if (yAxisLabel2 == null) yAxisLabel2 = getAxisLabel(cell, (byte) 2, false, row2Axis.isDisplayStackedLabels());
			    	
			     	if (!hasOverlayOnAxis(cell, (byte) 1, true))
			     		colAxis.setSecondary(true);
			    	if (!hasOverlayOnAxis(cell, (byte) 1, false))
			     		col2Axis.setSecondary(true);
			    	if (!hasOverlayOnAxis(cell, (byte) 2, true))
			     		rowAxis.setSecondary(true);
			    	if (!hasOverlayOnAxis(cell, (byte) 2, false))
			     		row2Axis.setSecondary(true);
			    	
					if (pp.iArgs != null && pp.iArgs.numEntryColumns > 0) {
						if (pp.iArgs.matchMerged) {
						    String[] entries = getFirstEntriesAt(classVars, graph.whereExpression, pp.iArgs);
					    	pp.iArgs.addInset(graph, entries, cell, pp.iArgs.showLabels, pp.iArgs.separator);
						}		    else   	
					    	pp.iArgs.addInset(graph, index, cell, pp.iArgs.showLabels, pp.iArgs.separator);
					}   
					graph.whereExpression = null;
					grid.addCellItem(theRow, col, cell);
				}
			}
			
			// Occupied extent for the side bars, e.g. row-major with 5 plots on 3 columns gives 2
			// rows of 3 columns; with a single row the column count equals the plot count.
			if (pp.showEmptyCells) {
				numNonEmptyRows = rows;
				numNonEmptyCols = cols;
			}
			else if (pp.rowMajor) {
				numNonEmptyRows = (int) ( Math.ceil((double)numPlots / (double) cols) );
				numNonEmptyCols = numNonEmptyRows > 1 ? cols : numPlots;
			}
			else {
				numNonEmptyCols = (int) ( Math.ceil((double)numPlots / (double) rows) );
				numNonEmptyRows = numNonEmptyCols > 1 ? rows : numPlots;
			}
		}
		setupAxisLabelSideBars(graph, grid, pp, rowAxis, colAxis,  row2Axis, col2Axis, numNonEmptyRows, numNonEmptyCols, 
		                           xAxisLabel, yAxisLabel, xAxisLabel2, yAxisLabel2);
		setupGridLabelEntry(graph, grid, rowAxis, colAxis, row2Axis, col2Axis);
		// Grid axes of rows or columns holding only placeholder entries are hidden.
		hideRowColumnAxes(grid);

		graph.whereVars = null;	
	 	graph.allWhereExpressions = null;
		pp.iArgs = null;
	}

	/**
	 * Placeholder for a data panel cell: when headers are shown, numCells blank header slots (one
	 * if headers are collapsed) styled like real headers, then an empty bordered item.
	 */
	public static void addEmptyCell(TrellisPlot grid, int theRow, int col, int numCells, DataLatticeProperties pp) {
		Entry entry;
		Color bc = pp.headerBorderStyle.getColor();
		if (pp.displayHeader) {
			int bp = pp.headerBorderStyle.getLinePattern();
			int bt = pp.headerBorderStyle.getWidth();
			
			if (pp.headerCollapse) numCells = 1;
			for (int k = 0; k < numCells; k++) {
			    entry = new Entry();
			    if (pp.headerFillStyle.getTransparency() < 1.) {
					entry.setOpaque(true);
			    	entry.setBackground(pp.headerFillStyle.getColor());
			    }
			    else entry.setOpaque(false);
			    entry.setForeground(pp.headerLabelStyle.getColor()); 
		        entry.setFont(pp.headerLabelStyle.getFont());
				entry.setBorder(new StyledLineBorder(bc, bp, bt));
			    
			  	grid.addCellHeader(theRow, col, k, entry);
			}
		}
		
		entry = new Entry();
		entry.setBorder(new StyledLineBorder(bc));
		grid.addCellItem(theRow, col, entry);
	}

    /**
     * Where clause for one lattice cell, e.g. Sex = "F" & Age = "12"; values come from each
     * variable's level list or unique values, and either variable may be null.
     */
    public static String buildWhereExpression(StringVariable rcv, StringVariable ccv, int row, int col, DataLatticeProperties pp) {
		StringBuffer where = new StringBuffer();
    	if (rcv != null) 
    		where = where.append(rcv.getColumnName() + " = " + "\"" + getNextNonMissingLevel(rcv, row, pp) + "\"");
		if (ccv != null) {
			if (where.length() > 0) where = where.append(" & ");
			where = where.append(ccv.getColumnName() + " = " + "\"" + getNextNonMissingLevel(ccv, col, pp) + "\"");
		}
		return where.toString();
    }
    
    /**
     * Compound form: each variable's level is derived from the row or column number with getIndex,
     * and all clauses are joined with " & ".
     */
    public static String buildWhereExpression(StringVariable[] rcv, StringVariable[] ccv, int row, int col, DataLatticeProperties pp) {
		StringBuffer where = new StringBuffer();
    	if (rcv != null) 
    		for (int i= 0; i < rcv.length; i++) {
    			if (i > 0) where = where.append(" & ");
    			int idx = getIndex(rcv, i, row, pp);
    			where = where.append(rcv[i].getColumnName() + " = " + "\"" + getNextNonMissingLevel(rcv[i], idx, pp) + "\"");
    		}
    	if (ccv != null) {
			if (where.length() > 0) where = where.append(" & ");
    		for (int i= 0; i < ccv.length; i++) {
    			if (i > 0) where = where.append(" & ");
    			int idx = getIndex(ccv, i, col, pp);
    			where = where.append(ccv[i].getColumnName() + " = " + "\"" + getNextNonMissingLevel(ccv[i], idx, pp) + "\"");
    		}
    	}
		return where.toString();
    }
    
    /**
     * OLAP form: the leaf at the row and column index supplies the where expression of its tree
     * path.
     */
    public static String buildWhereExpression(DefaultMutableTreeNode[] rowLeafs, DefaultMutableTreeNode[] colLeafs, int row, int col, DataLatticeProperties pp) {
		StringBuffer where = new StringBuffer();
    	if (rowLeafs != null) 
    		where = where.append(DataTreeUtil.getPathWhereExpression((DataTreeGroupNode)rowLeafs[row]));
		if (colLeafs != null) {
			if (where.length() > 0) where = where.append(" & ");
			where = where.append(DataTreeUtil.getPathWhereExpression((DataTreeGroupNode)colLeafs[col]));
		}
		return where.toString();
    }
    
	/**
	 * Level of variable 'level' within a compound row or column number, with the first variable
	 * fastest; span is the product of the earlier level counts. E.g. counts 3 and 2 and row 4:
	 * variable 0 gives 4 % 3 = 1, variable 1 gives (4/3) % 2 = 1.
	 */
	public static int getIndex(StringVariable[] vars, int level, int rowOrCol, DataLatticeProperties pp) {
		int span = 1;
		for (int i = 0; i < vars.length; i++) {
			int num = getNumLevels(vars[i], pp);
			if (i == level) {
				return (rowOrCol / span) % num;
			}
			span *= getNumLevels(vars[i], pp);
		}
		// Returns 0 when level is past the last variable.
		return 0;
	}
    
	/**
	 * Header text for one level, prefixed with the variable label and " = " when names are
	 * included.
	 */
	public static String buildHeaderLabel(StringVariable v, int index, DataLatticeProperties pp) {
		StringBuffer header = new StringBuffer();
		if (v != null) {
   			String str = getNextNonMissingLevel(v, index, pp).trim();
   			if (pp.includeNameInHeader)
   				header = header.append(v.getLabel() + " = " + str);
   			else
   				header = header.append(str);
		}
		return header.toString();
    }
	

	/*
	 * Returns the level of variable 'level' within the combined cell index 'idx';
	 * the first variable varies fastest.
	 */
	static int locate(int[] levels, int level, int idx) {
		// E.g. levels 3 and 4 and idx 7: level 0 gives 7 % 3 = 1, level 1 gives (7/3) % 4 = 2.
		if (level == 0) return (idx %  levels[level]);
		int period = 1;
		for (int i = 0; i < level; i++) period *= levels[i];
		return (idx / period) % levels[level];
	}
    
	/**
	 * Text of the index-th level. An explicit level list is indexed directly. Otherwise, with
	 * missing values excluded, a missing unique value at or before the index moves it up by one,
	 * and an __ALL__ value at the resulting position is replaced by the next value.
	 */
	static String getNextNonMissingLevel(StringVariable var, int index, DataLatticeProperties pp) {
		String value = null;
		if (pp.inLookup.containsKey(var)) { 
    		String[] levelValues = (String[])pp.inLookup.get(var);
    		return levelValues[index];
    	}
		if (!pp.includeMissing) {
			boolean missing = false;
			// The loop stops at the first missing value, so only one missing slot shifts the
			// index.
			for (int i = 0; i <= index; i++) {
				try {
					value = var.uniqueValue.getValue(i);
				}
				catch (MissingValueException mve) {
					missing = true;
					break;
				}
			}
			if (missing) index++;
		}
		try {
			value = var.uniqueValue.getValue(index);
			if ("__ALL__" != null) {		
				if (value.equals("__ALL__"))
					value = var.uniqueValue.getValue(index+1);
			}
		}
		catch (MissingValueException mve) {
		}
		return value;
	}

	/**
	 * Data panel form: each non-null variable adds a clause of the form ( name = "value" | name =
	 * "__ALL__" ), the level coming from locate on the combination index, and clauses are joined
	 * with " & ".
	 */
	public static String buildWhereExpression(StringVariable[] vars, int[] levels, int index, DataLatticeProperties pp) {
		StringBuffer where = new StringBuffer();
		for (int i = 0; i < vars.length; i++) {
			if (vars[i] == null) continue;
			if (where.length() > 0) where = where.append(" & ");
			if ("__ALL__" != null) where = where.append("( ");
			// The variable name stands in when the variable has no column name.
			String colName = vars[i].getColumnName() != null ? vars[i].getColumnName() : vars[i].getName();
			where = where.append(colName + " = " + "\"" + getNextNonMissingLevel(vars[i], locate(levels, i, index), pp) + "\"");
			if ("__ALL__" != null) where = where.append(" | " + colName + " = " + "\"" + "__ALL__" + "\" )");
		}
		return where.toString();
	}
	

    /**
     * Same clause shape as the panel form, with values given directly instead of derived from a
     * combination index.
     */
    public static String buildWhereExpression(StringVariable[] vars, String[] values) {
		StringBuffer where = new StringBuffer();
		for (int i = 0; i < vars.length; i++) {
			if (vars[i] == null) continue;
			if (where.length() > 0) where = where.append(" & ");
			if ("__ALL__" != null) where = where.append("( ");
			String colName = vars[i].getColumnName() != null ? vars[i].getColumnName() : vars[i].getName();
			where = where.append(colName + " = " + "\"" + values[i] + "\"");
			if ("__ALL__" != null) where = where.append(" | " + colName + " = " + "\"" + "__ALL__" + "\" )");
		}
		return where.toString();
	}

	/**
	 * Header strings per variable, stored in reverse variable order; since clsvv holds the
	 * variables last first, the first listed variable comes first again. Null variables leave null
	 * slots.
	 */
	public static String[] buildHeaderLabel(StringVariable[] vars, int[] levels, int index, DataLatticeProperties pp) {
		String[] headers = new String[vars.length];
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < vars.length; i++) {
			if (vars[i] != null) {
				sb.setLength(0);
				// headers are stored in reverse order of the variables
	   			String val = getNextNonMissingLevel(vars[i], locate(levels, i, index), pp).trim();
				if (pp.includeNameInHeader)
					sb = sb.append(vars[i].getLabel() + " = " + val);
				else
					sb = sb.append(val);
				headers[vars.length-i-1] = sb.toString();
			}
		}
		return headers;
    }
    

	/**
	 * Header entry rotated by theta, painted only when the header fill is not fully transparent,
	 * bordered when header borders are on.
	 */
	public static Entry createSimpleEntry(StatGraph graph, DataLatticeProperties pp, String header, double theta) {
		Entry entry = new Entry(header);
		entry.setTheta(theta);
        if (pp.headerFillStyle.getTransparency() < 1.) {
			entry.setOpaque(true);
	    	entry.setBackground(pp.headerFillStyle.getColor());
        }
        else entry.setOpaque(false);
	    entry.setForeground(pp.headerLabelStyle.getColor()); 
        entry.setFont(pp.headerLabelStyle.getFont());
    		
        if (pp.headerBorder) {
        		Color bc = pp.headerBorderStyle.getColor();
        		int bp = pp.headerBorderStyle.getLinePattern();
        		int bt = pp.headerBorderStyle.getWidth();
        		entry.setBorder(new StyledLineBorder(bc, bp, bt));
        }

        entry.setTextAntiAliased(graph.axisAntialiased);
        return entry;
	}

	/**
	 * Extracted-name label: never opaque, styled with the extracted-name style and keeping the
	 * full text as its short text.
	 */
	public static Entry createExtractedHeaderLabel(StatGraph graph, DataLatticeProperties pp, String header, double theta) {
		Entry entry = new Entry(header);
		entry.setTheta(theta);
    		entry.setBackground(pp.headerFillStyle.getColor());
        entry.setOpaque(false);
	    entry.setForeground(pp.headerExtractedLabelStyle.getColor()); 
        entry.setFont(pp.headerExtractedLabelStyle.getFont());
        entry.setShortText(header);
        
        entry.setTextAntiAliased(graph.axisAntialiased);
        return entry;
	}
	
	/**
	 * Like createExtractedHeaderLabel but unrotated and styled with the extracted level-name
	 * style.
	 */
	public static Entry createExtractedHeaderLevelLabel(StatGraph graph, DataLatticeProperties pp, String label) {
		Entry entry = new Entry(label);		
		entry.setBackground(pp.headerFillStyle.getColor());
		entry.setOpaque(false);
		entry.setForeground(pp.headerExtractedLevelLabelStyle.getColor()); 
		entry.setFont(pp.headerExtractedLevelLabelStyle.getFont());
        entry.setShortText(label);        

        entry.setTextAntiAliased(graph.axisAntialiased);
        return entry;
	}


    /**
     * Turns every named node of a header tree, depth first, into an Entry stored as the node's
     * user object and added to the plot. Nodes at or beyond headerLevels take the axis label
     * style. The root then holds one label per grouping variable.
     */
    public static void createSimpleEntries(StatGraph graph, TrellisPlot trellis, DataLatticeProperties pp, DataTreeGroupNode tree, 
	    double theta, int headerLevels, VRectAxis axis)
    {
	Enumeration eu = tree.depthFirstEnumeration();
	int cnt = 0;
	while (eu.hasMoreElements()) {
	    DataTreeGroupNode tn = (DataTreeGroupNode) eu.nextElement();
	    // Nodes without text are skipped and get no entry.
	    if (tn.toString() == null) continue;
		    
	    Entry entry = createSimpleEntry(graph, pp, " " + tn.toString() + " ", theta);
	    if (tn.getLevelIndex() >= headerLevels){
		entry.setForeground(axis.getAxisStyle().getLabelStyle().getColor());
		entry.setFont(axis.getAxisStyle().getLabelStyle().getFont());
		entry.setOpaque(false);
	    }
	    // Rotated entries are centered horizontally and top-aligned; unrotated ones are
	    // bottom-aligned.
	    if (theta != 0) {
		entry.setAlignmentX(0.5f);
		entry.setAlignmentY(0.0f);
	    } else {
		entry.setAlignmentY(1.0f);
	    }
	    tn.setUserObject(entry);
	    trellis.add(entry);
	}
	        
	DataTreeGroupNode root = (DataTreeGroupNode) tree.getRoot();
	DataTreeInfo info = (DataTreeInfo)tree.getValue();
	Entry[] labels = new Entry[info.getGroupVariableCount()];
	for (int i=0; i<labels.length; i++) {
	    Entry entry = null;
	    // In OLAP, level-name labels beyond headerLevels take the axis title style.
	    if (StatGraph.isOLAP()) { 
	    	entry = createExtractedHeaderLevelLabel(graph, pp, " " + info.getGroupVariableAt(i).getLabel() + " ");
	    	if(i >= headerLevels){
	    	    	entry.setForeground(axis.getAxisStyle().getTitleStyle().getColor());
		    	entry.setFont(axis.getAxisStyle().getTitleStyle().getFont());
		    }
	    }
	    else { 	
	    	entry = createExtractedHeaderLabel(graph, pp, " " + info.getGroupVariableAt(i).getLabel() + " ", 0.0);
	    }
	    labels[i] = entry;
	    trellis.add(entry);
	}
	root.setUserObject(labels);
    }
    
    /**
     * Header cell as a rotated text pane with centered text, shortened with policy 2 and styled
     * from the header settings.
     */
    public static JComponent createEntry(StatGraph graph, String text, DataLatticeProperties pp) {
	RotatedJTextPane entry = new RotatedJTextPane();
	entry.setShortenPolicy(2);
        entry.setAntialiased(graph.axisAntialiased);

        Document doc = entry.getDocument();
        SimpleAttributeSet set = EntryConcatParser.createAttributeSet(pp.headerLabelStyle, null, false, false, false, false);
        // Inserting at the document length is always a valid offset, so the exception is only
        // logged.
        try {
            doc.insertString(doc.getLength(), text, set);
        }
        catch (BadLocationException ex) {
            StatGraph.printDebug(ex.getMessage());
        }
        
        // Centers the text
        set = new SimpleAttributeSet();
        StyleConstants.setAlignment(set,  StyleConstants.ALIGN_CENTER);
        entry.setParagraphAttributes(set, false);
        
        if (pp.headerFillStyle.getTransparency() < 1) {
            entry.setOpaque(true);
            entry.setBackground(pp.headerFillStyle.getColor());
        } else {
            entry.setOpaque(false);
        }
            
        if (pp.headerBorder) {
            Color bc = pp.headerBorderStyle.getColor();
	    int bp = pp.headerBorderStyle.getLinePattern();
	    int bt = pp.headerBorderStyle.getWidth();
	    entry.setBorder(new StyledLineBorder(bc, bp, bt));
        }
	 
	return (JComponent)entry;
    }
 
    /**
     * Multi-model variant of compressDataPanel: for every level combination it filters fresh
     * copies of the class columns with a where expression and keeps the combination when any row
     * passes.
     */
    static private int[] compressMultiModelDataPanel(StatGraph graph, DataModel model, DataLatticeProperties pp, StringVariable[] classVars)
    {
    	int totalLevels = 1;
        int[] levels = new int[classVars.length];
	for (int i=0; i<classVars.length; i++) {
	    levels[i] = getNumLevels(classVars[i], pp);
	    totalLevels *= levels[i];
    	}

        boolean[] skipCells = new boolean[totalLevels];
        String[] whereValues = new String[classVars.length];
        for (int i=0; i<totalLevels; i++)
        {
	    for (int j=0; j<classVars.length; j++) {
                String classValue = "";
                
	        // With a level list the value is found through locate; otherwise the value is read
	        // from the variable itself, and a missing value leaves the empty string.
	        if (pp.inLookup.containsKey(classVars[j])) {	            
	    	    int ii = locate(levels, j, i);
	    	    classValue = ((String[])pp.inLookup.get(classVars[j]))[ii];
	        }
	        else try {
	            classValue = classVars[j].value.getValue(i);
	        }
	        catch (MissingValueException mve) { }
	        
	        whereValues[j] = classValue;
            }
        
            // New variables are built for each combination, so the work grows with combinations
            // times rows.
            StringVectorVariable[] whereVars = new StringVectorVariable[classVars.length];
            VariableProcessor vp = new VariableProcessor();
            for (int j=0; j<whereVars.length; j++) {
                int col = model.getColumn(classVars[j].getName());
                StringVectorVariable sv = new StringVectorVariable();
                sv.setName(classVars[j].getName());
	        sv.connectFrom(model.getColumnAsClassColumn(col, pp.includeMissing));
                whereVars[j] = sv;
                vp.addVariable(sv);
        
            }
            
            String where = buildWhereExpression(whereVars, whereValues);
            vp.setWhereExpression(where);
            skipCells[i] = whereVars[0].getValueCount() == 0;
        }
        
        // The map is sized by the number of kept cells.
        int keptCells = 0;
        for (int i=0; i<totalLevels; i++) {
            if (!skipCells[i])
                keptCells++;
        }
        int[] cellIndexMap = new int[keptCells];
        int idx =0;
        for (int i=0; i<totalLevels; i++) {
            if (!skipCells[i])
                cellIndexMap[idx++] = i;
        }
        
	return cellIndexMap;
    }

    /**
     * Keeps only level combinations that have data: each combination's where expression is applied
     * to copies linked to the class variables, and those with no remaining value are dropped. E.g.
     * 3 x 2 combinations of which 2 select no rows give a map of 4 indices such as {0, 1, 3, 5}.
     */
    static private int[] compressDataPanel(StatGraph graph, DataModel model, DataLatticeProperties pp, StringVariable[] classVars)
    {
    	if (pp.multiDataModel) return compressMultiModelDataPanel(graph, model, pp, classVars);
    
        int[] levels = new int[classVars.length];
        int totalLevels = 1;
        VariableProcessor vp = new VariableProcessor();
        StringVariable[] sv = new StringVariable[classVars.length];     
        for (int i=0; i<classVars.length; i++) {
            levels[i] = getNumLevels(classVars[i], pp);
            totalLevels *= levels[i];
            
            sv[i] = new StringVariable();
            sv[i].connectFrom(classVars[i]);
            vp.addVariable(sv[i]);
        }
        
        int newLevels = 0;
        boolean[] skipCells = new boolean[totalLevels];
        
        for (int i=0; i<totalLevels; i++)
        {
            String where = buildWhereExpression(classVars, levels, i, pp);
	    vp.setWhereExpression(where);
	    
	    // The first variable's remaining value count stands for the result of the whole filter.
	    if (sv[0].getValueCount() == 0) {
	        skipCells[i] = true;
	    }
	    else {
	        skipCells[i] = false;
	        newLevels++;
	    }
        }
	int[] cellIndexMap = new int[newLevels];
        int idx = 0;
        for (int i=0; i<totalLevels; i++) {
            if (!skipCells[i])
                cellIndexMap[idx++] = i;
        }
        
	return cellIndexMap;
    }
    
    /**
     * Adds a primary and a secondary grid axis for every grid row (dimension 2) and column
     * (dimension 1), placing rows in display order; in a lattice, rows and columns past the last
     * level get hidden axes.
     */
    public static void setupGridAxes(StatGraph graph, DataLatticeProperties pp, TrellisPlot plot, int rows, int cols) {
	for (int row=0; row<rows; row++) {	
	    int theRow = pp.startAtTop ? row : rows-1-row;
	    GridAxis ga  = new GridAxis((byte) 2);
	    plot.addRowAxis(theRow, ga, true);
            GridAxis ga2 = new GridAxis((byte) 2);
	    ga2.getAxis().setPrimary(false);
	    plot.addRowAxis(theRow, ga2, false);
	    
	    if (!pp.isDataPanel && row + pp.startRow >= pp.maxNumRows) {
		ga.setVisible(false);
		ga2.setVisible(false);
	    }
	    // Viewports are enabled only outside server mode and when the graph allows them for that
	    // direction.
	    ga.setViewportEnabled(!graph.server && graph.yAxisViewportEnabled);
	    ga.setLayoutNeeded(true);
	    ga2.setViewportEnabled(!graph.server && graph.yAxisViewportEnabled);
	    ga2.setLayoutNeeded(true);
	    ga.setAntiAliased(graph.axisAntialiased);
	    ga2.setAntiAliased(graph.axisAntialiased);
	    ga.setSubpixelRendering(graph.subpixelRendering);
	    ga2.setSubpixelRendering(graph.subpixelRendering);
	    graph.addSubpixelRenderer(ga);
	    graph.addSubpixelRenderer(ga2);
	}
	
	for (int col=0; col<cols; col++) {	
	    GridAxis ga  = new GridAxis((byte) 1);
	    plot.addColumnAxis(col, ga, true);
	    GridAxis ga2 = new GridAxis((byte) 1);
	    ga2.getAxis().setPrimary(false);
	    plot.addColumnAxis(col, ga2, false);
	    if (!pp.isDataPanel && col + pp.startCol >= pp.maxNumCols) {
		ga.setVisible(false);
		ga2.setVisible(false);
	    }
	    ga.setViewportEnabled(!graph.server && graph.xAxisViewportEnabled);
	    ga.setLayoutNeeded(true);
	    ga2.setViewportEnabled(!graph.server && graph.xAxisViewportEnabled);
	    ga2.setLayoutNeeded(true);
	    ga.setAntiAliased(graph.axisAntialiased);
	    ga2.setAntiAliased(graph.axisAntialiased);			
	    ga.setSubpixelRendering(graph.subpixelRendering);
	    ga2.setSubpixelRendering(graph.subpixelRendering);
	    graph.addSubpixelRenderer(ga);
	    graph.addSubpixelRenderer(ga2);
	}
    }

    /**
     * Decides whether each axis shows its title as a side bar along the grid instead of on every
     * cell. A secondary, unused axis borrows its partner's display settings. With a single row or
     * column a label position of 1 disables the bar, and position 3 always does.
     */
    public static void setupAxisLabelSideBars(StatGraph graph, TrellisPlot plot, DataLatticeProperties pp, 
	    VRectAxis rowAxis, VRectAxis colAxis, VRectAxis row2Axis, VRectAxis col2Axis, int numRows, 
	    int numCols, String[] xAxisLabel, String[] yAxisLabel, String[] xAxisLabel2, 
	    String[] yAxisLabel2) 
    {	
	if(numRows > 1){
            if (rowAxis.isSecondary()) {
                pp.rowAxisSideBar = isAxisLabelOn(pp.row2AxisDisplay2) || isAxisLabelOn(pp.row2AxisAltDisplay2) ;
            }
            else {
                pp.rowAxisSideBar = rowAxis.getAxisStyle().isTitleOn() ||
                                    isAxisLabelOn(pp.rowAxisAltDisplay);
            }

            if (row2Axis.isSecondary()) {
                pp.rowAxis2SideBar = isAxisLabelOn(pp.rowAxisDisplay2) || isAxisLabelOn(pp.rowAxisAltDisplay2);
            }
            else {
                pp.rowAxis2SideBar = row2Axis.getAxisStyle().isTitleOn() ||
                                    isAxisLabelOn(pp.row2AxisAltDisplay);
            }
        }
	else{
            if (rowAxis.isSecondary()) {
                pp.rowAxisSideBar = (isAxisLabelOn(pp.row2AxisDisplay2) || isAxisLabelOn(pp.row2AxisAltDisplay2)) &&
                                    row2Axis.getLabelPosition() != 1;
            }
            else {
                pp.rowAxisSideBar = (rowAxis.getAxisStyle().isTitleOn() ||
                                    isAxisLabelOn(pp.rowAxisAltDisplay)) &&
                                    rowAxis.getLabelPosition() != 1;
            }

            if (row2Axis.isSecondary()) {
                pp.rowAxis2SideBar = (isAxisLabelOn(pp.rowAxisDisplay2) || isAxisLabelOn(pp.rowAxisAltDisplay2)) &&
                                     rowAxis.getLabelPosition() != 1;
            }
            else {
                pp.rowAxis2SideBar = (row2Axis.getAxisStyle().isTitleOn() || 
                                      isAxisLabelOn(pp.row2AxisAltDisplay)) &&
                                     row2Axis.getLabelPosition() != 1;
            }
	}
	// Position 3 disables the row side bars whatever the row count.
	pp.rowAxisSideBar = pp.rowAxisSideBar && rowAxis.getLabelPosition() != 3;
	pp.rowAxis2SideBar = pp.rowAxis2SideBar && row2Axis.getLabelPosition() != 3;
	
	// Column side bars follow the same rules as the row ones.
	if(numCols > 1){
            if (colAxis.isSecondary()) {
                pp.colAxisSideBar = isAxisLabelOn(pp.col2AxisDisplay2) || isAxisLabelOn(pp.col2AxisAltDisplay2);
            }
            else {
                pp.colAxisSideBar = colAxis.getAxisStyle().isTitleOn() ||
                                    isAxisLabelOn(pp.colAxisAltDisplay); 
            }

            if (col2Axis.isSecondary()) {
                pp.colAxis2SideBar = isAxisLabelOn(pp.colAxisDisplay2) ||	
                                     isAxisLabelOn(pp.colAxisAltDisplay2);
            }
            else {
                pp.colAxis2SideBar = col2Axis.getAxisStyle().isTitleOn() ||
				      isAxisLabelOn(pp.col2AxisAltDisplay);
            }
            
	}
	else{
            if (colAxis.isSecondary()) {
                pp.colAxisSideBar =  (isAxisLabelOn(pp.col2AxisDisplay2) || isAxisLabelOn(pp.col2AxisAltDisplay2)) &&
                                     col2Axis.getLabelPosition() != 1;
            }
            else {
                pp.colAxisSideBar = (colAxis.getAxisStyle().isTitleOn() || 
                                    isAxisLabelOn(pp.colAxisAltDisplay)) &&
			            colAxis.getLabelPosition() != 1;
            }                    

            if (col2Axis.isSecondary()) {
                pp.colAxis2SideBar = isAxisLabelOn(pp.colAxisDisplay2) || 
		            (isAxisLabelOn(pp.colAxisAltDisplay2) && 
			     colAxis.getLabelPosition() != 1);
            }
            else {
                pp.colAxis2SideBar = (col2Axis.getAxisStyle().isTitleOn() || 
		                     isAxisLabelOn(pp.col2AxisAltDisplay)) &&
			            col2Axis.getLabelPosition() != 1;
            }
	}
	pp.colAxisSideBar = pp.colAxisSideBar && colAxis.getLabelPosition() != 3;
	pp.colAxis2SideBar = pp.colAxis2SideBar && col2Axis.getLabelPosition() != 3;
	addAxisLabelSideBars(graph, plot, rowAxis, colAxis, row2Axis, col2Axis, pp,  
		        xAxisLabel, yAxisLabel, xAxisLabel2, yAxisLabel2);
    }
    
    /**
     * Hides both grid axes of any row or column whose every cell item is an Entry, as placeholders
     * are.
     */
    private static void hideRowColumnAxes(TrellisPlot plot){
	int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
	int rows = ((TrellisLayout)plot.getLayout()).getGridRows();	
	for(int i = 0; i < rows; i++){
	    boolean empty = true;
	    for(int j = 0; j < cols; j++){
		if(!(plot.getCellItem(i,j) instanceof Entry)){
		    empty = false;
		    break;
		}
	    }
	    if(empty){
		GridAxis ga = (GridAxis)plot.getRowAxis(i,true);
		GridAxis ga2 = (GridAxis)plot.getRowAxis(i,false);
		ga.setVisible(false);
		ga2.setVisible(false);
	    }    
	}
	
	for(int j = 0; j < cols; j++){
	    boolean empty = true;
	    for(int i = 0; i < rows; i++){
	       if(!(plot.getCellItem(i,j) instanceof Entry)){
	          empty = false;
		  break;
	       }
	    }
	    if(empty){
		GridAxis ga = (GridAxis)plot.getColumnAxis(j,true);
		GridAxis ga2 = (GridAxis)plot.getColumnAxis(j,false);
		ga.setVisible(false);
		ga2.setVisible(false);
	    }
	}
   }

    /**
     * Moves axis-table and block labels onto grid labels. Per column, the first cell whose axis
     * table shows a label on a row axis (3 or 4) supplies a top or bottom grid label, and later
     * cells in that column turn theirs off. Per row, the same applies to column-axis tables and
     * block labels placed left or right. Reversed axes swap the sides.
     */
    private static void setupGridLabelEntry(StatGraph graph, TrellisPlot plot, VRectAxis rowAxis, 
	VRectAxis colAxis, VRectAxis row2Axis, VRectAxis col2Axis)    
    {
	int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
	int rows = ((TrellisLayout)plot.getLayout()).getGridRows();
	boolean reverseCol = colAxis.isReverse();
	boolean reverseCol2 = col2Axis.isReverse();
	boolean reverseRow = rowAxis.isReverse();
	boolean reverseRow2 = row2Axis.isReverse();
	for(int c = 0; c < cols; c++){
            boolean addBottom = false;
	    boolean addTop = false;
	    boolean added = false;

	    for(int r = 0; r < rows; r++){
	        Component comp = plot.getCellItem(r,c);
		if(comp instanceof BaseOverlayContainer){ 
		    Simple2DOverlayComposite soc = ((BaseOverlayContainer)comp).getComposite();
		    if(soc != null){
		        ArrayList overlays = soc.getOverlays();
			for(int i = 0; i < overlays.size(); i++){
			    // put together the row axes label
			    if(overlays.get(i) instanceof AxisTable){
			        AxisTable at = (AxisTable)overlays.get(i);
				at.setUniformPlotSize(true);
				// The condition reduces to at.isShowLabel(), so only tables that show their label
				// take part.
				if((at.isShowLabel() || at.getHeaderLabel() != null) && at.isShowLabel()){
				    // set the label to grid label
				    at.setLabelToGridLabel(true);
				    if(at.getAxis() == 3 || at.getAxis() == 4){
					boolean reverse = at.getAxis() == 3 ? reverseRow : reverseRow2;
					if((at.getLabelPosition() == 2 && !reverse) || 
					    (at.getLabelPosition() == 1 && reverse)){
                                            if(!added){
					        // this is the one we are adding
					        at.setDisplayGridLabel(true);
					        addTop = true;
					    }
					    else{
						// turn off the label
						at.setShowLabel(false);
						at.setShowHeader(false);
					    }
					}
					else if((at.getLabelPosition() == 1 && !reverse) || 
					        (at.getLabelPosition() == 2 && reverse)){
					    if(!added){
						// this is the one we are adding
						at.setDisplayGridLabel(true);
					        addBottom = true;
					    }
					    else{
						// turn off the label
						at.setShowLabel(false);
						at.setShowHeader(false);
					    }
					}					
					// A header label also claims the top grid label if nothing has been added yet.
					if(at.getHeaderLabel() != null && !added){
					    // this is the one we are adding
					    at.setDisplayGridLabel(true); 
					    addTop = true;
				        }
				    }					   
				}
			    }
			}

				    
			// The grid label is added only after a whole cell is scanned, so every table in the
			// first contributing cell keeps its label.
			if (addTop) {
			    GridLabelEntry gridLabel = new GridLabelEntry(0);
			    gridLabel.setTextAntiAliased(graph.axisAntialiased);
			    plot.addColumnGridLabel(c, gridLabel, false);
			    added = true;
			    addTop = false;
			}
	
			if (addBottom) {
			    GridLabelEntry gridLabel = new GridLabelEntry(2); 
			    gridLabel.setTextAntiAliased(graph.axisAntialiased);
			    plot.addColumnGridLabel(c, gridLabel, true);
			    added = true;
			    addBottom = false;
			}
			
		    }			
		}			
            }
	}

	for(int r = 0; r < rows; r++){
            boolean addLeft = false;
	    boolean addRight = false;
	    boolean added = false;

	    for(int c = 0; c < cols; c++){
	        Component comp = plot.getCellItem(r,c);
		if(comp instanceof BaseOverlayContainer){ 
		    Simple2DOverlayComposite soc = ((BaseOverlayContainer)comp).getComposite();
		    if(soc != null){
		        ArrayList overlays = soc.getOverlays();
			for(int i = 0; i < overlays.size(); i++){
			    if(overlays.get(i) instanceof AxisTable){
			        AxisTable at = (AxisTable)overlays.get(i);
				at.setUniformPlotSize(true);
				if((at.isShowLabel() || at.getHeaderLabel() != null) && at.isShowLabel()){
				    at.setLabelToGridLabel(true);
				    if(at.getAxis() == 1 ||  at.getAxis() == 2){
					boolean reverse = at.getAxis() == 1 ? reverseCol : reverseCol2;
					if((at.getLabelPosition() == 1 && !reverse) ||
					    (at.getLabelPosition() == 2 && reverse)){
					    if(!added){
						// this is the one we are adding
						at.setDisplayGridLabel(true);
						addLeft = true;
					    }
					    else{
						// turn off the label
	    					at.setShowLabel(false);
						at.setShowHeader(false);
					    }
					}
					else if((at.getLabelPosition() == 2 && !reverse) ||
					        (at.getLabelPosition() == 1 && reverse)){
					    if(!added){
						// this is the one we are adding
						at.setDisplayGridLabel(true);
				
						addRight = true;
					    }
					    else{
 	    					at.setShowLabel(false);
						at.setShowHeader(false);
					    }
					}					
				    }	 
			        }
			    }
			    else if(overlays.get(i) instanceof BlockOverlay){
				BlockOverlay block = (BlockOverlay)overlays.get(i);

				// for uniform plot size or inner margin blocks, replace
				// fit strategies 2 and 3 with strategy 0
				if((block.isUniformPlotSize() || block.isInnerMarginOverlay()) &&
				    (block.getValueFitStrategy() == 2 || block.getValueFitStrategy() == 3)){
				    block.setValueFitStrategy(0);
				 }
							
				if(block.isLabelOn()){
				    block.setLabelToGridLabel(true);
				    if(block.getLabelPosition() == 2){
					if(!added){
						// this is the one we are adding
						block.setDisplayGridLabel(true);
					        addLeft = true;
					    }
					else{
						// turn off the label
	    					block.setLabelOn(false);
					    }
					}
					else if(block.getLabelPosition() == 3){
					    if(!added){
						// this is the one we are adding
						block.setDisplayGridLabel(true);
				
						addRight = true;
					    }
					    else{
 	    					block.setLabelOn(false);
					   }
					}
 				}
			    }
			}	
						    
			if (addLeft) {
			    GridLabelEntry gridLabel = new GridLabelEntry(1);
			    gridLabel.setTextAntiAliased(graph.axisAntialiased);
			    plot.addRowGridLabel(r, gridLabel, true);
			    added = true;
			    addLeft = false;
	   	        }
	
			if (addRight) {
			    GridLabelEntry gridLabel = new GridLabelEntry(3); 
			    gridLabel.setTextAntiAliased(graph.axisAntialiased);
			    plot.addRowGridLabel(r, gridLabel, false);
			    added = true;
			    addRight = false;
			 }	
		     }			
		}
            }
	}
    }



/*--------------------------------------------------------------------
 apply axis display options
--------------------------------------------------------------------*/
    public static void applyAxisOptions(TrellisPlot container,
                                        VRectAxis pxAxisParms,VRectAxis pyAxisParms, 
                                        VRectAxis sxAxisParms, VRectAxis syAxisParms, 
                                        DataLatticeProperties 
                                        dataLatticeProperties) {
        // Copies the templates onto every grid axis. Used axes get their own template, with the
        // alternate display on every other row or column; unused ones are mirrored from the
        // partner template with the secondary display. Fit policy defaults to thin for both row
        // templates.
        String fitPolicy = pxAxisParms.getFitPolicy();
        if (fitPolicy == null)
            pxAxisParms.setFitPolicy("thin");
        fitPolicy = sxAxisParms.getFitPolicy();
        if (fitPolicy == null) 
            sxAxisParms.setFitPolicy("thin");
        TrellisLayout layout = (TrellisLayout)container.getLayout();
        for (int ri=0;ri<layout.getGridRows();ri++){
            // rows alternate between the regular and the alternate display options
            boolean major = dataLatticeProperties.startAtTop?ri % 2 == 0 : 
                                            (layout.getGridRows() - ri - 1) %2==0;
            // A primary row axis that carries overlays gets the row template; odd rows, counted
            // from the start corner, get the alternate display.
            Object rowAxis = container.getRowAxis(ri,true);
            if ((rowAxis != null) &&
                LayoutLatticeParser.hasOverlayOnAxis(container,2,true,ri)){
                VRectAxis vraxis = ((GridAxis)rowAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(pxAxisParms,vraxis);
                if (!major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                    dataLatticeProperties.rowAxisAltDisplay,
                                    vraxis);
                // With a side bar, per-cell titles are switched off.
                if (dataLatticeProperties.rowAxisSideBar)
                     vraxis.getAxisStyle().setTitleOn(false);
            }
            rowAxis = container.getRowAxis(ri,false);
            if ((rowAxis != null) &&
                LayoutLatticeParser.hasOverlayOnAxis(container,2,false,ri)){
                VRectAxis vraxis = ((GridAxis)rowAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(sxAxisParms, 
                                                    vraxis);
                if (!major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                dataLatticeProperties.row2AxisAltDisplay,
                                vraxis);
                if (dataLatticeProperties.rowAxis2SideBar)
                     vraxis.getAxisStyle().setTitleOn(false);
            }
            // An unused primary row axis becomes a mirror of the secondary template with the
            // secondary display options, and its label position follows the secondary one.
            rowAxis = container.getRowAxis(ri,true);
            if ((rowAxis != null) && 
                !LayoutLatticeParser.hasOverlayOnAxis(container,2,true,ri)){
                ((GridAxis)rowAxis).setMirror(true);
                VRectAxis vraxis = ((GridAxis)rowAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(sxAxisParms, 
                                                    vraxis);
                if (major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.row2AxisDisplay2,
                                        vraxis);
                else
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.row2AxisAltDisplay2,
                                        vraxis);	
                if (dataLatticeProperties.rowAxisSideBar)
                    vraxis.getAxisStyle().setTitleOn(false);
                container.setRowAxisLabelPosition(container.getRow2AxisLabelPosition());
            }
            // An unused secondary row axis mirrors the primary template the same way.
            rowAxis = container.getRowAxis(ri,false);
            if ((rowAxis != null) && 
                !LayoutLatticeParser.hasOverlayOnAxis(container,2,false,ri)){
                ((GridAxis)rowAxis).setMirror(true);
                VRectAxis vraxis = ((GridAxis)rowAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(pxAxisParms, 
                                                    vraxis);
                if (major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.rowAxisDisplay2,
                                        vraxis);
                else
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.rowAxisAltDisplay2,
                                        vraxis);	
                if (dataLatticeProperties.rowAxis2SideBar)
                    vraxis.getAxisStyle().setTitleOn(false);
                container.setRow2AxisLabelPosition(container.getRowAxisLabelPosition());
            }
        }
        for(int ci=0;ci<layout.getGridColumns();ci++){
            // Columns alternate from the left, whatever the start corner.
            boolean major = ci % 2 == 0;
            Object colAxis = container.getColumnAxis(ci,true);
            if ((colAxis != null) &&
                LayoutLatticeParser.hasOverlayOnAxis(container,1,true,ci)){
                VRectAxis vraxis = ((GridAxis)colAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(pyAxisParms, vraxis);
                if (!major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.colAxisAltDisplay,
                                        vraxis);
                if (dataLatticeProperties.colAxisSideBar)
                    vraxis.getAxisStyle().setTitleOn(false);
            }
            colAxis = container.getColumnAxis(ci,false);
            if ((colAxis != null) &&
                LayoutLatticeParser.hasOverlayOnAxis(container, 1, false, ci)){
                VRectAxis vraxis = ((GridAxis)colAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(syAxisParms, vraxis);
                if (!major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.col2AxisAltDisplay,
                                        vraxis);
                if (dataLatticeProperties.colAxis2SideBar)
                    vraxis.getAxisStyle().setTitleOn(false);
            }
            colAxis = container.getColumnAxis(ci,true);
            if ((colAxis != null) && 
                !LayoutLatticeParser.hasOverlayOnAxis(container, 1, true,ci)){
                ((GridAxis)colAxis).setMirror(true);
                VRectAxis vraxis = ((GridAxis)colAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(syAxisParms, vraxis);
                if (major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.col2AxisDisplay2,
                                        vraxis);
                else
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.col2AxisAltDisplay2,
                                        vraxis);
                if (dataLatticeProperties.colAxisSideBar)
                    vraxis.getAxisStyle().setTitleOn(false);
                container.setColumnAxisLabelPosition(container.getColumn2AxisLabelPosition());
            }
            colAxis = container.getColumnAxis(ci,false);
            if ((colAxis != null) && 
                !LayoutLatticeParser.hasOverlayOnAxis(container, 
                1,false,ci)){
                ((GridAxis)colAxis).setMirror(true);
                VRectAxis vraxis = ((GridAxis)colAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(pyAxisParms, vraxis);
                if (major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.colAxisDisplay2,
                                        vraxis);
                else
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.colAxisAltDisplay2,
                                        vraxis);
                if (dataLatticeProperties.colAxis2SideBar)
                    vraxis.getAxisStyle().setTitleOn(false);
                container.setColumn2AxisLabelPosition(container.getColumnAxisLabelPosition());
            }
        }
    }



    /**
     * LayoutPrototype3D is accepted only in data panels; LayoutPrototype, LayoutPrototypeExtruded
     * and LayoutPrototypeRegion are accepted everywhere.
     */
    static boolean isValidStamp(String operatorStamp,
            boolean inDataContainer) {
        if (operatorStamp.equals("LayoutPrototype") ||
                operatorStamp.equals("LayoutPrototypeExtruded")) {
            return true;
        } else if (operatorStamp.equals("LayoutPrototype3D")) {
            return (inDataContainer ? true : false);
        } else if (operatorStamp.equals("LayoutPrototypeRegion")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Overlay types allowed inside a lattice cell; any other overlay gives false.
     */
    static boolean isSupportedInsideDataLattice(Overlay overlay) {
        if ((overlay instanceof ScatterOverlay) ||
                (overlay instanceof BandOverlay) ||
                (overlay instanceof BarOverlay) ||
                (overlay instanceof BiVarHistogramOverlay) ||
                (overlay instanceof BlockOverlay) ||
                (overlay instanceof BoxOverlay) ||
                (overlay instanceof CarpetOverlay) ||
                (overlay instanceof ContourOverlay) ||
                (overlay instanceof DropLineOverlay) ||
                (overlay instanceof EllipseParmOverlay) ||
                (overlay instanceof HistogramOverlay) ||
                (overlay instanceof LineParmOverlay) ||
                (overlay instanceof ReferenceLineOverlay) ||
                (overlay instanceof SurfaceOverlay) ||
                (overlay instanceof PieOverlay) ||
                (overlay instanceof BubbleOverlay) ||
                (overlay instanceof DendrogramOverlay) ||
                (overlay instanceof WaterfallChartOverlay) ||
                (overlay instanceof HeatMapParmOverlay) ||
                (overlay instanceof HighLowOverlay) ||
                (overlay instanceof HeatBoxOverlay) ||
                (overlay instanceof LineChartOverlay) ||
                (overlay instanceof RangeAttrMapViewOverlay) ||
                (overlay instanceof TimeSeriesOverlay) ||
                (overlay instanceof PolygonOverlay) ||
                (overlay instanceof AxisTable) ) {
            return true;
        }
        return false;
    }

    /**
     * Pie regions are the only region type allowed inside a lattice cell.
     */
    static boolean isSupportedInsideDataLattice(Region region) {
        if (region instanceof PieRegion) {
            return true;
        }
        return false;
    }

    /**
     * Formatted levels of a numeric column in numeric order: values are sorted, missing ones as
     * -Double.MAX_VALUE so they come first (or dropped when excluded), formatted, then reduced to
     * unique values. E.g. 2.5, NaN, 1 sort as -MAX, 1, 2.5.
     */
    static String[] getOrdinalClasses(DataModel dataModel, int column, DataLatticeProperties dataLatticeProperties) {
        double[] origValues = dataModel.getDoubleColumn(column);
        ColumnMetadata columnLabel = (ColumnMetadata) dataModel.getColumnLabel(column);
        SASFormat format = columnLabel.getFormat();
        if (format == null) {
            format = DataModel.defaultFormat;
        }
        ArrayList valueList = new ArrayList(origValues.length);
        for (int ii = 0; ii < origValues.length; ii++) {
            // v == v is false only for NaN, so this keeps the non-missing values, or every value
            // when missing values are included.
            if (dataLatticeProperties.includeMissing || origValues[ii] == origValues[ii]) {
                // missing values sort first
                if (origValues[ii] != origValues[ii]) {
                    valueList.add(new Double(-Double.MAX_VALUE));
                } else {
                    valueList.add(new Double(origValues[ii]));
                }
            }
        }
        Collections.sort(valueList);
        double[] values = new double[valueList.size()];
        for (int ii = 0; ii < valueList.size(); ii++) {
            values[ii] = ((Double) valueList.get(ii)).doubleValue();
        }
        // A missing value formatted as "." is shown with the graph's missing option text.
        String formattedMiss = format.format(new Double(Double.NaN)).trim();
        if (formattedMiss == null || formattedMiss.equals(".")) {
            formattedMiss = StatGraph.missingOption;
        }
        String[] classes = new String[values.length];
        for (int ii = 0; ii < values.length; ii++) {
            if (values[ii] == -Double.MAX_VALUE) {
                classes[ii] = formattedMiss;
            } else {
                classes[ii] = format.format(new Double(values[ii])).trim();
            }
        }
        StringVectorVariable aSVV = new StringVectorVariable();
        aSVV.setBlankMissing(false);
        aSVV.connectFrom(classes);
        int cnt = aSVV.getUniqueValueCount();
        String[] ordinalClasses = new String[cnt];
        for (int ii = 0; ii < cnt; ii++) {
            try {
                ordinalClasses[ii] = aSVV.uniqueValue.getValue(ii);
            } catch (MissingValueException mve) {
            }
        }
        return ordinalClasses;
    }

    /**
     * Class values of a column, kept in data order (0) or sorted with the collation comparator,
     * ascending for 1 and descending otherwise, then reduced to unique values. columnType 1 reads
     * the column as doubles.
     */
    static String[] getSortedClasses(DataModel dataModel, int column, DataLatticeProperties dataLatticeProperties,
            int columnType, int sortOrder) {
        String[] classes = (columnType == 1 ?
                dataModel.getDoubleAsClassColumn(column, dataLatticeProperties.includeMissing) :
                dataModel.getStringAsClassColumn(column, dataLatticeProperties.includeMissing));

        if (sortOrder == 0) {
            // unsorted, in data order
            ;
        } else {
            ArrayList valueList = new ArrayList(classes.length);
            for (int ii = 0; ii < classes.length; ii++) {
                // Null class values are dropped before sorting.
                if (classes[ii] != null) {
                    valueList.add(classes[ii]);
                }
            }
            Collections.sort(valueList, new Sort.StringComparator(1, Locale.getDefault(), StatGraph.collation));
            classes = new String[valueList.size()];
            if (sortOrder == 1) {
                // ASCENDING
                for (int ii = 0; ii < valueList.size(); ii++) {
                    classes[ii] = (String) valueList.get(ii);
                }
            } else {
                // DESCENDING
                int i = 0;
                for (int ii = valueList.size() - 1; ii >= 0; ii--) {
                    classes[i++] = (String) valueList.get(ii);
                }
            }
        }


        StringVectorVariable aSVV = new StringVectorVariable();
        aSVV.setBlankMissing(false);
        aSVV.connectFrom(classes);
        int cnt = aSVV.getUniqueValueCount();
        String[] stringClasses = new String[cnt];
        for (int ii = 0; ii < cnt; ii++) {
            try {
                stringClasses[ii] = aSVV.uniqueValue.getValue(ii);
            } catch (MissingValueException mve) {
            }
        }
        return stringClasses;
    }

    /**
     * Explicit level list from the Include element for this variable. Listed values that occur
     * among the class values are kept in listed order; blank character values or "." numeric
     * values become the missing text only when missing values are included; unknown values are
     * dropped with a note. Null when there is no Include element or no entry for the variable.
     */
    static String[] getIncludedClasses(Element incElement, String varID, String[] classValues, Class valueType,
            DataLatticeProperties dataLatticeProperties) {
        // "ClassVar",  "Value"  in "Include" operator
        if (incElement == null) {
            return null;
        }
        for (Node node = incElement.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String elemTag = ((Element) node).getTagName();
                if (elemTag.equals("ClassVar")) {
                    String str = ((Element) node).getAttribute("name");
                    if (StatGraph.getVarID(str).equalsIgnoreCase(varID)) {
                        // get included classes
                        String[] vals = StatGraph.parseStringValueList((Element) node, "Value", true);
                        ArrayList kept = new ArrayList();
                        for (int jj = 0; jj < vals.length; jj++) {
                            // keep classes that are in the selected classes array
                            if ((valueType == String.class) && (vals[jj].trim().length() == 0)) {
                                if (dataLatticeProperties.includeMissing) {
                                    kept.add(StatGraph.missingCharacter);
                                }
                            } else if ((valueType == Double.class) && (vals[jj].equalsIgnoreCase("."))) {
                                if (dataLatticeProperties.includeMissing) {
                                    kept.add(StatGraph.missingOption);
                                }
                            } else {
                                boolean valid = false;
                                for (int kk = 0; kk < classValues.length; kk++) {
                                    if (vals[jj].equals(classValues[kk])) {
                                        valid = true;
                                        break;
                                    }
                                }   // loop over class values
                                if (valid) {
                                    kept.add(vals[jj]);
                                } else {
                                    Message msg = new Message(RB.getStringResource("LayoutDataLatticeParser.", "include.fmt.txt"));
                                    StatGraph.printNote(msg.toString(vals[jj]));
                                }
                            }
                        }   // loop over included classes
                        String[] newVals = new String[kept.size()];
                        for (int jj = 0; jj < newVals.length; jj++) {
                            newVals[jj] = (String) kept.get(jj);
                        }
                        return newVals;
                    }
                }
            }
        }   // loop over child nodes
        return null;
    }

    /**
     * STANDARD, ALL or any option containing LABEL counts as showing labels; e.g. NONE does not.
     */
    private static boolean isAxisLabelOn(String labelOpt) {
        return (labelOpt.equalsIgnoreCase("STANDARD") ||
                labelOpt.equalsIgnoreCase("ALL") ||
                labelOpt.toUpperCase().indexOf("LABEL")>=0);
    }
    /**
     * True when any overlay of the container is attached to the requested axis: x or x2 for
     * dimension 1, y or y2 for any other dimension.
     */
    private static boolean hasOverlayOnAxis(Component parent,
                                            byte dim,
                                            boolean primary) {
                                                
        if (parent instanceof OverlayContainer) {
            OverlayContainer childC = (OverlayContainer)parent;
            if (childC.getComposite()!=null){
                ArrayList ov = ((OverlayContainer)parent).getComposite().getOverlays();
                for (int o=0;o<ov.size();o++){
                    if (dim==1){
                        String xaxis = ((Overlay)ov.get(o)).getXAxis();
                        if (primary && xaxis.equalsIgnoreCase("x")) return true;
                        if (!primary && xaxis.equalsIgnoreCase("x2")) return true;
                    } else {
                        String yaxis = ((Overlay)ov.get(o)).getYAxis();
                        if (primary && yaxis.equalsIgnoreCase("y")) return true;
                        if (!primary && yaxis.equalsIgnoreCase("y2")) return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Label of the data range on the first composite axis of that dimension and side, in a
     * one-element array, or null when it has none.
     */
    public static String[] getAxisLabel(Component parent, byte dim, boolean primary){
        if (parent instanceof OverlayContainer) {
            Object[] axes = ((OverlayContainer)parent).getComposite().getAxes();
            for (int i=0;i<axes.length;i++){
                AbstractAxis axis = (AbstractAxis) axes[i];
                if (axis.getDimension()==dim && 
                    ((VRectAxis)axis).getPrimary()==primary){
                   if (axis.getDataRange(dim).getLabel()==null) 
                        return null;
                   else
                        return new String[]{axis.getDataRange(dim).getLabel()};
                }
            }
        }
        return null;
    }
    /**
     * With stacked labels, gathers the labels of every overlay connected to that axis, in order;
     * null if no overlay is connected.
     */
    public static String[] getAxisLabel(Component parent, byte dim, 
                                          boolean primary, boolean stackedLabels){
        if (!stackedLabels) 
             return getAxisLabel(parent,dim,primary);
         if (parent instanceof OverlayContainer) {
             Object[] axes = ((OverlayContainer)parent).getComposite().getAxes();
             for (int i=0;i<axes.length;i++){
                 AbstractAxis axis = (AbstractAxis) axes[i];
                 if (axis.getDimension()==dim && 
                     ((VRectAxis)axis).getPrimary()==primary){
                    String[] labels = null;
                    Overlay[] overlays = ((OverlayContainer)parent).getComposite().getConnectedOverlays(axis);
                    if (overlays!=null && overlays.length>0){
                        ArrayList llist = new ArrayList();
                        for (int j=0;j<overlays.length;j++){
                            String[] lab = overlays[j].getLabels(dim);
                            if (lab!=null)
                                for (int l=0;l<lab.length;l++){
                                    llist.add(lab[l]);
                                }
                         }
                         labels = new String[llist.size()];
                         for (int l=0;l<llist.size();l++){ 
                            labels[l] = (String)llist.get(l);
                        }
                    }
                    return labels;	 	
           
               }
            }
        }
        return null;
    }



	/**
	 * Option bag shared by the loader and the helpers; some fields, such as side-bar flags,
	 * alternate displays and insets, are written during stamping and read afterwards.
	 */
	public static class DataLatticeProperties {
		/**
		 * Header side codes, used by rowHeaders (0, 1, 2) and columnHeaders (0, 3, 4).
		 */
		public static final int BOTH=0;
		public static final int LEFT=1;
		public static final int RIGHT=2;
		public static final int TOP=3;
		public static final int BOTTOM=4;

		// to signal other codes where they are dealing with a set of data sets
		public boolean multiDataModel = false;

		// if isDataPanel is false then it is a plot panel as opposed to a data panel
		public boolean isDataPanel;

		// degenerated lattice with only 1 row and column in numbers
		public boolean degenerated = false;

		// start positions of the subgrids
		public int startCol;
		/**
		 * Offset of the current page within the full lattice, in levels.
		 */
		public int startRow;

		// bounds of the lattice
		public int maxNumCols;
		/**
		 * Full level counts of the lattice; the grid shows a page-sized window of them.
		 */
		public int maxNumRows;

		// number of pages if appropriate
		public int maxNumPages;

		// general
		public boolean displayHeader = true;
		public boolean insideHeader = false;
		public boolean includeNameInHeader = true;
		public boolean extractHeaderName = false;
		public TextStyle headerLabelStyle = new TextStyle();
		public TextStyle headerExtractedLabelStyle = new TextStyle();
		public TextStyle headerExtractedLevelLabelStyle = new TextStyle();
		public boolean headerBorder = true;
		public LineAttrs headerBorderStyle = new LineAttrs();
		public FillAttrs headerFillStyle = new FillAttrs();
		public FillAttrs wallFillStyle= new FillAttrs();

		// lattice options
		public boolean rowMajor = true; // list data across a row instead of down a column before hitting the edges
		public boolean packed = false; // don't expand to allocate extra rows and columns from empty buckets
		public boolean sharedAxes = true; // start all axes at the same step value across the lattice
		public boolean startAtTop = true; // start at upper left instead of lower left
		public boolean includeMissing = true; // include missing cells or empty grids

		/**
		 * Default outside header sides: right row headers (2) and top column headers (3).
		 */
		public int rowHeaders = 2;
		public int columnHeaders = 3;

		// display empty cells
		public boolean showEmptyCells = true;

		// options to format axis labels
		public String rowAxisAltDisplay = "ALL"; // ALL, NONE, FIRST, SKIP
		public String rowAxisDisplay2 = "NONE"; // NONE, ALTERNATE
		public String rowAxisAltDisplay2 = "NONE"; // NONE, ALL, FIRST, SKIP
		public String colAxisAltDisplay = "ALL"; // ALL, NONE, FIRST, SKIP
		public String colAxisDisplay2 = "NONE"; // NONE, ALTERNATE
		public String colAxisAltDisplay2 = "NONE"; // NONE, ALL, FIRST, SKIP

		public String row2AxisAltDisplay = "ALL"; // ALL, NONE, FIRST, SKIP
		public String row2AxisDisplay2 = "NONE"; // NONE, ALTERNATE
		public String row2AxisAltDisplay2 = "NONE"; // NONE, ALL, FIRST, SKIP
		public String col2AxisAltDisplay = "ALL"; // ALL, NONE, FIRST, SKIP
		public String col2AxisDisplay2 = "NONE"; // NONE, ALTERNATE
		public String col2AxisAltDisplay2 = "NONE"; // NONE, ALL, FIRST, SKIP

		// if true, then grid axis labels are shown as column or row headers near the grid
		public boolean rowAxisSideBar = false;
		public boolean rowAxis2SideBar = false;
		public boolean colAxisSideBar = false;
		public boolean colAxis2SideBar = false;

		// row headers drawn vertically
		public boolean verticalRowHeaders = true;

		// --- just used for dealing with user defined separators and formats
		public HashMap inLookup = null;
		/**
		 * Per-cell inset and strip settings, null when unused; iArgs is cleared after stamping.
		 */
		public InsetArgs iArgs;
		public StripArgs sArgs;
		// ---

		public DataModel dataModel = null;

		// ---------- header merging lattice labels

		public boolean headerCollapse = false;

		/**
		 * -1 means no split count was given, so buildCollapsedHeader puts all strings on one line.
		 */
		public int headerSplitCount = -1;
		public String headerSeparator = ", ";
	}

	// ----------------------- axis

	public static void addAxisLabelSideBars(
			StatGraph statGraph,
			TrellisPlot lattice,
			VRectAxis rowAxis,
			VRectAxis colAxis,
			VRectAxis row2Axis,
			VRectAxis col2Axis, DataLatticeProperties pp,
			String[] xAxisLabel,
			String[] yAxisLabel,
			String[] xAxisLabel2,
			String[] yAxisLabel2) {
		// User titles win; otherwise the first cell's label is used, and for rows the whole
		// stacked list.
		String rowAxisLabel = rowAxis.getUseTitle();
		String colAxisLabel = colAxis.getUseTitle();
		String row2AxisLabel = row2Axis.getUseTitle();
		String col2AxisLabel = col2Axis.getUseTitle();

		String[] stackedRowAxisLabels = null;
		String[] stackedRow2AxisLabels = null;

		if (colAxisLabel == null || colAxisLabel.equals("")) {
			colAxisLabel = xAxisLabel == null ? null : xAxisLabel[0];
		}
		if (rowAxisLabel == null || rowAxisLabel.equals("")) {
			rowAxisLabel = yAxisLabel == null ? null : yAxisLabel[0];
			stackedRowAxisLabels = yAxisLabel;
		}
		if (col2AxisLabel == null || col2AxisLabel.equals("")) {
			col2AxisLabel = xAxisLabel2 == null ? null : xAxisLabel2[0];
		}
		if (row2AxisLabel == null || row2AxisLabel.equals("")) {
			row2AxisLabel = yAxisLabel2 == null ? null : yAxisLabel2[0];
			stackedRow2AxisLabels = yAxisLabel2;
		}

		// An unused axis takes its partner's label, so the side bar still shows a title.
		if (rowAxis.isSecondary()) {
			rowAxisLabel = row2AxisLabel;
			stackedRowAxisLabels = stackedRow2AxisLabels;
		}
		if (row2Axis.isSecondary()) {
			row2AxisLabel = rowAxisLabel;
			stackedRow2AxisLabels = stackedRowAxisLabels;
		}

		if (colAxis.isSecondary())
			colAxisLabel = col2AxisLabel;
		if (col2Axis.isSecondary())
			col2AxisLabel = colAxisLabel;

		if (pp.rowAxisSideBar) {
			// The entry's styling comes from whichever row axis is in use.
			VRectAxis axis = (rowAxis.isSecondary()) ? row2Axis : rowAxis;

			Entry entry = new Entry(rowAxisLabel);

			entry.setTextAntiAliased(statGraph.axisAntialiased);

			entry.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
					StatGraph.getExtraPadding()));

			// default alignment
			entry.setAlignmentY(0.0f);

			// set text
			entry.setShortText(axis.getShortTitle());
			entry.setForeground(axis.getAxisStyle().getTitleStyle().getColor());
			entry.setFont(axis.getAxisStyle().getTitleStyle().getFont());

			Component[] entryList = { entry };

			// Position 1 places a rotated label as a grid border annotation on side 2; other
			// positions add it as a row axis label, stacked one entry per label at the bottom.
			if (axis.getLabelPosition() == 1) {
				// rotate label vertically
				entry.setTheta(90);

				// see if there are existing labels on this side
				ArrayList sideBars = lattice
						.getGridBorderAnnotation(2);

				// Existing annotations are removed and added again after the new entry, so it
				// precedes them in the list.
				if (sideBars != null) {
					lattice.removeGridBorderAnnotation(2);
				}

				lattice.addGridBorderAnnotation(entry, 2);

				if (sideBars != null) {
					for (int i = 0; i < sideBars.size(); i++) {
						lattice.addGridBorderAnnotation((Component) sideBars
								.get(i), 2);
					}
				}

				// Title fit policies 1 and 2 split the label at the axis's split character.
				if (axis.getTitleFitPolicy() == 1
						|| axis.getTitleFitPolicy() == 2) {
					entry.setTextFitPolicy(Entry.TEXT_FIT_SPLITALWAYS);

					entry.setTextSplitChar(axis.getTitleSplitChar());
					entry.setTextSplitCharDrop(axis.isTitleSplitCharDrop());
					entry.setTextSplitJustify(getAxisLabelSplitJustify(axis));
					entry.setHotelText(axis.isHotelText());

				}
			} else {
				if (axis.getLabelPosition() == 0) {
					entry.setAlignmentY(0); // put label at top
				} else {
					entry.setAlignmentY(1.0f); // put label at bottom

					// stack one label per entry
					if (stackedRowAxisLabels != null
							&& stackedRowAxisLabels.length > 1) {
						entryList = new Component[stackedRowAxisLabels.length];
						entryList[0] = entry;

						for (int i = 1; i < stackedRowAxisLabels.length; i++) {
							entry = new Entry(stackedRowAxisLabels[i]);

							entry.setTextAntiAliased(statGraph.axisAntialiased);

							entry.setBorder(BorderFactory.createEmptyBorder(0,
									0, 0, StatGraph.getExtraPadding()));

							// default alignment
							entry.setAlignmentY(0.0f);

							// set text
							entry.setShortText(axis.getShortTitle());
							entry
									.setForeground(axis.getAxisStyle()
											.getTitleStyle().getColor());
							entry.setFont(axis.getAxisStyle().getTitleStyle()
									.getFont());

							// put label at bottom
							entryList[i] = entry;
							entry.setAlignmentY(1.0f);
						}

					}

				}
				
				lattice.addRowAxisLabel(entryList);
			}
		}

		// The secondary row bar mirrors the primary one on border side 4, with padding on the
		// left.
		if (pp.rowAxis2SideBar) {
			VRectAxis axis = (row2Axis.isSecondary()) ? rowAxis : row2Axis;

			Entry entry = new Entry(row2AxisLabel);

			entry.setTextAntiAliased(statGraph.axisAntialiased);

			entry.setBorder(BorderFactory.createEmptyBorder(0,
					StatGraph.getExtraPadding(), 0, 0));

			// default alignment
			entry.setAlignmentY(1.0f);

			// set text
			entry.setShortText(axis.getShortTitle());
			entry.setForeground(axis.getAxisStyle().getTitleStyle().getColor());
			entry.setFont(axis.getAxisStyle().getTitleStyle().getFont());
			
			Component[] entryList = { entry };
			
			if (axis.getLabelPosition() == 1) {
				// rotate label vertically
				entry.setTheta(90);

				// see if there are existing labels on this side
				ArrayList sideBars = lattice
						.getGridBorderAnnotation(4);

				if (sideBars != null) {
					lattice.removeGridBorderAnnotation(4);
				}

				lattice.addGridBorderAnnotation(entry, 4);

				if (sideBars != null) {
					for (int i = 0; i < sideBars.size(); i++) {
						lattice.addGridBorderAnnotation((Component) sideBars
								.get(i), 4);
					}
				}

				if (axis.getTitleFitPolicy() == 1
						|| axis.getTitleFitPolicy() == 2) {
					entry.setTextFitPolicy(Entry.TEXT_FIT_SPLITALWAYS);

					entry.setTextSplitChar(axis.getTitleSplitChar());
					entry.setTextSplitCharDrop(axis.isTitleSplitCharDrop());
					entry.setTextSplitJustify(getAxisLabelSplitJustify(axis));
					entry.setHotelText(axis.isHotelText());
				}
			} else {
				if (axis.getLabelPosition() == 0) {
					entry.setAlignmentY(0); // put label at top
				} else {
					entry.setAlignmentY(1.0f); // put label at bottom

					// stack one label per entry
					if (stackedRow2AxisLabels != null
							&& stackedRow2AxisLabels.length > 1) {
						entryList = new Component[stackedRow2AxisLabels.length];
						entryList[0] = entry;

						for (int i = 1; i < stackedRow2AxisLabels.length; i++) {
							entry = new Entry(stackedRow2AxisLabels[i]);

							entry.setTextAntiAliased(statGraph.axisAntialiased);

							entry.setBorder(BorderFactory.createEmptyBorder(0,
									StatGraph.getExtraPadding(), 0, 0));

							// default alignment
							entry.setAlignmentY(1.0f);

							// set text
							entry.setShortText(axis.getShortTitle());
							entry
									.setForeground(axis.getAxisStyle()
											.getTitleStyle().getColor());
							entry.setFont(axis.getAxisStyle().getTitleStyle()
									.getFont());

							// put label at bottom
							entryList[i] = entry;
							entry.setAlignmentY(1.0f);
						}

					}
				}

				lattice.addRow2AxisLabel(entryList);
			}
		}

		// Column bars use border side 3 at position 1; otherwise the label aligns to the bottom
		// and to the right for position 0, else to the left.
		if (pp.colAxisSideBar) {
			VRectAxis axis = (colAxis.isSecondary()) ? col2Axis : colAxis;

			Entry entry = new Entry(colAxisLabel);

			entry.setTextAntiAliased(statGraph.axisAntialiased);

			entry.setBorder(BorderFactory.createEmptyBorder(
					StatGraph.getExtraPadding(), 0, 0, 0));

			entry.setShortText(axis.getShortTitle());
			entry.setForeground(axis.getAxisStyle().getTitleStyle().getColor());
			entry.setFont(axis.getAxisStyle().getTitleStyle().getFont());

			if (axis.getLabelPosition() == 1) {
				// see if there are existing labels on this side
				ArrayList sideBars = lattice
						.getGridBorderAnnotation(3);

				if (sideBars != null) {
					lattice.removeGridBorderAnnotation(3);
				}

				lattice.addGridBorderAnnotation(entry, 3);

				if (sideBars != null) {
					for (int i = 0; i < sideBars.size(); i++) {
						lattice.addGridBorderAnnotation((Component) sideBars
								.get(i), 3);
					}
				}

				if (axis.getTitleFitPolicy() == 1
						|| axis.getTitleFitPolicy() == 2) {
					entry.setTextFitPolicy(Entry.TEXT_FIT_SPLITALWAYS);

					entry.setTextSplitChar(axis.getTitleSplitChar());
					entry.setTextSplitCharDrop(axis.isTitleSplitCharDrop());
					entry.setTextSplitJustify(getAxisLabelSplitJustify(axis));
				}
			} else {
				entry.setAlignmentY(1.0f); // put label at bottom

				if (axis.getLabelPosition() == 0) {
					entry.setAlignmentX(1.0f); // put label to right
				} else {
					entry.setAlignmentX(0.0f); // put label to left
				}

				lattice.addColumnAxisLabel(entry);
			}
		}

		// The secondary column bar uses border side 1 and aligns to the top.
		if (pp.colAxis2SideBar) {
			VRectAxis axis = (col2Axis.isSecondary()) ? colAxis : col2Axis;
			Entry entry = new Entry(col2AxisLabel);

			entry.setTextAntiAliased(statGraph.axisAntialiased);

			entry.setBorder(BorderFactory.createEmptyBorder(0, 0,
					StatGraph.getExtraPadding(), 0));

			entry.setShortText(axis.getShortTitle());
			entry.setForeground(axis.getAxisStyle().getTitleStyle().getColor());
			entry.setFont(axis.getAxisStyle().getTitleStyle().getFont());

			if (axis.getLabelPosition() == 1) {
				// see if there are existing labels on this side
				ArrayList sideBars = lattice
						.getGridBorderAnnotation(1);

				if (sideBars != null) {
					lattice.removeGridBorderAnnotation(1);
				}

				lattice.addGridBorderAnnotation(entry, 1);

				if (sideBars != null) {
					for (int i = 0; i < sideBars.size(); i++) {
						lattice.addGridBorderAnnotation((Component) sideBars
								.get(i), 1);
					}
				}

				if (axis.getTitleFitPolicy() == 1
						|| axis.getTitleFitPolicy() == 2) {

					entry.setTextFitPolicy(Entry.TEXT_FIT_SPLITALWAYS);

					entry.setTextSplitChar(axis.getTitleSplitChar());
					entry.setTextSplitCharDrop(axis.isTitleSplitCharDrop());
					entry.setTextSplitJustify(getAxisLabelSplitJustify(axis));

				}
			} else {
				entry.setAlignmentY(0.0f); // put label at top

				if (axis.getLabelPosition() == 0) {
					entry.setAlignmentX(1.0f); // put label to right
				} else {
					entry.setAlignmentX(0.0f); // put label to left
				}

				lattice.addColumn2AxisLabel(entry);
			}
		}

	}

	/**
	 * Maps title justification to an alignment fraction: horizontal axes 0 to 0, 2 to 1, others
	 * 0.5; vertical axes 3 to 0, 0 to 1, others 0.5.
	 */
	private static float getAxisLabelSplitJustify(VRectAxis axis) {
		int just = axis.getMultilineTitleJustification();
		if (axis.getDimension() == 1) {
			if (just == 0) {
				return 0;
			} else if (just == 2) {
				return 1;
			} else {
				return .5f;
			}
		} else {
			if (just == 3) {
				return 0;
			} else if (just == 0) {
				return 1;
			} else {
				return .5f;
			}
		}
	}

	/**
	 * Explicit axis types from the row (index 0) and column (index 1) opts elements, primary or
	 * secondary: LINEAR 0, TIME 1, DISCRETE 2, LOG 3, and -1 when absent or unrecognized; a later
	 * element overrides an earlier one.
	 */
	public static int[] getUserDefinedAxisTypes(Element elem, boolean primary) {
		int[] types = new int[2];
		types[1] = types[0] = -1;
		int type = -1;

		for (Node nd = elem.getFirstChild(); nd != null; nd = nd
				.getNextSibling()) {
			if (nd instanceof Element) {
				String elemTag = ((Element) nd).getTagName();
				if ((primary && elemTag.equals("RowAxisOpts")) || (!primary && elemTag.equals("Row2AxisOpts"))) {
					String str = ((Element) nd).getAttribute("type");

					if (str.equalsIgnoreCase("LINEAR")) {
						type = 0;
						types[0] = type;
					} else if (str.equalsIgnoreCase("TIME")) {
						type = 1;
						types[0] = type;
					} else if (str.equalsIgnoreCase("DISCRETE")) {
						type = 2;
						types[0] = type;
					} else if (str.equalsIgnoreCase("LOG")) {
						type = 3;
						types[0] = type;
					}
				} else if ((primary && elemTag.equals("ColumnAxisOpts") ) || (!primary && elemTag.equals("Column2AxisOpts"))) {

					String str = ((Element) nd).getAttribute("type");

					if (str.equalsIgnoreCase("LINEAR")) {
						type = 0;
						types[1] = type;
					} else if (str.equalsIgnoreCase("TIME")) {
						type = 1;
						types[1] = type;
					} else if (str.equalsIgnoreCase("DISCRETE")) {
						type = 2;
						types[1] = type;
					} else if (str.equalsIgnoreCase("LOG")) {
						type = 3;
						types[1] = type;
					}
				}
			}
		}
		return types;
	}



	
    /**
     * Inset table settings: data columns shown in each cell, their labels, text styles and layout
     * options.
     */
    static class InsetArgs {
    	
    	String header;
    	int numEntryColumns;
    	
    	String[] entryLabels;
    	String[][] entryColumnValuesArray;
    	
    	Element insetOptsElem;
    	
    	TextStyle insetHeaderStyle = new TextStyle();
        TextStyle insetTextStyle = new TextStyle();
		GridBagConstraints insetConstr = new GridBagConstraints();
        
		boolean matchMerged = false;
		boolean showLabels = true;
		String separator = null;
  
		InsetArgs() {
			
			// Entries fill their grid cell horizontally, with no vertical weight.
			insetConstr.fill = GridBagConstraints.HORIZONTAL;
        	insetConstr.weightx = 1;
        	insetConstr.weighty = 0;        	
			
		}
		
		/**
		 * Reads the inset variables from the data set named by the first one and keeps their class
		 * values as strings.
		 */
		InsetArgs(StatGraph graph, Element elem, Element varsElem) {
			
			this();
            
            String [] insetVars = StatGraph.parseStringValueList(varsElem, "Value");		
            
        	String insetVarsDataName = StatGraph.getDataName(insetVars[0]);
			DataModel entryDataModel = graph.getData(insetVarsDataName);
			
			// One entry column per inset variable; columns whose ID is empty keep null labels and
			// values.
			numEntryColumns = insetVars.length;
			entryLabels = new String[numEntryColumns];
			entryColumnValuesArray = new String[numEntryColumns][];
			
			for(int i = 0; i < numEntryColumns; i++) {
			
				String varID = StatGraph.getVarID(insetVars[i]);							
				if(varID.length() > 0) {
									
					int colIdx = entryDataModel.getColumn(varID);
					ColumnMetadata cmd = (ColumnMetadata) entryDataModel.getColumnLabel(colIdx);
					entryLabels[i] = cmd.getLabel();
					
					// Save missing current prefs and replace with empty string
					String sMissing = StatGraph.missingCharacter;
					String nMissing = StatGraph.missingOption;
					StatGraph.missingCharacter = "";
					StatGraph.missingOption = "";
	
					// dumps nulls to empty strings:
					entryColumnValuesArray[i] = entryDataModel.getColumnAsClassColumn(colIdx, true);
					
					// Reinstate missing preferences
					StatGraph.missingCharacter = sMissing;
					StatGraph.missingOption = nMissing;
					
				}
				
			}
			
			// With a title the entries are shown in a titled header container;
			// without one, only the pad is set here.
			
			insetOptsElem = StatGraph.getOptionAttrsElement(elem, "InsetOpts");
			
			String tAttrsStyleRef = null;
			Element textAttrElem = null;
			String hAttrsStyleRef = null;
			Element headerAttrElem = null;

			// CAS data defaults to the matched scheme; a dataScheme attribute overrides it.
			if(graph.isCASData()) 
				matchMerged = true;
				
			if(insetOptsElem != null) {
				
				String str = insetOptsElem.getAttribute("title");
				if(str.length() > 0) {
					header = " " + str + " ";
				} else {
				
                	// Without a title the InsetOpts element itself is given a pad attribute, which
                	// changes the DOM element.
                	insetOptsElem.setAttribute("pad", Integer.toString(StatGraph.SCMX_INSET_GUTTER / 2));
                
				}
					
				str = insetOptsElem.getAttribute("dataScheme");
				if(str.equalsIgnoreCase("matched"))
					matchMerged = true;
				else if(str.equalsIgnoreCase("list"))
					matchMerged = false;
				else if(str.length() > 0)
					StatGraph.printOptionError("DATASCHEME", str);
	
				str = insetOptsElem.getAttribute("contentDisplay");
				if(str.equalsIgnoreCase("value"))
					showLabels = false;
				
				str = insetOptsElem.getAttribute("separator");
				if(str.length() > 0)
					separator = str;
				
				tAttrsStyleRef = insetOptsElem.getAttribute("textAttrs");				
            	textAttrElem = StatGraph.getOptionAttrsElement(insetOptsElem, "TextAttrs");

				hAttrsStyleRef = insetOptsElem.getAttribute("titleAttrs");
            	headerAttrElem = StatGraph.getOptionAttrsElement(insetOptsElem, "TitleAttrs");

			}	
				
        	// Inset text defaults to the DataText style and the title to the ValueText style, each
        	// overridden by its attrs element.
        	GraphStyle.setDefaultTextStyle(graph, tAttrsStyleRef, insetTextStyle, "DataText");
	        if (textAttrElem != null) StatGraph.parseTextAttrs(graph, textAttrElem, insetTextStyle);

        	GraphStyle.setDefaultTextStyle(graph, hAttrsStyleRef, insetHeaderStyle, "ValueText");
			if(headerAttrElem != null) StatGraph.parseTextAttrs(graph, headerAttrElem, insetHeaderStyle);
            
        	tAttrsStyleRef = null;
        	textAttrElem = null;
        	hAttrsStyleRef = null;
        	headerAttrElem = null;
			
			
		} // InsetArgs constructor end

		
		/**
		 * Get inset vars and options from the inset variables element if present
		 * 
		 * @param graph The graph being built
		 * @param elem The element holding the InsetVars and InsetOpts elements
		 * @return the InsetArgs object with all the info, or null if there are no inset vars
		 */
		public static InsetArgs parseInsetVarsAndOpts(StatGraph graph, Element elem) {
			
			// No InsetVars element means no insets.
			Element insetVarsElem = StatGraph.getOptionAttrsElement(elem, "InsetVars");
		
			if(insetVarsElem == null)
				return null;
				
			// Parse the 'InsetVars' and 'InsetOpts' options
	        return new InsetArgs(graph, elem, insetVarsElem);		

		}


		/**
		 * Add inset labels and values to the overlay container.
		 * 
		 * Creates a GridPanel object that holds labels, separators and values.
		 * Same as the other variant except for taking strings rather than data table as input.
		 * Null or empty entries are skipped.
		 * 
		 * @param graph
		 * @param entries
		 * @param comp
		 * @param labelsVisible
		 * @param separator
		 */
		void addInset(StatGraph graph, String[] entries, JComponent comp, boolean labelsVisible, String separator) {
			
			// Only overlay containers can hold an inset; other components are skipped with a debug
			// message.
			if(comp instanceof OverlayContainer == false) {
			
				StatGraph.printDebug("addInset() Parent not an OverlayContainer");
				return;
			
			}
	        OverlayContainer oc = (OverlayContainer) comp;
	        
		    GridPanel entryContainer = new GridPanel();
		    GridPanel headerContainer = null;
		    if(header != null)
		    	headerContainer = new GridPanel();
		    
		    // Grid columns: value only, or label and value, plus a separator column when one is
		    // set.
		    int cols = 1;
		    if(labelsVisible) {
		    	
		    	cols++;
		    	if(separator != null)
		    		cols++;
		    	
		    }
		    entryContainer.setColumns(cols);

		    entryContainer.setAlignmentX(0.0f);  // no surrogate ref to OC
		    entryContainer.setAlignmentY(0.0f);
		    
		    // With a title, the outer container takes the inset options and border while the inner
		    // grid gets a pad and no border; the border attribute is restored and the pad removed
		    // afterwards.
		    if(insetOptsElem != null) {

		    	if(header == null) {
		    	
		    		GraphComponentParser.load(graph, insetOptsElem, entryContainer, oc, 0, 0);
				    StatGraph.parseBorderOpts(graph, entryContainer, insetOptsElem, null);
		    	
		    	} else {
		    		
		    		GraphComponentParser.load(graph, insetOptsElem, headerContainer, oc, 0, 0);
		    		insetOptsElem.setAttribute("pad", Integer.toString(StatGraph.SCMX_INSET_GUTTER / 2));
		    		String savedBorder = insetOptsElem.getAttribute("border");
		    		insetOptsElem.setAttribute("border", "false");
		    		StatGraph.parseBorderOpts(graph, entryContainer, insetOptsElem, null);
		    		insetOptsElem.removeAttribute("pad");
		    		insetOptsElem.setAttribute("border", savedBorder);
		    		StatGraph.parseBorderOpts(graph, headerContainer, insetOptsElem, null);
		    		
		    	}
		    	
		    }

	        int numInsets = 0;
	        
	        Font iFont = insetTextStyle.getFont();
			Color iColor = insetTextStyle.getColor();
	       
	        for(int i = 0; i < numEntryColumns; i++) {
			
	        	String rhsValue = entries[i];
		    	// Null or empty values are skipped, so a cell with none gets no inset.
		    	if((rhsValue == null) || (rhsValue.length() == 0))
		    		continue;
		    	
				numInsets++;
												
                Entry rhsEntry = new Entry(rhsValue);				
				if(labelsVisible == false) {
				
				    if(header == null)
				        rhsEntry.setAlignmentX(entryContainer.getAlignmentX());		
	
				else
					rhsEntry.setAlignmentX(headerContainer.getAlignmentX());					
				
				} else rhsEntry.setAlignmentX(1.0f);

                rhsEntry.setFont(iFont);				
				rhsEntry.setForeground(iColor);
				rhsEntry.setTextAntiAliased(graph.axisAntialiased);
				
				if(labelsVisible) {
				
		        	Entry lhsEntry = new Entry(entryLabels[i]);
		        	lhsEntry.setAlignmentX(0.0f);
		        	lhsEntry.setFont(iFont);
					lhsEntry.setForeground(iColor);
					lhsEntry.setTextAntiAliased(graph.axisAntialiased);
                    		
                    entryContainer.add(lhsEntry, insetConstr);
 
                    if (separator != null) {  
                        Entry sepEntry = new Entry(separator);
                        sepEntry.setAlignmentX(0.0f);
                        sepEntry.setFont(iFont);
                        sepEntry.setForeground(iColor);
                        sepEntry.setTextAntiAliased(graph.axisAntialiased);
                    
                        entryContainer.add(sepEntry, insetConstr);
                
                    }
                    
				}
                
				entryContainer.add(rhsEntry, insetConstr);
				
			}
	        
	        if(numInsets > 0) {
	        
		        entryContainer.setColumnGutters(StatGraph.SCMX_INSET_GUTTER);

		    	if(header != null) {
		    		
			        Entry title = new Entry(header);
			        Font hFont = insetHeaderStyle.getFont();
			        Color hColor = insetHeaderStyle.getColor();			        
			        title.setFont(hFont);
					title.setForeground(hColor);
					title.setTextAntiAliased(graph.axisAntialiased);

			        headerContainer.add(title, insetConstr);
	    	        headerContainer.add(entryContainer, insetConstr);

				    // A bordered titled inset draws a rule under the title in the default border
				    // color.
				    if(insetOptsElem.getAttribute("border").equalsIgnoreCase("true")) {
				    	
				    	LineAttrs borderStyle = new LineAttrs();
				        GraphStyle.setDefaultLineStyle(graph, "", borderStyle, "BorderLines");			        
			        	headerContainer.setForeground(borderStyle.getColor());
			        	headerContainer.setRowGrid(1, graph.scaleLineThickness(1));
			        	
				    }
				    
		    	    oc.add(headerContainer);
		    	    
		    	} else {
		    		
		    		oc.add(entryContainer);
	    		
	    		}
	        
	        }
	        
		}
		
		
		/**
		 * Add inset labels and values to the overlay container.
		 * 
		 * Creates a GridPanel object that holds labels, separators and values.
		 * The values are taken from the inset data columns at the given observation.
		 * 
		 * @param graph
		 * @param obsIndex
		 * @param comp
		 * @param labelsVisible
		 * @param separator
		 */
		void addInset(StatGraph graph, int obsIndex, JComponent comp, boolean labelsVisible, String separator) {
			
			// Only overlay containers can hold an inset.
			if(comp instanceof OverlayContainer == false) {
			
				StatGraph.printDebug("addInset() Parent not an OverlayContainer");
				return;
			
			}
	        OverlayContainer oc = (OverlayContainer) comp;

	        GridPanel entryContainer = new GridPanel();
		    GridPanel headerContainer = null;
		    if(header != null)
		    	headerContainer = new GridPanel();
		    
		    int cols = 1;
		    if(labelsVisible) {
		    	
		    	cols++;
		    	if(separator != null)
		    		cols++;
		    	
		    }
		    entryContainer.setColumns(cols);

		    entryContainer.setAlignmentX(0.0f);  // no surrogate ref to OC
		    entryContainer.setAlignmentY(0.0f);
		    
		    if(insetOptsElem != null) {

		    	if(header == null) {
		    	
		    		GraphComponentParser.load(graph, insetOptsElem, entryContainer, oc, 0, 0);
				    StatGraph.parseBorderOpts(graph, entryContainer, insetOptsElem, null);
		    	
		    	} else {
		    		
		    		GraphComponentParser.load(graph, insetOptsElem, headerContainer, oc, 0, 0);
		    		insetOptsElem.setAttribute("pad", Integer.toString(StatGraph.SCMX_INSET_GUTTER / 2));
		    		String savedBorder = insetOptsElem.getAttribute("border");
		    		insetOptsElem.setAttribute("border", "false");
		    		StatGraph.parseBorderOpts(graph, entryContainer, insetOptsElem, null);
		    		insetOptsElem.removeAttribute("pad");
		    		insetOptsElem.setAttribute("border", savedBorder);
		    		StatGraph.parseBorderOpts(graph, headerContainer, insetOptsElem, null);
		    		
		    	}
		    	
		    }

	        int numInsets = 0;
	        
	        Font iFont = insetTextStyle.getFont();
			Color iColor = insetTextStyle.getColor();
	        
			for(int i = 0; i < numEntryColumns; i++) {
			
                int colIdx = i;

		    	String rhsValue;
		    	try {
		    		
		    		// An observation index past a column's length ends the loop, so later columns
		    		// are dropped too; empty values are skipped.
		    		rhsValue = entryColumnValuesArray[colIdx][obsIndex];
		    		if(rhsValue.length() == 0)
		    			continue;
		
		    	} catch(ArrayIndexOutOfBoundsException aioobe) {
		    		
		    		break;
		    		
		    	}
		    	
		    	numInsets++;
				
                Entry rhsEntry = new Entry(rhsValue);				
				if(labelsVisible == false) {
				
				    if(header == null)
				        rhsEntry.setAlignmentX(entryContainer.getAlignmentX());		
	
				else
					rhsEntry.setAlignmentX(headerContainer.getAlignmentX());					
				
				} else rhsEntry.setAlignmentX(1.0f);

                rhsEntry.setFont(iFont);				
				rhsEntry.setForeground(iColor);
				rhsEntry.setTextAntiAliased(graph.axisAntialiased);
				
				if(labelsVisible) {
				
		        	Entry lhsEntry = new Entry(entryLabels[colIdx]);
		        	lhsEntry.setAlignmentX(0.0f);
		        	lhsEntry.setFont(iFont);
					lhsEntry.setForeground(iColor);
					lhsEntry.setTextAntiAliased(graph.axisAntialiased);
                    		
                    entryContainer.add(lhsEntry, insetConstr);
 
                    if (separator != null) {  
                        Entry sepEntry = new Entry(separator);
                        sepEntry.setAlignmentX(0.0f);
                        sepEntry.setFont(iFont);
                        sepEntry.setForeground(iColor);
                        sepEntry.setTextAntiAliased(graph.axisAntialiased);
                    
                        entryContainer.add(sepEntry, insetConstr);
                
                    }
                    
				}
                
				entryContainer.add(rhsEntry, insetConstr);
				
			}
	        
	        if(numInsets > 0) {
	        
		        entryContainer.setColumnGutters(StatGraph.SCMX_INSET_GUTTER);

		    	if(header != null) {
		    		
			        Entry title = new Entry(header);
			        Font hFont = insetHeaderStyle.getFont();
			        Color hColor = insetHeaderStyle.getColor();			        
			        title.setFont(hFont);
					title.setForeground(hColor);
					title.setTextAntiAliased(graph.axisAntialiased);

			        headerContainer.add(title, insetConstr);
	    	        headerContainer.add(entryContainer, insetConstr);

				    if(insetOptsElem.getAttribute("border").equalsIgnoreCase("true")) {
				    	
				    	LineAttrs borderStyle = new LineAttrs();
				        GraphStyle.setDefaultLineStyle(graph, "", borderStyle, "BorderLines");			        
			        	headerContainer.setForeground(borderStyle.getColor());
			        	headerContainer.setRowGrid(1, graph.scaleLineThickness(1));
			        	
				    }
				    
		    	    oc.add(headerContainer);
		    	    
		    	} else {
		    		
		    		oc.add(entryContainer);
	    		
	    		}
	        
	        }
	        
		}
		
    }
    
    /**
     * Strip label settings: optional start, end and text columns indexed by cell number, with
     * styles shared from the headers.
     */
    static class StripArgs {
    	
    	LineAttrs outlineStyle = new LineAttrs();
    	TextStyle stripLabelStyle = new TextStyle();
    	FillAttrs stripFillStyle = new FillAttrs();
    	FillAttrs fillStyle = new FillAttrs();
    	
    	double[] stripStart;
    	double[] stripEnd;
    	String[] stripText;
    	boolean numericStripLabel = false;
    	
    	/**
    	 * 
    	 * Creates a StripLabel object for the given axis/cell index.
    	 * 
    	 * @param cellIndex value >= 0.
    	 * @return the strip label for the cell
    	 */
    	StripLabel createStripLabel(int cellIndex) {

            // obtain label
    		int len = (stripStart != null) ? stripStart.length
    				: (stripEnd != null) ? stripEnd.length : stripText.length;
    		double start;
    		double end;
    		String text;
   	    	// Cells past the data get an empty strip. Otherwise start defaults to 0 and end to 1,
   	    	// NaN takes those defaults, end is capped at 1 and start clamped to end, e.g. start
   	    	// 0.8 and end 0.5 become 0.5 and 0.5.
   	    	if(cellIndex >= len) {
				
   	    		start = 0.0d;
   	    		end = 0.0d;
   	    		text = " ";    
			
   	    	} else { 
		    	
			    start = stripStart != null ? stripStart[cellIndex] : 0.0d;
			   	if(Double.isNaN(start))
			    	start = 0.0d;
			    
			   	end = stripEnd != null ? stripEnd[cellIndex] : 1.0d;
			    if(Double.isNaN(end) || end > 1.0d)
			    	end = 1.0d;
			    
			    if(start > end)
			    	start = end;
			    
				text = stripText != null && stripText[cellIndex] != null ? stripText[cellIndex] : " ";     
			    if(text.equals("")) text = " ";
		    	
			}
			
		    StripLabel sl = new StripLabel(text, start, end);

		    sl.setHorizontalAlignment(SwingConstants.CENTER);

		    // Set background solid fill
		    if(fillStyle.getTransparency() == 1.0)
		    	sl.setOpaque(false);
		    else {
		    	
		    	sl.setOpaque(true);
		    	sl.setBackground(fillStyle.getColor());
		    	
		    }

		    // Non-negative transparency is applied to the highlight color; a negative one leaves
		    // the color as is.
		    double tr = stripFillStyle.getTransparency();
		    if(tr >= 0.0)
		    	sl.setHilite(Overlay.applyTransparency(stripFillStyle.getColor(), tr));
		    else
                sl.setHilite(stripFillStyle.getColor());
		    sl.setHiliteOutline(outlineStyle.getColor());
		    
		    sl.setForeground(stripLabelStyle.getColor());
			sl.setFont(stripLabelStyle.getFont());
		    
		    sl.setBorder(new StyledLineBorder(outlineStyle.getColor()));
            
		    // Numeric strip text gets fit policy 1.
		    if(numericStripLabel)
		    	sl.setFitPolicy(1);
		    
		    return sl;
    	
    	}
    	
    	/**
    	 * Returns null when no strip attribute is given or no column could be read.
    	 */
    	static StripArgs parse(StatGraph graph, Element elem, DataLatticeProperties pp) {
    		
            String start = elem.getAttribute("stripLabelStart");
            String end = elem.getAttribute("stripLabelEnd");
            String text = elem.getAttribute("stripLabelText");
            
            if(start.length() == 0 && end.length() == 0 && text.length() == 0)
            	return null; // no strip label variables given
            
            StripArgs sa = new StripArgs();
            // The data set comes from the first of start, end and text that is given.
            String str = start.length() != 0 ? start : end;
            if(str.length() == 0)
            	str = text;
			String stripDataName = StatGraph.getDataName(str);
        	DataModel stripDataModel = graph.getData(stripDataName);

        	if(start.length() != 0) {
        	
        		String varID = StatGraph.getVarID(start);
        		int idx = stripDataModel.getColumn(varID);
        		// Start and end columns must pass the numeric check to be used; otherwise they
        		// stay null.
        		if(StatGraph.checkVariable("STRIPLABELSTART", stripDataModel.getColumnLabel(idx), Double.class, 0, false, false)) {
        		
        			sa.stripStart = stripDataModel.getDoubleColumn(idx);
        		
        		}
        	}

        	if(end.length() != 0) {
	        	
        		String varID = StatGraph.getVarID(end);
        		int idx = stripDataModel.getColumn(varID);
        		if(StatGraph.checkVariable("STRIPLABELEND", stripDataModel.getColumnLabel(idx), Double.class, 0, false, false)) {
        		
        			sa.stripEnd = stripDataModel.getDoubleColumn(idx);
        		
        		}
        	}
        		
        	if(text.length() != 0) {
        	
        		String varID = StatGraph.getVarID(text);
        		int idx = stripDataModel.getColumn(varID);

        		ColumnMetadata cmd = (ColumnMetadata) stripDataModel.getColumnLabel(idx);
        		sa.numericStripLabel = cmd.getType() == ColumnMetadata.NUMERIC;

        		sa.stripText = stripDataModel.getColumnAsClassColumn(idx);

        	}
            
            if(sa.stripStart == null && sa.stripEnd == null && sa.stripText == null) 
            	return null;

            // Outline, label and background styles are shared with the header styles.
            sa.outlineStyle = pp.headerBorderStyle;
			sa.stripLabelStyle = pp.headerLabelStyle;
			sa.fillStyle = pp.headerFillStyle;
			
			GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("stripLabelFillAttrs") , sa.stripFillStyle, "GraphDataStyleDefault");
            Element fs = StatGraph.getOptionAttrsElement(elem, "StripLabelFillAttrs");
            if(fs != null)
                StatGraph.parseFillAttrs(graph, fs, sa.stripFillStyle);

            return sa;

    	}
    	
    }
    
    
	//
	// Checks whether the column and row axes of the layout are sorted by a bar chart's response
	//
	static boolean[] isSortByPlot(Element elem) {
        
        // Quick exit when no bar chart exists anywhere below the element.
        NodeList nl = elem.getElementsByTagName("BarChartParm");
        if (nl.getLength() == 0) {
        	return new boolean[] {false, false}; 
        }
	
		// Slots: 0 X, 1 X2, 2 Y, 3 Y2.
		Element[] primaryPlots = new Element[4];

		Element protoElem = StatGraph.getOptionAttrsElement(elem, "LayoutPrototypeOverlay2D");
		if (protoElem == null)
			protoElem = StatGraph.getOptionAttrsElement(elem, "LayoutPrototype");

		// plots marked primary="true"; walking backwards, the first one in declaration order wins
		Node node = protoElem.getLastChild();
		// Walking backwards, each primary="true" plot overwrites the slots, so the first one in
		// document order wins.
		while (node != null) {
			if (node instanceof Element) {
				Element e = (Element) node;
				String str = e.getAttribute("primary");
				if (str.equalsIgnoreCase("true")) {
					str = e.getAttribute("xAxis");
					if (str.equalsIgnoreCase("X2"))
						primaryPlots[1] = e;
					else
						primaryPlots[0] = e;
	
					// Update the y-axis plot as well
					str = e.getAttribute("yAxis");
					if (str.equalsIgnoreCase("Y2"))
						primaryPlots[3] = e;
					else
						primaryPlots[2] = e;
				}

			}
			node = node.getPreviousSibling();
		}

		// fill the axes still without a plot with the first primary plot found
		node = protoElem.getFirstChild();
		// Slots still empty take the first primary plot in document order.
		while (node != null) {
			if (node instanceof Element) {
				Element e = (Element) node;
				if (LayoutOverlayParser.isPrimaryPlot(e)) {
					String str = e.getAttribute("xAxis");
					if (str.equalsIgnoreCase("X2")) {
						if (primaryPlots[1] == null)
							primaryPlots[1] = e;

					} else {
						if (primaryPlots[0] == null)
							primaryPlots[0] = e;
					}

					str = e.getAttribute("yAxis");
					if (str.equalsIgnoreCase("Y2")) {
						if (primaryPlots[3] == null)
							primaryPlots[3] = e;
					} else {
						if (primaryPlots[2] == null)
							primaryPlots[2] = e;
					}
				}
			}
			node = node.getNextSibling();
		}

		String[] axisOpts = { "ColumnAxisOpts",
							  "Column2AxisOpts",
				    		  "RowAxisOpts",
				    		  "Row2AxisOpts"
		};

		// only bar charts whose categories are ordered by the response count,
		// vertical ones for column axes and horizontal ones for row axes
		for (int i = 0; i < 4; i++) {
			// Only response-ordered bar charts count: vertical ones for the column slots and
			// horizontal ones for the row slots.
			if (primaryPlots[i] == null) {
				axisOpts[i] = null;
			} else if (!primaryPlots[i].getNodeName().equalsIgnoreCase("BarChartParm") ) {
				axisOpts[i] = null;
			} else {
				String str = primaryPlots[i].getAttribute("categoryOrderRole");
				if ( !str.equalsIgnoreCase("RESPONSE") && !str.equalsIgnoreCase("Y"))
					axisOpts[i] = null;
				else {
					if (i < 2) {
						if (primaryPlots[i].getAttribute("orient").equalsIgnoreCase("horizontal"))
							axisOpts[i] = null;
					} else if (!primaryPlots[i].getAttribute("orient").equalsIgnoreCase("horizontal"))
						axisOpts[i] = null;
				}
			}
		}

		// An axis counts as sorted when its DiscreteOpts sort order is empty, AUTO or an
		// unformatted order, or when its opts or DiscreteOpts element is absent.
		boolean[] sortBy = new boolean[4];

		for (int i = 0; i < 4; i++) {
			if (axisOpts[i] != null) {
				Element axisOptsElem = StatGraph.getOptionAttrsElement(elem, axisOpts[i]);
				if (axisOptsElem != null) {
					Element e = StatGraph.getOptionAttrsElement(axisOptsElem, "DiscreteOpts");
					if (e != null) {
						String str = e.getAttribute("sortOrder");
						if (str.length() == 0  || str.equalsIgnoreCase("AUTO") ||
							str.equalsIgnoreCase("ASCENDINGUNFORMATTED") ||
							str.equalsIgnoreCase("DESCENDINGUNFORMATTED"))
							sortBy[i] = true;
					} else // missing discreteopts
						sortBy[i] = true;

				} else
					sortBy[i] = true;

			}
		}

		// Result: [column sorted, row sorted].
		return new boolean[] { sortBy[0] || sortBy[1], sortBy[2] || sortBy[3] };

	}



    /**
     * Discrete only when both the axis type and the range class say so.
     */
    private static boolean isDiscreteAxis(VRectAxis ra, byte dim)
    {
        return ra.getType() == AbstractAxis.DISCRETE && ra.getDataRange(dim) instanceof DiscreteRange;
    }

    /**
     * Weights the lattice columns (vertical) or rows by their number of displayed categories.
     */
    static void weightingByCategories(TrellisPlot trellis, boolean vertical, boolean sortByPlot) {
        // Weights columns (vertical) or rows by the displayed category count of each one's
        // discrete axis, e.g. counts 2, 3 and 5 give weights 0.2, 0.3 and 0.5. Unsorted, the grid
        // axis and each matching cell axis get end offsets; sorted, the largest count among the
        // cells is used and stored on each cell axis with setMPC.
        TrellisLayout tl = (TrellisLayout)trellis.getLayout();
        if (vertical) {
            int [] mpcs = new int [tl.getGridColumns()];
            double [] colWeights = new double [tl.getGridColumns()];
            //Size of cell is set by the category count of each column
            for (int j = 0; j < tl.getGridColumns(); j++) {
                // When sorted by plot, every cell has its own categories, so the column takes the
                // largest count and cell axis titles are turned off.
                if (sortByPlot) {
                    mpcs[j] = 0;
                    for (int i = 0; i < tl.getGridRows(); i++) {
                        if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                            OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                            Simple2DOverlayComposite soc = oc.getComposite();
                            if (soc != null) {
                                Object [] axes = soc.getAxes();
                                for (int k = 0; k < axes.length; k++) {
                                    VRectAxis a = (VRectAxis)axes[k];
                                    if (a.getDimension() == 1) {
                                        a.getAxisStyle().setTitleOn(false);
                                        DiscreteRange dr = (DiscreteRange)a.getDataRange((byte) 1);
                                        mpcs[j] = Math.max(mpcs[j], getNumberOfDisplayCategory(dr, a));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    GridAxis ga = (GridAxis)trellis.getColumnAxis(j, true);
                    GridAxis ga2 = (GridAxis)trellis.getColumnAxis(j, false);
                    if (ga != null) {
                        VRectAxis a = ga.getAxis();
                        if (isDiscreteAxis(a, (byte) 1)) {
                            ga.setWeightedByCategories(true);
                            if (ga2 != null && ga2.isMirror()) {
                                ga2.setWeightedByCategories(true);
                            }
                            DiscreteRange dr = (DiscreteRange)a.getDataRange((byte) 1);
                            mpcs[j] = getNumberOfDisplayCategory(dr, a);
                            if (mpcs[j] >= 1) {
                                a.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                a.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                // Offset of half a category slot, e.g. 4 categories give 0.5/4 =
                                // 0.125; a single category gets none.
                                double offset = mpcs[j] > 1 ? 0.5/mpcs[j]: 0;
                                a.setUserStartOffset(offset);
                                a.setUserEndOffset(offset);
                                //change Offset setting for all other plot with same axis to number
                                for (int i = 0; i < tl.getGridRows(); i++) {
                                    if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                                        OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                                        Simple2DOverlayComposite soc = oc.getComposite();
                                        if (soc != null) {
                                            Object [] axes = soc.getAxes();
                                            for (int k = 0; k < axes.length; k++) {
                                                if (axes[k] instanceof AbstractAxis) {
                                                    VRectAxis axis = (VRectAxis)axes[k];
                                                    if (axis.getDimension() == a.getDimension() && axis.getPrimary() == a.getPrimary()) {
                                                        //setOffset
                                                        axis.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                                        axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                                        axis.setUserStartOffset(offset);
                                                        axis.setUserEndOffset(offset);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (ga2 != null) {
                        VRectAxis a = ga2.getAxis();
                        if (isDiscreteAxis(a, (byte) 1)) {
                            ga2.setWeightedByCategories(true);
                            DiscreteRange dr = (DiscreteRange)a.getDataRange((byte) 1);
                            mpcs[j] = getNumberOfDisplayCategory(dr, a);
                            if (mpcs[j] >= 1) {
                                a.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                a.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                double offset = mpcs[j] > 1 ? 0.5/mpcs[j]: 0;
                                a.setUserStartOffset(offset);
                                a.setUserEndOffset(offset);
                                //change Offset setting for all other plot with same axis to number
                                for (int i = 0; i < tl.getGridRows(); i++) {
                                    if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                                        OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                                        Simple2DOverlayComposite soc = oc.getComposite();
                                        if (soc != null) {
                                            Object [] axes = soc.getAxes();
                                            for (int k = 0; k < axes.length; k++) {
                                                if (axes[k] instanceof AbstractAxis) {
                                                    VRectAxis axis = (VRectAxis)axes[k];
                                                    if (axis.getDimension() == a.getDimension() && axis.getPrimary() == a.getPrimary()) {
                                                        //setOffset
                                                        axis.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                                        axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                                        axis.setUserStartOffset(offset);
                                                        axis.setUserEndOffset(offset);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            double totalWeights = 0.;
            for (int j = 0; j < tl.getGridColumns(); j++) {
                totalWeights += mpcs[j];
                if (sortByPlot) {
                    for (int i = 0; i < tl.getGridRows(); i++) {
                        if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                            OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                            Simple2DOverlayComposite soc = oc.getComposite();
                            if (soc != null) {
                                Object [] axes = soc.getAxes();
                                for (int k = 0; k < axes.length; k++) {
                                    VRectAxis a = (VRectAxis)axes[k];
                                    if (a.getDimension() == 1) {
                                        a.setMPC(mpcs[j]);

                                    }
                                }
                            }
                        }
                    }
                } 
            }
            // No weights are set when every count is zero.
            if (totalWeights > 0) {
                for (int j = 0; j < tl.getGridColumns(); j++) {
                    colWeights[j] = mpcs[j] / totalWeights;
                }
                tl.setColumnWeights(colWeights);
            }
            // Vertical bars (orientation 0) are marked as weighted by categories.
            for (int j = 0; j < tl.getGridColumns(); j++) {
                for (int i = 0; i < tl.getGridRows(); i++) {
                    if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                        OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                        Simple2DOverlayComposite soc = oc.getComposite();
                        if (soc != null) {
                            ArrayList overlays = soc.getOverlays();
                            for (int k = 0; k < overlays.size(); k++) {
                                Overlay o = (Overlay)overlays.get(k);
                                if (o instanceof BarOverlay) {
                                    BarOverlay bar = (BarOverlay)o;
                                    if (bar.getOrientation() == 0) {
                                        bar.setWeightedByCategories(true);
                                    }
                                }
                            } 
                        }
                    }
                }
            }
        } else  {
            // Row weighting follows the same steps with the dimension 2 axes.
            int [] mpcs = new int [tl.getGridRows()];
            double [] rowWeights = new double [tl.getGridRows()];
            //Size of cell is set by the category count of each row
            for (int i = 0; i < tl.getGridRows(); i++) {
                if (sortByPlot) {
                    mpcs[i] = 0;
                    for (int j = 0; j < tl.getGridColumns(); j++) {
                        if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                            OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                            Simple2DOverlayComposite soc = oc.getComposite();
                            if (soc != null) {
                                Object [] axes = soc.getAxes();
                                for (int k = 0; k < axes.length; k++) {
                                    VRectAxis a = (VRectAxis)axes[k];
                                    if (a.getDimension() == 2) {
                                        a.getAxisStyle().setTitleOn(false);
                                        DiscreteRange dr = (DiscreteRange)a.getDataRange((byte) 2);
                                        mpcs[i] = Math.max(mpcs[i], getNumberOfDisplayCategory(dr, a));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    GridAxis ga = (GridAxis)trellis.getRowAxis(i, true);
                    GridAxis ga2 = (GridAxis)trellis.getRowAxis(i, false);
                    if (ga != null) {
                        VRectAxis a = ga.getAxis();
                        if (isDiscreteAxis(a, (byte) 2)) {
                            ga.setWeightedByCategories(true);
                            if (ga2 != null && ga2.isMirror()) {
                                ga2.setWeightedByCategories(true);
                            }
                            DiscreteRange dr = (DiscreteRange)a.getDataRange((byte) 2);
                            mpcs[i] = getNumberOfDisplayCategory(dr, a);
                            if (mpcs[i] >= 1) {
                                a.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                a.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                double offset = mpcs[i] > 1 ? 0.5/mpcs[i]: 0;
                                a.setUserStartOffset(offset);
                                a.setUserEndOffset(offset);
                                for (int j = 0; j < tl.getGridColumns(); j++) {
                                    if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                                        OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                                        Simple2DOverlayComposite soc = oc.getComposite();
                                        if (soc != null) {
                                            Object [] axes = soc.getAxes();
                                            for (int k = 0; k < axes.length; k++) {
                                                if (axes[k] instanceof AbstractAxis) {
                                                    VRectAxis axis = (VRectAxis)axes[k];
                                                    if (axis.getDimension() == a.getDimension() && axis.getPrimary() == a.getPrimary()) {
                                                        //setOffset
                                                        axis.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                                        axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                                        axis.setUserStartOffset(offset);
                                                        axis.setUserEndOffset(offset);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (ga2 != null) {
                        VRectAxis a = ga2.getAxis();
                        if (isDiscreteAxis(a, (byte) 2)) {
                            ga2.setWeightedByCategories(true);
                            DiscreteRange dr = (DiscreteRange)a.getDataRange((byte) 2);
                            mpcs[i] = getNumberOfDisplayCategory(dr, a);
                            if (mpcs[i] >= 1) {
                                a.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                a.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                double offset = mpcs[i] > 1 ? 0.5/mpcs[i]: 0;
                                a.setUserStartOffset(offset);
                                a.setUserEndOffset(offset);
                                for (int j = 0; j < tl.getGridColumns(); j++) {
                                    if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                                        OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                                        Simple2DOverlayComposite soc = oc.getComposite();
                                        if (soc != null) {
                                            Object [] axes = soc.getAxes();
                                            for (int k = 0; k < axes.length; k++) {
                                                if (axes[k] instanceof AbstractAxis) {
                                                    VRectAxis axis = (VRectAxis)axes[k];
                                                    if (axis.getDimension() == a.getDimension() && axis.getPrimary() == a.getPrimary()) {
                                                        //setOffset
                                                        axis.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                                        axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                                        axis.setUserStartOffset(offset);
                                                        axis.setUserEndOffset(offset);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            double totalWeights = 0.;
            for (int i = 0; i < tl.getGridRows(); i++) {
                totalWeights += mpcs[i];
                if (sortByPlot) {
                    for (int j = 0; j < tl.getGridColumns(); j++) {
                        if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                            OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                            Simple2DOverlayComposite soc = oc.getComposite();
                            if (soc != null) {
                                Object [] axes = soc.getAxes();
                                for (int k = 0; k < axes.length; k++) {
                                    VRectAxis a = (VRectAxis)axes[k];
                                    if (a.getDimension() == 2) {
                                        a.setMPC(mpcs[i]);
                                    }                       
                                }
                            }
                        }
                    }
                }
            }
            if (totalWeights > 0) {
                for (int i = 0; i < tl.getGridRows(); i++) {
                    rowWeights[i] = mpcs[i] / totalWeights;
                }
                tl.setRowWeights(rowWeights);
            }
            // Horizontal bars (orientation 1) are marked as weighted by categories.
            for (int j = 0; j < tl.getGridColumns(); j++) {
                for (int i = 0; i < tl.getGridRows(); i++) {
                    if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                        OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                        Simple2DOverlayComposite soc = oc.getComposite();
                        if (soc != null) {
                            ArrayList overlays = soc.getOverlays();
                            for (int k = 0; k < overlays.size(); k++) {
                                Overlay o = (Overlay)overlays.get(k);
                                if (o instanceof BarOverlay) {
                                    BarOverlay bar = (BarOverlay)o;
                                    if (bar.getOrientation() == 1) {
                                        bar.setWeightedByCategories(true);
                                    }
                                }
                            } 
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies an axis opts element into the first LayoutPrototype under a new tag name; such a
     * prototype must exist.
     */
    public static void cloneAxisOptsElement(Element latticeElem, Node optsElem, String newAxisOpts) {
        Element newElem = (Element)optsElem.cloneNode(true);
        NodeList nl = latticeElem.getElementsByTagName("LayoutPrototype");
        nl.item(0).appendChild(newElem);
        latticeElem.getOwnerDocument().renameNode(newElem, null, newAxisOpts);
    }

	/**
	 * Keeps axis-table and block labels only on the outer cells where they become grid labels,
	 * turning them off elsewhere; reversed axes swap the sides.
	 */
	static void hideOutsideLabels(JComponent comp, boolean firstRow,  boolean lastRow, boolean firstColumn, boolean lastColumn, boolean reverseRow, boolean reverseRow2, boolean reverseCol, boolean reverseCol2) {
        if (!(comp instanceof BaseOverlayContainer)) {
                return;
        }
        Simple2DOverlayComposite soc = ((BaseOverlayContainer)comp).getComposite();
        if (soc == null) {
                return;
        }
        ArrayList overlays = soc.getOverlays();
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i) instanceof AxisTable) {
                AxisTable at = (AxisTable)overlays.get(i);
                at.setUniformPlotSize(true);
                if (!at.isShowLabel() && at.getHeaderLabel() == null)
                    continue;
                if (at.isShowLabel()) {
                    at.setLabelToGridLabel(true);
                    if (at.getAxis() != 1 && at.getAxis() != 2) {
                        boolean reverse = (at.getAxis() == 3) ? reverseRow : reverseRow2;
                        if ((at.getLabelPosition() == 2 && !reverse) || (at.getLabelPosition() == 1 && reverse)) {
                            if (firstRow)
                                at.setDisplayGridLabel(true);
                            else
                                at.setShowLabel(false);
                        } else if ((at.getLabelPosition() == 1 && !reverse) || (at.getLabelPosition() == 2 && reverse)) {
                            if (lastRow)
                                at.setDisplayGridLabel(true);
                            else
                                at.setShowLabel(false);
                        }
                    } else {
                        boolean reverse = (at.getAxis() == 1) ? reverseCol : reverseCol2;
                        
                        if ((at.getLabelPosition() == 1 && !reverse) || (at.getLabelPosition() == 2 && reverse)) {
                            if (firstColumn)
                                at.setDisplayGridLabel(true);
                            else
                                at.setShowLabel(false);
                        } else if ((at.getLabelPosition() == 2 && !reverse) || (at.getLabelPosition() == 1 && reverse)) {
                            if (lastColumn)
                                at.setDisplayGridLabel(true);
                            else
                                at.setShowLabel(false);
                        }
                    }
                }
                if (at.getHeaderLabel() != null) {
                    if ((at.getAxis() != 1) &&
                        (at.getAxis() != 2)) {
                        if (!firstRow) {
                            at.setShowHeader(false);
                        } else {
                            at.setDisplayGridLabel(true);
                        }
                    } else  {
                        if (!firstColumn)
                            at.setShowHeader(false);
                    }
                }
            } else if (overlays.get(i) instanceof BlockOverlay) {
                BlockOverlay block = (BlockOverlay)overlays.get(i);
                if (block.isUniformPlotSize() || block.isInnerMarginOverlay()) {
                    if (block.getValueFitStrategy() == 2 || block.getValueFitStrategy() == 3) {
                        block.setValueFitStrategy(0);
                    }
                }
                if (block.isLabelOn()) {
                    block.setLabelToGridLabel(true);
                    if (block.getLabelPosition() == 2) {
                        if (firstColumn)
                            block.setDisplayGridLabel(true);
                        else
                            block.setLabelOn(false);
                    } else   if (block.getLabelPosition() == 3) {
                        if (lastColumn)
                            block.setDisplayGridLabel(true);
                        else
                            block.setLabelOn(false);
                    }
                }
            }
        }
    }

    /**
     * Keeps reference-line curve labels only on the outer row or column: horizontal lines at
     * position 0 keep theirs in the first column and at 1 in the last; vertical lines at 0 in the
     * last row and at 1 in the first.
     */
    static void hideCurveLabels(JComponent comp, boolean firstRow,  boolean lastRow, boolean firstColumn, boolean lastColumn) {

        if (!(comp instanceof BaseOverlayContainer)) {
                return;
        }
        Simple2DOverlayComposite soc = ((BaseOverlayContainer)comp).getComposite();
        if (soc == null) {
                return;
        }
        ArrayList overlays = soc.getOverlays();
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i) instanceof ReferenceLineOverlay) {
                ReferenceLineOverlay ref = (ReferenceLineOverlay)overlays.get(i);
                if (ref.getCurveLabelString() == null) 
                    continue;
                if (ref.isHorizontal()) {
                    switch (ref.getCurveLabelPosition()) {
                    case 0:
                        if (!firstColumn) 
                            ref.setCurveLabelString(null);
                        break;
                    case 1:
                        if (!lastColumn) 
                            ref.setCurveLabelString(null);
                        break;
                    default:
                        break;
                    } 
                } else {
                    switch (ref.getCurveLabelPosition()) {
                    case 0:
                        if (!lastRow) 
                            ref.setCurveLabelString(null);
                        break;
                    case 1:
                        if (!firstRow) 
                            ref.setCurveLabelString(null);
                        break;
                    default:
                        break;
                    } 
                }
            }
        }
    }



    /**
     * Number of categories the axis will draw: tick values are formatted the way the ticks are
     * drawn, with missing text from the format or the missing option, then the range is rebuilt
     * from them under the axis tick list policy and its size returned.
     */
    static int getNumberOfDisplayCategory( DiscreteRange dr, VRectAxis axis ) {
        String[] ticks = axis.getDiscreteTicks();  	// what will actually draw
        // Without explicit ticks, or with no values, the range size is returned unchanged.
        if ( ticks==null || dr.getValuesSize()==0 ) return dr.getValuesSize();	// nothing to draw
        SASFormat fmt = dr.getColumnFormat();
        if ( fmt==null && dr instanceof OrdinalRange ) fmt = DataModel.defaultFormat;
        String[] formattedTicks = ticks;
        if ( fmt != null ) {
            String formattedMiss = StatGraph.missingOption;
            if ( dr instanceof OrdinalRange ) {	// ORDINAL, quantize on formatted value
                formattedMiss = fmt.format( new Double(Double.NaN) ).trim();	// what individual NaNs will look like 
                if ( formattedMiss==null || formattedMiss.equals(".") )
                    formattedMiss = StatGraph.missingOption;
            } else {	// NOMINAL, quantize on string value
                formattedMiss = fmt.format(" ").trim();	// what individual blanks will look like
                if ( formattedMiss==null || formattedMiss.length()==0 )
                    formattedMiss = StatGraph.missingCharacter;
            }
            formattedTicks = new String[ ticks.length ];	// re-create formatted tick values as ticks draws
            for ( int j=0 ; j < ticks.length; j++ ) {
                if ( dr instanceof OrdinalRange ) {
                    if ( ticks[j].equals(".") )
                        formattedTicks[j] = formattedMiss;
                    else if ( StatGraph.isNumber(ticks[j]) ) {
                        Double dv = new Double( ticks[j] );
                        formattedTicks[j] = fmt.format( dv ).trim();	// use the fmt just as ticks does
                    } else
                        formattedTicks[j] = ticks[j];
                } else {	// NOMINAL
                    if ( ticks[j].trim().length()==0 )	// treat like "."
                        formattedTicks[j] = formattedMiss;
                    else
                        formattedTicks[j] = fmt.format( ticks[j] );
                }
            }
        }
        dr = (DiscreteRange) Simple2DOverlayComposite.getModifiedDataRange( dr, formattedTicks, axis.getTickValueListPolicy() );
        return dr.getValuesSize();
    }

    /**
     * First inset values among rows passing a cell's where expression. Inset columns and copies of
     * the class variables share one processor, so filtering by the class columns filters the inset
     * columns too; a column with no passing row gives null.
     */
    static String[] getFirstEntriesAt( StringVariable[] classVars, String where, InsetArgs iArgs ) {
        VariableProcessor vp = new VariableProcessor();
        StringVectorVariable[] entryVars = new StringVectorVariable[ iArgs.numEntryColumns ];
        for ( int i=0 ; i < iArgs.numEntryColumns; i++ ) {
            entryVars[i] = new StringVectorVariable();
            entryVars[i].setBlankMissing( false );
            entryVars[i].connectFrom( iArgs.entryColumnValuesArray[i] );
            vp.addVariable( entryVars[i] );
        }
        StringVectorVariable[] clonedClassVars = new StringVectorVariable[ classVars.length ];
        for ( int i=0 ; i < classVars.length; i++ ) {
            clonedClassVars[i] = new StringVectorVariable();
            clonedClassVars[i].setName( classVars[i].getColumnName() );	// Variable naming is not completely consistent between the VarManager and the VarProcessor.
            clonedClassVars[i].connectFrom( classVars[i].value );
            vp.addVariable( clonedClassVars[i] );
        }
        vp.setWhereExpression( where );	// withOpt not supported for inset entries, just where=

        String[] entries = new String[ iArgs.numEntryColumns ];
        for ( int i=0 ; i < iArgs.numEntryColumns; i++ ) {
            try {
                if ( entryVars[i].getValueCount() > 0 )
                    entries[i] = entryVars[i].value.getValue( 0 );
            } catch ( MissingValueException mve ) {
                entries[i] = null;
            }
        }
        return entries;
    }
    
    /**
     * Lets plot types decide whether auto ranges can be shared. It finds the user-set axis types,
     * then asks each primary plot, explicitly primary ones last first and then all in order, which
     * types it needs. A discrete result for an auto axis turns off its uniform range and all-page
     * union.
     */
    private static void decideAutoUnionTypes ( StatGraph graph, Element elem, TrellisPlot plot, boolean autoColumnDataRange,
    		boolean autoColumn2DataRange, boolean autoRowDataRange, boolean autoRow2DataRange)
    {
    	boolean userSetXType = false;
    	boolean userSetX2Type = false;
    	boolean userSetYType = false;
    	boolean userSetY2Type = false;
    	boolean xType = false;
    	boolean x2Type = false;
    	boolean yType = false;
    	boolean y2Type = false;
    	
    	String elemTag = "";
    	Node node = elem.getFirstChild();
    	while(node != null) {
    		if ( node instanceof Element) {
    			elemTag = ((Element) node).getTagName();
    			if ( elemTag.equals("ColumnAxisOpts") )
    			{
    				userSetXType = LayoutOverlayParser.isUserSetAxisType( (Element)node, "X" );
    			}
    			else if ( elemTag.equals("Column2AxisOpts") )
    			{
    				userSetX2Type = LayoutOverlayParser.isUserSetAxisType( (Element)node, "X2" );
    			}
    			else if ( elemTag.equals("RowAxisOpts") )
    			{
    				userSetYType = LayoutOverlayParser.isUserSetAxisType( (Element)node, "Y" );
    			}
    			else if ( elemTag.equals("Row2AxisOpts") )
    			{
    				userSetY2Type = LayoutOverlayParser.isUserSetAxisType( (Element)node, "Y2" );
    			}
    		}
    		node = node.getNextSibling();
    	}
    	
    	if ( userSetXType && userSetX2Type && userSetYType && userSetY2Type )	// if all the types set by user, do nothing later on
    		return;
    	
    	boolean[] usersSetAxesTypeArray = new boolean[4];	// length = number of axes 
    	usersSetAxesTypeArray[0] = userSetXType;
    	usersSetAxesTypeArray[1] = userSetX2Type;
    	usersSetAxesTypeArray[2] = userSetYType;
    	usersSetAxesTypeArray[3] = userSetY2Type;
    	
    	// find out the types(linear or log) based on layout prototype
    	Element protoElem = StatGraph.getOptionAttrsElement( elem, "LayoutPrototype" );
    	
    	// Plots in a drawGroup must have all the same axes types(log or linear).
    	// If any plot of protoElem in a drawGroup has different type from the user set type, 
    	// then unionAllPages is set to false.  
    	// Process the plots marked primary first (from the last one), then the remaining ...
    	node = protoElem.getLastChild();
    	// Explicitly primary plots are asked first, walking backwards; each may mark more axes as
    	// decided in the shared array.
    	while (node != null) {
    		if ( node instanceof Element  &&  LayoutOverlayParser.isPrimaryPlot((Element) node )  ) {
    			String str = ((Element) node).getAttribute("primary");
    			if ( str.equalsIgnoreCase("true") )
    			{
    				xType = false;
    				x2Type = false;
    				yType = false;
    				y2Type = false;
    			    str = ((Element) node).getAttribute("xAxis");
    			    if ( str.equalsIgnoreCase("X2")) 
    			    {
    			    	if ( !userSetX2Type )
    			    		x2Type = true;
    			    }
    			    else
    			    {
    			    	if ( !userSetXType )
    			    		xType = true;
    			    }
    			    
    			    str = ((Element) node).getAttribute("yAxis");
    			    if ( str.equalsIgnoreCase("Y2")) 	//node references dual-axis
    			    {
    			    	if ( !userSetY2Type )
    			    		y2Type = true;
    			    }
    			    else
    			    {
    			    	if ( !userSetYType )
    			    		yType = true;
    			    }
    			    
    			    LayoutOverlayParser.requiredAxesTypeByPlot( graph, (Element) node, xType, x2Type, yType, y2Type, false, usersSetAxesTypeArray );
    			    
    			    userSetXType = usersSetAxesTypeArray[0];
    			    userSetX2Type = usersSetAxesTypeArray[1];
    			   	userSetYType = usersSetAxesTypeArray[2];
    			   	userSetY2Type = usersSetAxesTypeArray[3];
    			   	
    			   	if ( userSetXType && userSetX2Type && userSetYType && userSetY2Type )	// if all the types set at the end, nothing more to do
    					return;
    			}

    		}
    		node = node.getPreviousSibling();
    	}
    	
    	// The rest plots
    	node = protoElem.getFirstChild();
    	// Remaining primary plots are asked in document order until all four types are decided.
    	while (node != null) {
    		if ( node instanceof Element  &&  LayoutOverlayParser.isPrimaryPlot((Element) node ) ) {
    			xType = false;
				x2Type = false;
				yType = false;
				y2Type = false;
			    String str = ((Element) node).getAttribute("xAxis");
			    if ( str.equalsIgnoreCase("X2")) 
			    {
			    	if ( !userSetX2Type )
			    		x2Type = true;
			    }
			    else
			    {
			    	if ( !userSetXType )
			    		xType = true;
			    }
			    
			    str = ((Element) node).getAttribute("yAxis");
			    if ( str.equalsIgnoreCase("Y2")) 	//node references dual-axis
			    {
			    	if ( !userSetY2Type )
			    		y2Type = true;
			    }
			    else
			    {
			    	if ( !userSetYType )
			    		yType = true;
			    }
			    
			    LayoutOverlayParser.requiredAxesTypeByPlot( graph, (Element) node, xType, x2Type, yType, y2Type, false, usersSetAxesTypeArray );
			    
			    userSetXType = usersSetAxesTypeArray[0];
			    userSetX2Type = usersSetAxesTypeArray[1];
			   	userSetYType = usersSetAxesTypeArray[2];
			   	userSetY2Type = usersSetAxesTypeArray[3];
			   	
			   	if ( userSetXType && userSetX2Type && userSetYType && userSetY2Type )	// if all the types set at the end, nothing more to do
					return;

    		}
    		node = node.getNextSibling();
    	}

    	// Reads the static results left by requiredAxesTypeByPlot.
    	if ( autoColumnDataRange && LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS ) {
    		plot.setUniformXRange(false);
    		graph.xUnionAllPages = false;
    	}
    	if ( autoRowDataRange && LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS ) {
    		plot.setUniformYRange(false);
    		graph.yUnionAllPages = false;
    	}
    	if ( autoColumn2DataRange && LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS ) {
    		plot.setUniformX2Range(false);
    		graph.x2UnionAllPages = false;
    	}
    	if ( autoRow2DataRange  && LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS ) {
    		plot.setUniformY2Range(false);
    		graph.y2UnionAllPages = false;
    	}
    	
    	// Resets the static axis types and log bases to linear and base 10 so later parsing starts
    	// clean.
    	LayoutOverlayParser.xAxisType = LayoutOverlayParser.LINEAR_AXIS;
    	LayoutOverlayParser.x2AxisType = LayoutOverlayParser.LINEAR_AXIS;
    	LayoutOverlayParser.yAxisType = LayoutOverlayParser.LINEAR_AXIS;
    	LayoutOverlayParser.y2AxisType = LayoutOverlayParser.LINEAR_AXIS;
    	LayoutOverlayParser.logBaseX = 10.0;
    	LayoutOverlayParser.logBaseX2 = 10.0;
    	LayoutOverlayParser.logBaseY = 10.0;
    	LayoutOverlayParser.logBaseY2 = 10.0;
    }
    
	////////////////////////////////////////////////
	//
	//	 Test whether class var's are contained in this dataModel. 
	//
	///////////////////////////////////////////////
    static boolean isClassVarsContained( DataModel m, StringVariable[] classVars )
    {
    	// Null entries are ignored; an empty array counts as contained.
    	boolean defined = true;
    	
    	for ( int i=0; i < classVars.length; i++ )
    	{
    		if ( classVars[i] == null )
    			continue;	// blank has no meaning, let column have priority
    		if ( !m.hasColumn( classVars[i].getName() ) )
    		{
    			defined = false;
    			break;
    		}
    	}
    	return defined;
    }
    
	////////////////////////////////////////////////
	//
	//	 Set minMaxComputed for the dataModels that contain the class var's.
	//
	///////////////////////////////////////////////
    static void setMinMaxComputed( StatGraph graph, StringVariable[] classVars, boolean computed )
    {
        // Sets the flag on every data model that has columns for all the class variable names.
        for ( int i=0 ; i < graph.dataModelList.size(); i++ ) {
            DataModel m = (DataModel) graph.dataModelList.get(i);
            if ( isClassVarsContained( m, classVars ) )
            	m.minMaxComputed = computed;
        }
    }
}
