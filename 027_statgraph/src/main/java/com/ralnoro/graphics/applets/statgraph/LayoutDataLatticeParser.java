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

// Loads a data lattice layout (or a data panel layout) from XML into a trellis plot.
final public class LayoutDataLatticeParser {
	public static final String RB_KEY = "LayoutDataLatticeParser.";
	public static final int AUTO = -1;
	public static final int DATA = 0;
	public static final int ASCENDING_FORMATTED = 1;
	public static final int DESCENDING_FORMATTED = 2;
	public static final int CAS_ASCENDING = 3;
	static final int PROPORTIONAL_WEIGHT = 0;
	static final int EQUAL_WEIGHT = 1;
	static final String EXCLUDED_CLASS_VALUE = "__ALL__";

	/**
	 * Loads a data lattice layout, not a data panel.
	 */
	public static TrellisPlot load(StatGraph graph, Element elem) {
		return load(graph, elem, false);
	}

	/**
	 * Load a trellis plot from element
	 * @param dataPanelLayout if true the layout is a data panel driven by class variables
	 */
	public static TrellisPlot load(StatGraph graph, Element elem, boolean dataPanelLayout) {
		// The font shrinkage pushed here is popped after the inner load, even when that load
		// returns early.
		graph.pushFontsShrinkage(elem);

		// An object already built for this element is reused and filled in again.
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
	 * Fills an existing plot from the element. Warnings and early returns leave the plot partly
	 * configured.
	 */
	public static void load(StatGraph graph, Element elem, TrellisPlot plot, boolean dataPanelLayout) {
		// Layout stays disabled until enableLayout runs at the end. Any return before that leaves
		// it disabled.
		plot.disableLayout();

		GraphComponentParser.load(graph, elem, plot, null);
		StatGraph.parseBorderOpts(graph, plot, elem, null);

		DataLatticeProperties pp = new DataLatticeProperties();
		pp.isDataPanel = dataPanelLayout;
		// Multiple data models are used only when the attribute is "true", in any case.
		pp.multiDataModel = elem.getAttribute("multiDataModels").equalsIgnoreCase("true");

		String attr = elem.getAttribute("includeMissingClass");
		// Only an explicit false changes includeMissing.
		if (attr.equalsIgnoreCase("false")) {
			pp.includeMissing = false;
		}

		StringVariable[] clsvv = null;
		StringVariable[] rvv = null;
		StringVariable[] cvv = null;
		DataModel model = null;

		int page = 0;

		String dataName = null;

		int numRows = 1;
		int numCols = 1;
		pp.maxNumCols = 1;
		pp.maxNumRows = 1;
		pp.startCol = 0;
		pp.startRow = 0;

		// optional list of class values to include
		Element incElem = StatGraph.getOptionAttrsElement(elem, "Include");
		pp.inLookup = new HashMap<>();

		HashMap sortOrderMap = null;

		// maps each displayed cell to its index among the class level combinations
		int[] cellIndexMap = null;

		if (pp.isDataPanel) {
			// class variables of the data panel
			Element vElem = StatGraph.getOptionAttrsElement(elem, "ClassVars");
			if (vElem == null) {
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "class.txt"));
				return;
			}
			String[] vars = StatGraph.parseStringValueList(vElem, "Value");
			dataName = StatGraph.getDataName(vars[0]);
			// Every class variable must come from the same data set as the first one, or loading
			// stops with a warning.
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
			clsvv = new StringVariable[vars.length];

			int numLevels = 1;

			// The variables are walked in reverse, so clsvv ends up in reverse order: vars {A, B,
			// C} gives clsvv {C, B, A}. Code that reads clsvv by position depends on this order.
			for (int i = 0; i < vars.length; i++) {
				String varID = StatGraph.getVarID(vars[vars.length - i - 1]);
				// An empty variable ID leaves its clsvv slot null and adds nothing to numLevels.
				if (varID.length() > 0) {
					int vcol = model.getColumn(varID);
					ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(vcol);

					StringVariable classVar = new StringVectorVariable();
					if (pp.multiDataModel) {
						classVar.setName(cmd.getName());
					}
					classVar.setLabel(cmd.getLabel());

					String[] classValues;

					if (pp.includeMissing) {
						classValues = model.getColumnAsClassColumn(vcol, true);
						((StringVectorVariable)classVar).setBlankMissing(false);
					} else {
						// The CLASS variable is checked only when missing values are excluded, and
						// loading stops if the check fails.
						if (!StatGraph.checkVariable("CLASS", cmd, null, 1, true)) {
							return;
						}
						classValues = model.getColumnAsClassColumn(vcol, false);
					}
					((StringVectorVariable)classVar).connectFrom(classValues);
					clsvv[i] = classVar;

					// handle sort order (as needed)
					String[] cls = null;
					// -1 means no sort order was given for this variable. Columns of type 1 always
					// take the ordinal classes, and for other types CAS_ASCENDING is treated as
					// ascending formatted.
					int sortOrder = -1;
					if (sortOrderMap != null && sortOrderMap.get(vars[vars.length - i - 1]) != null) sortOrder = ((Integer)sortOrderMap.get(vars[vars.length - i - 1])).intValue();

					if (sortOrder == -1) {
						if (cmd.getType() == 1) {
							cls = getOrdinalClasses(model, vcol, pp);
						} else {
							cls = getIncludedClasses(incElem, varID, classValues, model.getColumnClass(vcol), pp);
						}
					} else if (sortOrder == CAS_ASCENDING) {
						if (cmd.getType() == 1) {
							cls = getOrdinalClasses(model, vcol, pp);
						} else {
							cls = getSortedClasses(model, vcol, pp, cmd.getType(), ASCENDING_FORMATTED);
						}
					} else {
						cls = getSortedClasses(model, vcol, pp, cmd.getType(), sortOrder);
					}
					// Only variables with a class list get an inLookup entry.
					if (cls != null) pp.inLookup.put(classVar, cls);

					// The level counts multiply across the class variables: levels of 3 and 4 give
					// 12 cells.
					numLevels *= getNumLevels(classVar, pp);
				}
			}

			// This check uses the full cross product of levels, before any compression. Exceeding
			// the limit leaves a single page and stops loading.
			if (numLevels > graph.totalCellMax) {
				Message msg = new Message(RB.getStringResource(RB_KEY, "totalcellmax.fmt.txt"));
				StatGraph.printWarning(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(numLevels))));
				graph.setNumPages(1);
				return;
			}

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

			// A sparse panel, or a multi-model panel with exactly one row per level combination,
			// keeps every combination as a cell. Otherwise compressDataPanel maps cells to
			// combinations, and numLevels becomes the compressed count.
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

			// A value of 0 for rows or columns matches none of these branches, so the grid keeps
			// its 1 x 1 defaults. Example: 10 levels with columns=3 gives ceil(10 / 3) = 4 rows.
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

			// The data panel reads panelNumber only when both rows and columns are positive. The
			// data lattice branch accepts either one.
			if (rows > 0 && cols > 0) {
				attr = elem.getAttribute("panelNumber");
				if (attr.length() > 0) {
					page = Integer.parseInt(attr) - 1;
				}
			}

			// Number of pages needed for all cells. With 10 levels on a 2 x 3 grid this is ceil(10
			// / 6) = 2.
			int maxPages = (int) Math.ceil((double) numLevels / (numRows * numCols));
			pp.maxNumPages = maxPages;

			// When panelNumber is given, the page count already set on the graph is left alone.
			if (!elem.hasAttribute("panelNumber")) { // do not overwrite startpage
				graph.setNumPages(maxPages);
			}

			// A panelNumber of 0 or below gives a negative page, and loading stops with a warning.
			if (page < 0) {
				Message msg = new Message(RB.getStringResource(RB_KEY, "page.fmt.txt"));
				StatGraph.printWarning(msg.toString(Integer.toString(page + 1)));
				return;
			}

			// A page past the end is clamped to the last page after a warning.
			if (page >= maxPages) {
				Message msg = new Message(RB.getStringResource(RB_KEY, "page2.fmt.txt"));
				StatGraph.printWarning(msg.toString(Integer.toString(page + 1), Integer.toString(maxPages)));
				page = maxPages - 1;
			}

			// PACKED sets packed and leaves rowMajor unchanged. Any other unrecognised value falls
			// back to row-major order and reports an option error.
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

			if (dataName == null) {
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "data3.txt"));
				return;
			}

			// More than one row variable gives a warning, but loading continues with all of them.
			if (rowVars != null && rowVars.length > 1) {
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "mdrow.txt"));
			}

			if (colVars != null && colVars.length > 1) {
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "mdcol.txt"));
			}

			HashMap roleMap = new HashMap();
			int cnt = 0;
			if (rowVars != null) cnt += rowVars.length;
			if (colVars != null) cnt += colVars.length;
			String[] vars = new String[cnt];

			// The ROWVAR and COLUMNVAR keys are overwritten on each pass, so only the last
			// variable of each list stays in roleMap.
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
			model = graph.getData(dataName);
			OLAPVariableFactory fac = null;
			ArrayList rowDimNames = null;
			ArrayList colDimNames = null;
			// Without a regular data model the OLAP model is tried. If neither exists the lattice
			// is degenerated: a single cell holds the stamp.
			if (model == null) {
				model = graph.getOLAPModel(dataName);
				if (model == null) {
					pp.degenerated = true;
				} else {
					fac = model.getOLAPVarFactory();
				}
			}

			pp.dataModel = model;

			int numLevels;

			if (rowVars != null) {
				rvv = new StringVariable[rowVars.length];

				numLevels = 1;

				if (StatGraph.isOLAP()) {
					rowDimNames = new ArrayList();
				}

				for (int i = 0; i < rowVars.length; i++) {
					StringVariable rowClassVar = null;
					String rowVarID = StatGraph.getVarID(rowVars[i]);

					if (StatGraph.isOLAP()) {
						rowDimNames.add(rowVarID);
						rowClassVar = StatGraph.getOLAPLevelVar(fac, rowVarID);
						rowClassVar.getUniqueValueCount();
						// Row class variables are stored in reverse order, as in the data panel.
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
							if (cmd.getType() == 1) {
								cls = getOrdinalClasses(model, rowcol, pp);
							} else {
								cls = getIncludedClasses(incElem, rowVarID, classValues, model.getColumnClass(rowcol), pp);
							}
						} else if (sortOrder == CAS_ASCENDING) {
							if (cmd.getType() == 1) {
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
				// For OLAP the level count comes from the factory over all row dimensions, not
				// from the per-variable product.
				if (StatGraph.isOLAP()) {
					numLevels = getNumLevels(fac, rowDimNames);
				}
				numRows = numLevels;
				pp.maxNumRows = numLevels;
			}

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
							if (cmd.getType() == 1) {
								cls = getOrdinalClasses(model, columncol, pp);
							} else {
								cls = getIncludedClasses(incElem, columnVarID, classValues, model.getColumnClass(columncol), pp);
							}
						} else if (sortOrder == CAS_ASCENDING) {
							if (cmd.getType() == 1) {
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

			if (numRows * numCols > graph.totalCellMax) {
				Message msg = new Message(RB.getStringResource(RB_KEY, "totalcellmax.fmt.txt"));
				StatGraph.printWarning(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(numRows * numCols))));
				graph.setNumPages(1);
				return;
			}

			int rows = -1;
			int cols = -1;

			attr = elem.getAttribute("rows");

			if (attr.length() > 0) {
				// ROWS and COLUMNS are ignored, with a note, when isMDDataLattice holds for the
				// row and column variables. Otherwise they replace the per-page row or column
				// count, while maxNumRows and maxNumCols keep the full level counts.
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

			if (rows > 0 || cols > 0) {
				attr = elem.getAttribute("panelNumber");
				if (attr.length() > 0) {
					page = Integer.parseInt(attr) - 1;
				}
			}
			// Pages are counted per dimension and then multiplied. With 5 row levels on 2 rows and
			// 7 column levels on 3 columns this is 3 * 3 = 9 pages.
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

			// askedTotalCols is maxNumCols rounded up to a whole number of pages across, so pages
			// run left to right through one band of rows before moving down. With maxNumCols 7 and
			// numCols 3 it is 9, three pages per band. Page 4 then gives 3*4 = 12, so startRow =
			// (12 / 9) * numRows = numRows and startCol = 12 % 9 = 3.
			int askedTotalCols = ((pp.maxNumCols + numCols - 1) / numCols) * numCols;
			pp.startRow = (numCols * page / askedTotalCols) * numRows;
			pp.startCol = numCols * page % askedTotalCols;

			attr = elem.getAttribute("headerLabelLocation");
			if (attr.equalsIgnoreCase("inside")) {
				pp.insideHeader = true;
			} else if (attr.equalsIgnoreCase("outside")) {
				pp.insideHeader = false;
			} else if (attr.length() > 0) {
				pp.insideHeader = false;
				StatGraph.printOptionError("HEADERLABELLOCATION", attr);
			}

			// Row and column header placement is read only when headers sit outside the cells.
			if (!pp.insideHeader) {
				attr = elem.getAttribute("rowHeaders");
				if (attr.equalsIgnoreCase("left")) {
					pp.rowHeaders = 1;
				} else if (attr.equalsIgnoreCase("both")) {
					pp.rowHeaders = 0;
				} else if (attr.equalsIgnoreCase("right")) {
					pp.rowHeaders = 2;
				} else if (attr.length() > 0) {
					// An unknown ROWHEADERS value falls back to right headers (2) and reports an
					// option error.
					pp.rowHeaders = 2;
					StatGraph.printOptionError("ROWHEADERS", attr);
				}

				attr = elem.getAttribute("verticalRowHeaders");
				// Row headers are vertical unless the attribute is explicitly false.
				pp.verticalRowHeaders = !attr.equalsIgnoreCase("false");

				attr = elem.getAttribute("columnHeaders");
				if (attr.equalsIgnoreCase("bottom")) {
					pp.columnHeaders = 4;
				} else if (attr.equalsIgnoreCase("both")) {
					pp.columnHeaders = 0;
				} else if (attr.equalsIgnoreCase("top")) {
					pp.columnHeaders = 3;
				} else if (attr.length() > 0) {
					// An unknown COLUMNHEADERS value falls back to top headers (3) and reports an
					// option error.
					pp.columnHeaders = 3;
					StatGraph.printOptionError("COLUMNHEADERS", attr);
				}
			}
		}

		// axes are shared by the cells unless a 3D prototype is used
		pp.sharedAxes = StatGraph.getOptionAttrsElement(elem, "LayoutPrototype3D") == null;

		attr = elem.getAttribute("start");
		if (attr.equalsIgnoreCase("bottomleft")) {
			pp.startAtTop = false;
		} else if (attr.equalsIgnoreCase("topleft")) {
			pp.startAtTop = true;
		} else if (attr.length() > 0) {
			pp.startAtTop = true;
			StatGraph.printOptionError("START", attr);
		}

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

		// This is a static field, so the header label style here becomes the default for every
		// later use of EntryConcatParser.
		EntryConcatParser.defaultTextStyle = pp.headerLabelStyle;

		GraphStyle.setDefaultFillStyle(graph, "", pp.wallFillStyle, "WallFill");

		GraphStyle.setDefaultFillStyle(graph, "", pp.headerFillStyle, "HeaderFill");
		Color bgColor = StatGraph.parseAttrColor("headerBackgroundColor", graph, elem);
		if (bgColor != null) {
			pp.headerFillStyle.setColor(bgColor);
		}

		attr = elem.getAttribute("headerOpaque");
		if (attr.equalsIgnoreCase("false")) {
			// A non-opaque header is drawn fully transparent.
			pp.headerFillStyle.setTransparency(1.0);
		}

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

		// With zero rows or columns no layout can be built, so loading stops here.
		if (numRows == 0) {
			StatGraph.printWarning(RB.getStringResource(RB_KEY, "row.txt"));
			return;
		}
		if (numCols == 0) {
			StatGraph.printWarning(RB.getStringResource(RB_KEY, "column.txt"));
			return;
		}

		boolean extruded = StatGraph.getOptionAttrsElement(elem, "LayoutPrototypeExtruded") != null;
		// Both layouts are configured through TrellisLayout.
		Object layout =  (extruded) ? new ExtrudedTrellisLayout(numRows, numCols, colGap, rowGap) :
			new TrellisLayout(numRows, numCols, colGap, rowGap);
		((TrellisLayout) layout).setMinCellSize(new Dimension(minCellWidth, minCellHeight));

		plot.setLayout((LayoutManager) layout);

		// overwrite row (primary) axis width
		attr = elem.getAttribute("leftAxisWidthMax");
		if (StatGraph.isNumber(attr)) {
			double percent = Double.parseDouble(attr);
			// A negative percentage leaves the default width in place.
			if (percent >= 0) plot.setRowAxisWidthPercentage(percent);
		}

		// overwrite row2 (secondary) axis width
		attr = elem.getAttribute("rightAxisWidthMax");
		if (StatGraph.isNumber(attr)) {
			double percent = Double.parseDouble(attr);
			if (percent >= 0) plot.setRow2AxisWidthPercentage(percent);
		}

		((TrellisLayout) layout).setGridAttrs(pp.headerBorderStyle);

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

		if (pp.isDataPanel) {
			attr = elem.getAttribute("headerExtend");

			// Cell headers are aligned unless headerExtend is explicitly false.
			if (attr.equalsIgnoreCase("false")) {
				((TrellisLayout)layout).setCellHeadersAligned(false);
			} else {
				((TrellisLayout)layout).setCellHeadersAligned(true);
			}
		}

		attr = elem.getAttribute("headerPack");
		pp.headerCollapse = attr.equalsIgnoreCase("true");

		if (pp.headerCollapse) {
			attr = elem.getAttribute("headerSplitCount");
			if (StatGraph.isNumber(attr)) {
				int splitCnt = (int) Double.parseDouble(attr);
				if (pp.isDataPanel) {
					// An out-of-range split count reports an error but is still stored.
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

		// sortBy[0] is the column sort and sortBy[1] is the row sort.
		boolean[] sortBy = isSortByPlot(elem);

		boolean colSort = sortBy[0];
		boolean rowSort = sortBy[1];

		boolean autoRowDataRange = false;
		boolean autoRow2DataRange = false;
		boolean autoColumnDataRange = false;
		boolean autoColumn2DataRange = false;

		// UNION turns off union across pages and leaves the uniform range setting untouched.
		// UNIONALL, AUTO and an empty value all make the range uniform across pages. AUTO and
		// empty also request an automatic decision when the row weight is proportional.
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
			// An option error is reported only for a non-empty value other than AUTO.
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

		// Sorting by the plot overrides the data range options: each row keeps its own vertical
		// range.
		if (rowSort) {
			graph.yUnionAllPages = false;
			plot.setUniformYRange(false);
			graph.y2UnionAllPages = false;
			plot.setUniformY2Range(false);
		}

		// Sorting by the plot overrides the data range options: each column keeps its own
		// horizontal range.
		if (colSort) {
			graph.xUnionAllPages = false;
			plot.setUniformXRange(false);
			graph.x2UnionAllPages = false;
			plot.setUniformX2Range(false);
		}

		attr = elem.getAttribute("skipEmptyCells");
		if (attr.equalsIgnoreCase("true")) {
			pp.showEmptyCells = false;
		}

		if (!pp.showEmptyCells) {
			((TrellisLayout) layout).setEmptyCellsSkipped(true);
		}

		// check the cell count of the current panel
		int totalCells = (pp.isDataPanel) ? cellIndexMap.length : pp.maxNumRows * pp.maxNumCols;
		// The cell limit is checked for the current page only. Exceeding it sets the page count to
		// 0 and stops loading.
		if (getPanelCellCount(pp, numRows, numCols, page, totalCells) > graph.panelCellMax) {
			graph.setNumPages(0);
			StatGraph.printWarning(RB.getStringResource(RB_KEY, "cellmax.txt"));
			return;
		}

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

		// These graph fields stay set while the stamps below are parsed and are reset after the
		// named axes are handled. No return lies in between, so the reset always runs.
		graph.whereDataModelName = (pp.multiDataModel) ? null : dataName;
		graph.whereVarsOnSeparateModel = pp.multiDataModel;
		graph.whereIncludeMissingClass = pp.includeMissing;

		pp.iArgs = InsetArgs.parseInsetVarsAndOpts(graph, elem);
		pp.sArgs = StripArgs.parse(graph, elem, pp);

		if (autoColumnDataRange || autoColumn2DataRange || autoRowDataRange || autoRow2DataRange) {
			decideAutoUnionTypes(graph, elem, plot, autoColumnDataRange, autoColumn2DataRange, autoRowDataRange, autoRow2DataRange);
		}

		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element nodeElem = (Element) node;
				String elemTag = nodeElem.getTagName();

				if (elemTag.equals("SideBar")) {
					LayoutLatticeParser.loadSideBar(graph, nodeElem, plot);
				} else if (elemTag.startsWith("Draw")) {
					SGAnnotationContainer ac = new SGAnnotationContainer(plot, graph.rootPanel);
					AbstractAnno text = AnnotateParser.load(graph, nodeElem, ac);
					if (text != null) {
						// Annotations go to the back layer only when layer is "back". Any other
						// value puts them in front.
						if ("back".equalsIgnoreCase(nodeElem.getAttribute("layer"))) {
							graph.annotationInBackList.add(text);
						} else {
							graph.annotationInFrontList.add(text);
						}
					}
				} else if (elemTag.equals("RowAxisOpts")) {
					// In a degenerated, non-OLAP lattice the options are copied as plain Y axis
					// options for the single overlay.
					if (pp.degenerated && !StatGraph.isOLAP()) {
						cloneAxisOptsElement(elem, nodeElem, "YAxisOpts");
					} else {
						LayoutOverlayParser.parseAxisCompOpts(graph, null, nodeElem, rowAxis);

						// A missing type or "auto" leaves the axis type to be decided later (-1).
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
						if (attr.length() > 0) {
							pp.rowAxisAltDisplay = attr;
						} else if (dispStr.length() > 0) {
							pp.rowAxisAltDisplay = dispStr;
						}

						attr = nodeElem.getAttribute("altDisplaySecondary");
						if (attr.length() > 0) {
							pp.rowAxisAltDisplay2 = attr;
						} else {
							// Without altDisplaySecondary, the alternative secondary display falls
							// back to displaySecondary.
							pp.rowAxisAltDisplay2 = pp.rowAxisDisplay2;
						}

						// Explicit viewport min and max on an axis turn off union across pages for
						// that direction.
						if (!Double.isNaN(rowAxis.getViewportMin()) && !Double.isNaN(rowAxis.getViewportMax())) {
							graph.yUnionAllPages = false;
						}

						if (rowAxis.getLabelPosition() == 0) {
							plot.setRowAxisLabelPosition(3);
						}

						if (rowAxis.getLabelPosition() == 2) {
							plot.setRowAxisLabelPosition(1);
						}
					}
				} else if (elemTag.equals("ColumnAxisOpts")) {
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

						if (!Double.isNaN(columnAxis.getViewportMin()) && !Double.isNaN(columnAxis.getViewportMax())) {
							graph.xUnionAllPages = false;
						}

						if (columnAxis.getLabelPosition() == 0) {
							plot.setColumnAxisLabelPosition(2);
						}

						if (columnAxis.getLabelPosition() == 2) {
							plot.setColumnAxisLabelPosition(4);
						}
					}
				} else if (elemTag.equals("Row2AxisOpts")) {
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
							graph.yUnionAllPages = false;
						}

						if (row2Axis.getLabelPosition() == 0) {
							plot.setRow2AxisLabelPosition(3);
						}

						if (row2Axis.getLabelPosition() == 2) {
							plot.setRow2AxisLabelPosition(1);
						}
					}
				} else if (elemTag.equals("Column2AxisOpts")) {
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
							graph.xUnionAllPages = false;
						}

						if (column2Axis.getLabelPosition() == 0) {
							plot.setColumn2AxisLabelPosition(2);
						}

						if (column2Axis.getLabelPosition() == 2) {
							plot.setColumn2AxisLabelPosition(4);
						}
					}
				} else if (isValidStamp(elemTag, pp.isDataPanel)) {
					if (pp.degenerated) {
						BaseOverlayContainer oc = (BaseOverlayContainer) LayoutOverlayParser.load(graph, nodeElem);
						// A degenerated lattice puts the whole stamp in cell (0, 0).
						plot.addCellItem(0, 0, oc);
						if (StatGraph.isOLAP()) {
							DataModel m = (DataModel)graph.olapData.get(0);
							OLAPVariableFactory fac = m.getOLAPVarFactory();
							plot.createRowOLAPHeader();
							plot.createColumnOLAPHeader();

							// Use simple row / column header panel
							ArrayList list = new ArrayList();
							// Only one simple header is built. A Y category takes precedence over
							// an X category.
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
								WaterfallChartOverlay.addFinalCategoryToTree(tree, null, oc);
								createSimpleEntries(graph, plot, pp, tree, 0.0, plot.getColumnOLAPHeaderLevels(true), columnAxis);
								plot.setColumnOLAPHeaderTree(tree, true);
								plot.setColumnOLAPHeaderBackground(pp.headerFillStyle.getColor());
							}
							setupGridAxes(graph, pp, plot, 1, 1);

							String[] xAxisLabel = getAxisLabel(oc, (byte) 1, true);
							String[] yAxisLabel = getAxisLabel(oc, (byte) 2, true, rowAxis.isDisplayStackedLabels());

							String[] xAxisLabel2 = getAxisLabel(oc, (byte) 1, false);
							String[] yAxisLabel2 = getAxisLabel(oc, (byte) 2, false, row2Axis.isDisplayStackedLabels());

							setupAxisLabelSideBars(graph, plot, pp, rowAxis, columnAxis, row2Axis, column2Axis, numRows, numCols, xAxisLabel, yAxisLabel, xAxisLabel2, yAxisLabel2);
						} else {
							oc.getComposite().getWall().setEdgeOn(true);
							oc.getComposite().getWall().setEdgeStyle(pp.headerBorderStyle);
						}
					} else {
						// get aspect ratio of a cell
						attr = nodeElem.getAttribute("aspectRatio");
						// -1 means no fixed aspect ratio when the attribute is not a number.
						if (StatGraph.isNumber(attr)) {
							((TrellisLayout) layout).setCellAspectRatio(Double.parseDouble(attr));
						} else {
							((TrellisLayout) layout).setCellAspectRatio(-1.0);
						}

						int[] types = getUserDefinedAxisTypes(elem, true);
						int[] types2 = getUserDefinedAxisTypes(elem, false);

						if (pp.isDataPanel) {
							repeatCellStamps(graph, nodeElem, pp, clsvv, rowAxis, columnAxis, row2Axis, column2Axis, plot, page, types, types2, cellIndexMap, model);
						} else if (StatGraph.isOLAP()) {
							repeatOLAPRowColumnStamps(graph, nodeElem, pp, rvv, cvv, rowAxis, columnAxis, row2Axis, column2Axis, plot, types, types2, model);
						} else {
							// Compound headers are used when a dimension has more than one class
							// variable.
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

		// A named axis can be replaced by every cell's axis only when its range is shared across
		// pages. Otherwise it is removed with a warning.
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

		// The union flags are captured before the graph fields are reset. True here means the
		// range is unified per page rather than across all pages.
		boolean columnUnion = !graph.xUnionAllPages;
		boolean column2Union = !graph.x2UnionAllPages;
		boolean rowUnion = !graph.yUnionAllPages;
		boolean row2Union = !graph.y2UnionAllPages;

		// The graph-level state is restored so that later layouts do not inherit this lattice's
		// settings.
		graph.whereVarsOnSeparateModel = false;
		graph.whereIncludeMissingClass = true;
		graph.whereDataModelName = null;
		graph.xUnionAllPages = false;
		graph.x2UnionAllPages = false;
		graph.yUnionAllPages = false;
		graph.y2UnionAllPages = false;

		updateAxisOpts(plot, graph, elem, rowAxis, columnAxis, row2Axis, column2Axis);

		applyAxisOptions(plot, rowAxis, columnAxis, row2Axis, column2Axis, pp);

		LayoutLatticeParser.decideRowColumnAxisTypes(plot);

		if (!rowSort && !colSort) {
			LayoutLatticeParser.setupInternalAxes(plot, true, true, true, true, false);

			LayoutLatticeParser.turnOffEquateOption(plot);

			if (plot.isUniformXRange() || plot.isUniformYRange() ||
				plot.isUniformX2Range() || plot.isUniformY2Range()) {
				LayoutLatticeParser.unifyViewport(plot);
			}

			plot.installColumnRangeListeners(true, true, true);
			plot.installRowRangeListeners(true, true, true);

			// Proportional weighting applies only when ranges are unified per page.
			if (columnWeight == PROPORTIONAL_WEIGHT && (columnUnion || column2Union)) {
				weightingByCategories(plot, true, false);
			}

			if (rowWeight == PROPORTIONAL_WEIGHT && (rowUnion || row2Union)) {
				weightingByCategories(plot, false, false);

			}
		} else {// handle column or row wise sort
			// For a sorted dimension, internal axes and range listeners are set up only in the
			// direction that is not sorted.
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

			if (colSort) {
				plot.installRowRangeListeners(true, true, true);
			} else {
				plot.installColumnRangeListeners(true, true, true);
			}
		}

		plot.installMarginListeners();
		plot.enableLayout();

		// The viewport listener is registered only when not running on the server.
		if (!graph.server) {
			LayoutLatticeParser.registerViewportListener(plot, true, true);
		}
	}

}
