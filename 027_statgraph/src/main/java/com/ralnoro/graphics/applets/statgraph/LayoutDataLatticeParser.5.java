package com.ralnoro.graphics.applets.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;

import java.awt.Color;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

public final class LayoutDataLatticeParser {
 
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
		int totalLevels = 1;
		int[] levels = new int[classVars.length];
		for (int i = 0; i < classVars.length; i++) {
			levels[i] = getNumLevels(classVars[i], pp);
			totalLevels *= levels[i];
		}
		// The cell count is the length of cellIndexMap, not the product of the levels; every
		// bounds check below uses it.
		totalLevels = cellIndexMap.length;
		
		if (pp.sharedAxes)
			LayoutDataLatticeParser.setupGridAxes(graph, pp, grid, rows, cols);
		
		JComponent cell = null;	
		String[] xAxisLabel = null ;
		String[] yAxisLabel = null ;
		String[] xAxisLabel2 = null ;
		String[] yAxisLabel2 = null ;
	    
	    graph.whereVars = classVars;
	 	graph.allWhereExpressions = new String[totalLevels];
	 	
	 	// Filters are built for every page, indexed by global cell number, not only for
	 	// currentPage.
	 	for (int p = 0; p < pp.maxNumPages; p++)
			for (int r = 0; r < rows; r++)
				for (int c = 0; c < cols; c++) {
					// Global cell number across pages. With 2 rows, 3 cols, page 1, r 1 and c 2,
					// it is 6 + 5 = 11 in row-major order. With r 0 and c 1 in column-major order
					// it is 6 + 2 = 8.
					int nc = rows * cols * p;
					nc = nc + (pp.rowMajor ? r*cols+c : c*rows+r);
					if (nc < totalLevels)
						graph.allWhereExpressions[nc] = buildWhereExpression(classVars, levels, cellIndexMap[nc], pp);
				}
			
		// Cells from the current page onward; this exceeds rows * cols on every page but the last.
		int numPlots = totalLevels - (rows * cols * currentPage);

		if ( ! pp.multiDataModel)
			dataModel.minMaxComputed = false;
		else setMinMaxComputed(graph, classVars, false);
		dataModel.maxNumJitteredPoints = -1;

