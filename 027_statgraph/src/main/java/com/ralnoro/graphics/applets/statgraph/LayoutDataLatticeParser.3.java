package com.ralnoro.graphics.applets.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * Fills a TrellisPlot for a data lattice: outside, inside or compound headers, one parsed
 * component per non-empty cell, insets, strip labels and the axis side bars.
 */
public final class LayoutDataLatticeParser
{
    /**
     * Builds a lattice with at most one row and one column class variable, either of which may be
     * null. The steps run in this order: outside headers and their extracted labels, the where
     * expression of every cell on every page, then each cell of the current page, then the axis
     * side bars and grid label entry. graph.whereVars, graph.allWhereExpressions and pp.iArgs are
     * cleared before returning.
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
        // The plot must use a TrellisLayout, whose grid size fixes how many cells one page holds.
        TrellisLayout tl = (TrellisLayout) plot.getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();

        // Outside headers are built only when headers are shown and not placed inside the cells.
        // Inside headers are added per cell further down.
        if (pp.displayHeader && ! pp.insideHeader)
        {
            if (pp.extractHeaderName)
            {
                if (rcv != null)
                {
                    // The extracted row label is padded with spaces only when vertical. The
                    // per-row headers below are padded only when horizontal.
                    String labelText = pp.verticalRowHeaders
                                     ? " " + rcv.getLabel() + " "
                                     : rcv.getLabel();
                    double angle = pp.verticalRowHeaders ? 90 : 0;
                    Entry label;
                    // rowHeaders 0 adds the label to both the RowHeader and Row2Header sides, 1
                    // only to RowHeader, and 2 only to Row2Header. Other values add nothing. Each
                    // side gets its own label object rather than one shared component.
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
                    // columnHeaders uses 0 for both sides, 3 for ColumnHeader only and 4 for
                    // Column2Header only. Other values add nothing.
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
            // The rcv test ends this loop at once when there is no row variable. Lattice rows at
            // or past maxNumRows are empty, and when shown they get a one-space header.
            for(int row = 0; (row < rows) && (rcv != null); row++)
            {
                boolean isEmptyRow = (row + pp.startRow) >= pp.maxNumRows;
                // Empty rows get no headers unless empty cells are shown.
                if (pp.showEmptyCells || ! isEmptyRow)
                {            
                    // Unless startAtTop is set, rows are placed bottom up: with 4 grid rows, row 0
                    // goes to plot row 3.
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
                    if (pp.columnHeaders == 3 ||
                        pp.columnHeaders == 0)
                    {
                        // Column headers come from createEntry and are neither rotated nor padded
                        // here.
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
        
        
        setupGridAxes(graph, pp, plot, rows, cols);

        JComponent comp = null;
        // The class variables and the where expressions of every page are put on the graph for the
        // cell parsing below, and cleared before returning.
        graph.whereVars = new StringVariable[] { rcv, ccv };
        // Columns asked for across all pages, rounded up to a whole multiple of the grid width.
        // For example, maxNumCols 5 with 2 grid columns gives ((5 + 1) / 2) * 2 = 6.
        int askedTotalCols = ((pp.maxNumCols + cols - 1) / cols) * cols;
        // With a multi page layout the trellis plots are treated
        // as one contiguous chunk of cells, from which slices are taken
        graph.allWhereExpressions = new String[pp.maxNumPages * rows * cols];
        for (int pg = 0; pg < pp.maxNumPages; pg++)
        {
            // Pages step across the lattice one grid width at a time, then drop down one grid
            // height after each full band. With cols 2, rows 2 and askedTotalCols 6, pages 0, 1
            // and 2 start at row 0 and columns 0, 2 and 4, and page 3 starts at row 2, column 0.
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
                        // Each page owns a block of rows * cols slots, and rowMajor picks the
                        // order inside it. In a 2 x 3 grid, page 1, row 1, col 0 is slot 6 + 3 = 9
                        // row major, or 6 + 1 = 7 column major. Slots of empty cells stay null.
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
            // The first parsed cell starts with the flag cleared, and the flag is set again after
            // each parse. In multi data model mode it is reset through setMinMaxComputed with the
            // class variables instead of on model.
            model.minMaxComputed = false;
        }
        else
        {    
            StringVariable[] classVars = new StringVariable[] { rcv, ccv };
            setMinMaxComputed(graph, classVars, false);
        }

        model.maxNumJitteredPoints = -1;
        // Each axis label is taken from the first parsed cell that returns a non-null one. Empty
        // cells never supply a label.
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
                if (pp.displayHeader && pp.insideHeader)
                {
                    // With both class variables, the row header uses cell header slot 0 and the
                    // column header slot 1. With only one variable, its header uses slot 0.
                    int colHeaderIdx = rcv != null && ccv != null ? 1 : 0;
                    if (pp.showEmptyCells || ! isEmptyCell)
                    {
                        // A collapsed header holds the row label first and the column label
                        // second, or just the one label present.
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
                    // The where expression is set before the cell is parsed and kept until
                    // getFirstEntriesAt has read it for the insets. It is cleared after that.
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
                
                    // Here 1 goes with the column axes and 2 with the row axes; true picks the
                    // plain axis and false the "2" axis. An axis is marked secondary when any one
                    // parsed cell has no overlay on it, and nothing here clears that mark.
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
                            // This is a row-major index into the whole lattice. With maxNumCols 4,
                            // startRow 1 and startCol 0, the cell at row 0, col 2 is 2 + 4 * 1 =
                            // 6.
                            int obsIndex = col + pp.startCol + 
                                           (pp.maxNumCols * (row + pp.startRow));
                            pp.iArgs.addInset(graph, obsIndex, comp, 
                                              pp.iArgs.showLabels, 
                                              pp.iArgs.separator);
                        }
                    }
                    graph.whereExpression = null;
    
                    if (pp.sArgs != null)
                    {
                        int obsIndex = col + pp.startCol + 
                                       (pp.maxNumCols * (row + pp.startRow));
                        StripLabel sl = pp.sArgs.createStripLabel(obsIndex);
                        // The strip label goes into cell header slot 0, the same slot the inside
                        // row header uses.
                        plot.addCellHeader(theRow, col, 0, sl);
                    }
    
                    plot.addCellItem(theRow, col, comp);
                }
                else
                {
                    // Simply assign a stub component
                    if (pp.showEmptyCells)
                    {
                        // An outlined placeholder fills an empty cell only when empty cells are
                        // shown. Otherwise that cell gets no item.
                        Entry stubCell = new Entry();
                        stubCell.setBorder(new StyledLineBorder(
                                               pp.headerBorderStyle.getColor()));
                        plot.addCellItem(theRow, col, stubCell);
                    }
                }
            }
        }
        
        // Counts leave out trailing empty rows and columns unless they are shown. For example,
        // maxNumRows 5, startRow 3 and 4 grid rows give min(2, 4) = 2.
        int numRows = pp.showEmptyCells ? rows : Math.min(pp.maxNumRows - pp.startRow, rows);
        int numCols = pp.showEmptyCells ? cols : Math.min(pp.maxNumCols - pp.startCol, cols);
        setupAxisLabelSideBars(graph, plot, pp, rowAxis, colAxis, row2Axis, col2Axis, 
                               numRows, numCols,
                               xAxisLabel, yAxisLabel, xAxisLabel2, yAxisLabel2);
            
        setupGridLabelEntry(graph, plot, rowAxis, colAxis, row2Axis, col2Axis);
        
        graph.whereVars = null;
        graph.allWhereExpressions = null;
        // The inset arguments are used up, so a later call with the same pp adds no insets.
        pp.iArgs = null;
    }

    /**
     * Builds a lattice with nested row and column class variables. Either array may be null, but a
     * non-null one must hold at least one variable, because element 0 is always read. Headers are
     * compound headers added after the cells, there are no inside headers, and the min/max flag is
     * always kept on model.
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
        // Row variables come first, then column variables. Two row variables and one column
        // variable fill slots 0, 1 and 2.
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
                    // Overlay containers in this lattice are drawn without a wall edge.
                    if (comp instanceof BaseOverlayContainer)
                    {
                        BaseOverlayContainer oc = (BaseOverlayContainer) comp;
                        oc.getComposite().getWall().setEdgeOn(false);
                    }
                    model.minMaxComputed = true;
                    // The where expression is cleared right after the parse, because insets here
                    // are located only by obsIndex.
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
                    // The edge flags come from the loop's row and column, before theRow reverses
                    // the order.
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

        if (rowVars != null)
        {
            // The compound header must be created and its spans set before the header loop below
            // reads the spans back.
            plot.createRowCompoundHeader();
            int[] rspan = new int[rowVars.length];
            // Variable 0 spans 1, and each later variable spans the product of the level counts
            // before it. Levels 2, 3 and 4 give spans 1, 2 and 6.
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
            if (pp.extractHeaderName)
            {
                for (int i = 0; i < rowVars.length; i++)
                {
                    // Compound header labels are always drawn at angle 0, even with vertical row
                    // headers.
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
                        // A variable's header is added only on the first plot row of each span
                        // block: span 2 gives rows 0, 2 and 4. The test uses theRow, so it follows
                        // plot order.
                        if ((theRow % span) == 0)
                        {
                            // idx is variable j's level for this plot row as given by getIndex.
                            // Empty rows get a one-space header instead.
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
                        // Columns follow the same span rule, using col directly since the column
                        // order is never reversed.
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
}
