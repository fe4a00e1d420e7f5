package com.ralnoro.graphics.applets.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.WaterfallChartOverlay;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

public final class LayoutDataLatticeParser
{
    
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
            // Pages walk across the columns first, then drop to the next band of rows.
            // askedTotalCols rounds maxNumCols up to a whole number of pages. For example, with
            // maxNumCols=5 and cols=2 it is 6, so pages 0, 1 and 2 start at columns 0, 2 and 4,
            // and page 3 starts at row `rows`, column 0.
            int startRow = ((cols * pg) / askedTotalCols) * rows;
            int startCol = (cols * pg) % askedTotalCols;
            for (int row=0; row<rows; row++) {
                for (int col=0; col<cols; col++) {
                    // Cells past maxNumRows or maxNumCols leave their slot in allWhereExpressions
                    // null.
                    boolean isEmptyCell = ((row+startRow >= pp.maxNumRows) ||
                                           (col+startCol >= pp.maxNumCols));
                    if (!isEmptyCell) {
                        // Each page owns rows*cols slots. Within a page, rowMajor places a cell at
                        // row*cols+col, otherwise at col*rows+row. For example, with rows=2 and
                        // cols=3, cell (0,2) lands at 2 in row-major order and at 4 in
                        // column-major order.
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
        // Reset before the loop and set to true after each parsed cell, so only the first
        // parseComponent call sees minMaxComputed false.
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

                // An empty cell gets a bordered placeholder only when showEmptyCells is set.
                // Either way it is never parsed and gets no header or inset.
                if (isEmptyCell && pp.showEmptyCells) {
                    Entry stubCell = new Entry();
                    stubCell.setBorder(new StyledLineBorder(pp.headerBorderStyle.getColor()));
                    plot.addCellItem(theRow, col, stubCell);
                    continue;
                }
                if (isEmptyCell)
                    continue;

                // whereExpression is set only around parseComponent and cleared right after, so it
                // never leaks past one cell.
                graph.whereExpression = buildWhereExpression(rl, cl, row+pp.startRow, col+pp.startCol, pp);

                comp = StatGraph.parseComponent(graph, elem, plot, axisType, axis2Type);

                if (comp instanceof BaseOverlayContainer) {
                    BaseOverlayContainer oc = (BaseOverlayContainer)comp;
                    oc.getComposite().getWall().setEdgeOn(false);
                }

                model.minMaxComputed = true;
                graph.whereExpression = null;

                // Each label array is taken from the first cell that yields a non-null one, and is
                // then left alone.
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
                    // Row-major index over the full lattice, not the page. For example, with
                    // maxNumCols=4, lattice row 2 and column 1 give 9.
                    int obsIndex = col+pp.startCol+pp.maxNumCols*(row+pp.startRow);
                    pp.iArgs.addInset(graph, obsIndex, comp, pp.iArgs.showLabels, pp.iArgs.separator);
                }
                if (pp.sArgs != null) {
                    int obsIndex = col+pp.startCol+pp.maxNumCols*(row+pp.startRow);
                    StripLabel sl = pp.sArgs.createStripLabel(obsIndex);
                    plot.addCellHeader(theRow, col, 0, sl);
                }

                // Edge flags follow the grid position (row 0 is the first row looped), not the
                // displayed row theRow.
                hideCurveLabels(comp, (row == 0), (row == rows-1),
                    (col == 0), (col == cols-1));

                plot.addCellItem(theRow, col, comp);
                theCellItem = comp;
            }
        }

        // Assumes olapData holds at least one model.
        DataModel olapModel = (DataModel) graph.olapData.get(0);

        plot.createRowOLAPHeader();
        plot.createColumnOLAPHeader();

        // create OLAP row header tree
        if (rowVars != null || olapModel.yCategoryVar != null) {
            if (rowDimNames != null) {
                DataTreeGroupNode tree = fac.createSubTree(rowDimNames);
                DefaultMutableTreeNode[] leafs = DataTreeUtil.createLeafNodeArray(tree);
                int lev = ((DataTreeInfo)tree.getValue()).getGroupVariableCount();
                plot.setRowOLAPHeaderLevels(lev, true);
                plot.setRowOLAPHeaderLeafs(leafs, true);
            }

            if (olapModel.yCategoryVar != null) {
                // rowDimNames is null when there are no rowVars but there is a y category. The
                // category then joins the header tree, so the row axis ticks, labels and title are
                // turned off to avoid showing it twice.
                if (rowDimNames == null)
                    rowDimNames = new ArrayList();
                rowDimNames.add(olapModel.yCategoryVar);
                rowAxis.getAxisStyle().setMajorTickMarksOn(false);
                rowAxis.getAxisStyle().setLabelsOn(false);
                rowAxis.getAxisStyle().setTitleOn(false);    
                pp.rowAxisAltDisplay = "none";
            }

            // Hierarchy labels are joined as "A / B", then padded with a space on each side for
            // the title.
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
            // The row header tree is built after the category is appended, so it has one more
            // level than the leaf array set above.
            double theta = pp.verticalRowHeaders ? 90 : 0;
            LayoutDataLatticeParser.createSimpleEntries(graph, plot, pp, tree, theta, plot.getRowOLAPHeaderLevels(true), rowAxis);
            plot.setRowOLAPHeaderTree(tree, true);
            plot.setRowOLAPHeaderBackground(pp.headerFillStyle.getColor());
        }

        // create OLAP column header tree
        if (colVars != null || olapModel.xCategoryVar != null) {

            DefaultMutableTreeNode[] headerLeafs = null;

            if (colDimNames != null) {
                DataTreeGroupNode tree = fac.createSubTree(colDimNames);
                headerLeafs = DataTreeUtil.createLeafNodeArray(tree);
                plot.setColumnOLAPHeaderLeafs(headerLeafs, true);
                int lev = ((DataTreeInfo)tree.getValue()).getGroupVariableCount();
                plot.setColumnOLAPHeaderLevels(lev, true);
            }

            if (olapModel.xCategoryVar != null) {
                // Mirrors the row case for the x category on the column axis.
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

        // Per-call state is cleared so the next layout starts fresh.
        graph.whereVars = null;
        graph.allWhereExpressions = null;
        pp.iArgs = null;
    }

    static JComponent buildCollapsedHeader(StatGraph graph, String[] headers, DataLatticeProperties pp)
    {
        int breakCount = pp.headerSplitCount;
        // A split count out of range puts all headers on one line.
        if (breakCount < 1 || breakCount > headers.length)
          breakCount = headers.length;

        JPanel grid = new JPanel();
        grid.setLayout(new BoxLayout(grid, BoxLayout.Y_AXIS));

        // A fill with transparency below 1 paints the header background. A fully transparent fill
        // leaves it non-opaque.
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
        // Headers are grouped breakCount per line, joined with headerSeparator. For example, five
        // headers with a count of 2 give "h1|h2", "h3|h4" and "h5".
        for (int i=1; i<=headers.length; i++) {
            // A skipped empty header still counts toward the break position, since i keeps
            // advancing.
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

}