		int numNonEmptyRows;
		int numNonEmptyCols;
		// Packing applies only to a last page that is not full.
		if (numPlots < rows * cols && pp.packed) {
			// spread the empty cells of the last page over the used rows, one per row
			int[] cellsPerRow = new int[rows];
			for (int i = 0; i < rows; i++) cellsPerRow[i] = cols;
			// With 4 plots and 3 cols, neededRows is 2 and emptyCells is 2, so each used row gets
			// 2 cells. A count that divides evenly gives emptyCells == cols, which is reset to 0.
			int neededRows = (int) ( Math.ceil((double)numPlots / (double) cols) );
			int emptyCells = cols - numPlots % cols;
			if (emptyCells >= cols) emptyCells = 0;
			int r = 0;
			// Wraps to row 0 when there are more empty cells than used rows; for 1 plot in 3 cols,
			// row 0 loses two cells.
			for (int i = 0; i < emptyCells; i++) {
				cellsPerRow[r++]--;
				if (r >= neededRows) r = 0;
			}

			// Packed cells are taken in sequence regardless of rowMajor.
			int index = rows * cols * currentPage;
			for (int row = 0; row < neededRows; row++) {
				// Without startAtTop, rows fill from the bottom up.
				int theRow = pp.startAtTop ? row : (rows-1)-row;
				for (int col = 0; col < cellsPerRow[row]; col++) {
					if (pp.displayHeader) {
						String[] labels = buildHeaderLabel(classVars, levels, cellIndexMap[index], pp);
						if (pp.headerCollapse) {
							JComponent headerEntry = buildCollapsedHeader(graph, labels, pp);
							grid.addCellHeader(theRow, col, 0, headerEntry); // top header
						}
						else {	
							int j = 0;
							for (int i = 0; i < labels.length; i++) {
								// Blank labels are skipped when missing values are excluded; j
								// keeps header slots contiguous.
								if (!pp.includeMissing && labels[i].length() == 0) continue;
								JComponent headerEntry = createEntry(graph, labels[i], pp);
								grid.addCellHeader(theRow, col, j++, headerEntry);
							}
						}
					}
					
					// This filter is held in graph.whereExpression while the cell is parsed and
					// cleared right after.
					graph.whereExpression = buildWhereExpression(classVars, levels, cellIndexMap[index], pp);
					cell = StatGraph.parseComponent(graph, layoutElement, grid, axisType, axis2Type);
				
					// Cleared before the loop and set after each parse, so only the first parsed
					// cell sees minMaxComputed false.
					if ( ! pp.multiDataModel)
			  	    	dataModel.minMaxComputed = true;
					else setMinMaxComputed(graph, classVars, true);
			  	    
			    	// Each axis label is taken from the first cell that yields one.
			    	if (xAxisLabel == null) xAxisLabel = getAxisLabel(cell, (byte) 1, true);
			    	if (yAxisLabel == null) yAxisLabel = getAxisLabel(cell, (byte) 2, true, rowAxis.isDisplayStackedLabels());
			    	if (xAxisLabel2 == null) xAxisLabel2 = getAxisLabel(cell, (byte) 1, false);
			    	if (yAxisLabel2 == null) yAxisLabel2 = getAxisLabel(cell, (byte) 2, false, row2Axis.isDisplayStackedLabels());
			    	
			     	// Once any cell lacks an overlay on an axis, that axis stays secondary.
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
				// Filler cells are added only when showEmptyCells and sharedAxes are both set.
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
			numNonEmptyRows = pp.showEmptyCells ? rows : neededRows;
			// With 4 plots over 2 rows this gives 2 columns.
			numNonEmptyCols = pp.showEmptyCells ? cols : (int) ( Math.ceil((double)numPlots / (double) neededRows) );
		}
		else {
			for (int row = 0; row < rows; row++) {
				int theRow = pp.startAtTop ? row : (rows-1)-row;
				for (int col = 0; col < cols; col++) {
					// true index to retrieve class variable values (i.e., if row major: (row * cols + col))
					int index = rows * cols * currentPage;
					index = index + (pp.rowMajor ? row*cols+col : col*rows+row);

					// Positions past the last level on the final page.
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
			
			if (pp.showEmptyCells) {
				numNonEmptyRows = rows;
				numNonEmptyCols = cols;
			}
			else if (pp.rowMajor) {
				// With 2 plots and 3 cols row-major, this gives 1 row and 2 columns.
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
		hideRowColumnAxes(grid);

		// Shared state is reset after layout; pp.iArgs is dropped so its insets are added for this
		// call only.
		graph.whereVars = null;	
	 	graph.allWhereExpressions = null;
		pp.iArgs = null;
	}

	public static void addEmptyCell(TrellisPlot grid, int theRow, int col, int numCells, DataLatticeProperties pp) {
		Entry entry;
		Color bc = pp.headerBorderStyle.getColor();
		if (pp.displayHeader) {
			int bp = pp.headerBorderStyle.getLinePattern();
			int bt = pp.headerBorderStyle.getWidth();
			
			// A collapsed header occupies a single slot.
			if (pp.headerCollapse) numCells = 1;
			for (int k = 0; k < numCells; k++) {
			    entry = new Entry();
			    // Any transparency below 1 draws an opaque header fill.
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
		// The cell body of an empty cell carries only a border in the header border color.
		entry.setBorder(new StyledLineBorder(bc));
		grid.addCellItem(theRow, col, entry);
	}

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
    
    public static String buildWhereExpression(StringVariable[] rcv, StringVariable[] ccv, int row, int col, DataLatticeProperties pp) {
		StringBuffer where = new StringBuffer();
    	if (rcv != null) 
    		for (int i= 0; i < rcv.length; i++) {
    			if (i > 0) where = where.append(" & ");
    			// Each variable's level is decoded from the combined row index.
    			int idx = getIndex(rcv, i, row, pp);
    			where = where.append(rcv[i].getColumnName() + " = " + "\"" + getNextNonMissingLevel(rcv[i], idx, pp) + "\"");
    		}
    	if (ccv != null) {
			// The separator is added only if row terms were written.
			if (where.length() > 0) where = where.append(" & ");
    		for (int i= 0; i < ccv.length; i++) {
    			if (i > 0) where = where.append(" & ");
    			int idx = getIndex(ccv, i, col, pp);
    			where = where.append(ccv[i].getColumnName() + " = " + "\"" + getNextNonMissingLevel(ccv[i], idx, pp) + "\"");
    		}
    	}
		return where.toString();
    }
    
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
	 * Same decomposition as locate. With two variables of 2 and 3 levels and rowOrCol 4, level 0
	 * gives 4 % 2 = 0 and level 1 gives (4 / 2) % 3 = 2. A level beyond vars.length yields 0.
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
		return 0;
	}
    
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
		// Mixed-radix decomposition. With levels {2,3} and idx 5, level 0 is 5 % 2 = 1 and level 1
		// is (5 / 2) % 3 = 2.
		if (level == 0) return (idx %  levels[level]);
		int period = 1;
		for (int i = 0; i < level; i++) period *= levels[i];
		return (idx / period) % levels[level];
	}
    
	/**
	 * A lookup table in pp.inLookup takes precedence. Otherwise, when missing values are excluded
	 * and one appears at or before index, index moves up by one, and only once. A "__ALL__" level
	 * is replaced by the level after it.
	 */
	static String getNextNonMissingLevel(StringVariable var, int index, DataLatticeProperties pp) {
		String value = null;
		if (pp.inLookup.containsKey(var)) { 
    		String[] levelValues = (String[])pp.inLookup.get(var);
    		return levelValues[index];
    	}
		if (!pp.includeMissing) {
			boolean missing = false;
			// The scan stops at the first MissingValueException, so a second missing value before
			// index does not shift it again.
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

	public static String buildWhereExpression(StringVariable[] vars, int[] levels, int index, DataLatticeProperties pp) {
		StringBuffer where = new StringBuffer();
		for (int i = 0; i < vars.length; i++) {
			if (vars[i] == null) continue;
			if (where.length() > 0) where = where.append(" & ");
			// Each term also matches rows whose value is "__ALL__", e.g. ( A = "x" | A = "__ALL__"
			// ).
			if ("__ALL__" != null) where = where.append("( ");
			// Falls back to the variable name when there is no column name.
			String colName = vars[i].getColumnName() != null ? vars[i].getColumnName() : vars[i].getName();
			where = where.append(colName + " = " + "\"" + getNextNonMissingLevel(vars[i], locate(levels, i, index), pp) + "\"");
			if ("__ALL__" != null) where = where.append(" | " + colName + " = " + "\"" + "__ALL__" + "\" )");
		}
		return where.toString();
	}
	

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
				// Headers are reversed, so with 3 variables the first goes to slot 2. Null
				// variables leave a null slot.
				headers[vars.length-i-1] = sb.toString();
			}
		}
		return headers;
    }
    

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

	public static Entry createExtractedHeaderLabel(StatGraph graph, DataLatticeProperties pp, String header, double theta) {
		Entry entry = new Entry(header);
		entry.setTheta(theta);
    		entry.setBackground(pp.headerFillStyle.getColor());
        // Extracted labels are never opaque, whatever the fill transparency.
        entry.setOpaque(false);
	    entry.setForeground(pp.headerExtractedLabelStyle.getColor()); 
        entry.setFont(pp.headerExtractedLabelStyle.getFont());
        entry.setShortText(header);
        
        entry.setTextAntiAliased(graph.axisAntialiased);
        return entry;
	}
	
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
}
