/*
 * Lays out a grid of scatter plot cells with a column header below it, a row header on one side,
 * an x axis along the bottom and y and y2 axes on the left and right. Each of these, except the
 * matrix itself, has its own label pane. The constructor builds every pane from the column and row
 * value trees and the model's axis models, then adds them as children. A LayoutCache, built on
 * first use, holds preferred sizes, per-column widths, per-row heights, resolved label placements
 * and level counts. layout() copies those figures, shrinks labels, headers and axes in stages
 * until cells reach a minimum size, then places each pane's rectangle from west to east and north
 * to south and lays out each pane's children. The static width and height helpers serve both
 * preferred-size computation and layout, so the two agree on the space labels take.
 */
package com.ralnoro.graphics.util.cell.scatterplot;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.PlotValueZone;
import com.ralnoro.graphics.util.cell.AlignableComponentConstraints;
import com.ralnoro.graphics.util.cell.CellPane;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.HierarchicalPane;
import com.ralnoro.graphics.util.cell.LabelPane;
import com.ralnoro.graphics.util.cell.MatrixContainer2;
import com.ralnoro.graphics.util.cell.PlotImageMapInfo2;
import com.ralnoro.graphics.util.cell.StringComponent;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.ValuePane;
import com.ralnoro.graphics.util.cell.ValueTree;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * Positions its children itself through the overridden layout(), using static helpers of
 * MatrixContainer2 (applyPaneBounds, newLabelVariables) and calling disablePanes with a resource
 * name when nothing can be drawn.
 */
public class ScatterPlotMatrixContainer
extends MatrixContainer2
{
    /**
     * Internal x label placement used when the column tree has variables; the x axis labels then
     * sit in the side margin next to the column header. It appears as a case beside the
     * GraphConstants INSIDE, OUTSIDE, ACROSS and CENTER labels in the same switches, so the
     * compiler guarantees it differs from all four.
     */
    private static final int PLACEMENT_SPECIAL = -11302;
    /**
     * Floor for both the minimum cell width and the minimum cell height in _layout, truncated to
     * an int; if MIN_FONT_HEIGHT were 10 this would be 25.
     */
    private static final int MIN_AXIS_LENGTH = (int)(Util.MIN_FONT_HEIGHT*2.5);

    /**
     * Trees whose leaf group nodes define the matrix columns and rows; LayoutCache takes leaf
     * counts and variable counts (header levels) from them.
     */
    private final ValueTree columnTree;
    private final ValueTree rowTree;
    /**
     * True puts the row header on the east side beyond the y2 axis, so column header labels and
     * special x labels share that margin; false puts all of them on the west.
     */
    private final boolean isRowEast;

    /**
     * One plot cell for each column leaf and row leaf pair; never null after construction because
     * the constructor creates it directly.
     */
    private final CellPane matrixCellPane;

    /**
     * The x axis has one cell per column leaf; the y and y2 axes below have one cell per row leaf.
     * Any of these panes and their label panes may be null, which every use in this class checks
     * or passes to a static helper.
     */
    private final CellPane xAxisCellPane;
    private final LabelPane xAxisLabelPane;

    private final CellPane yAxisCellPane;
    private final LabelPane yAxisLabelPane;

    private final CellPane y2AxisCellPane;
    private final LabelPane y2AxisLabelPane;

    /**
     * Column and row header panes: value panes show the group values along the matrix, label panes
     * show the grouping variable names.
     */
    private final ValuePane columnMatrixAxisValuePane;
    private final LabelPane columnMatrixAxisLabelPane;
    private final ValuePane rowMatrixAxisValuePane;
    private final LabelPane rowMatrixAxisLabelPane;

    /**
     * Placement policies copied from the axis models at construction, or PLACEMENT_AUTOMATIC when
     * a model is null; LayoutCache turns them into the concrete placements used in layout.
     */
    private final int xAxisLabelPlacementPolicy;
    private final int yAxisLabelPlacementPolicy;
    private final int y2AxisLabelPlacementPolicy;

    /**
     * Assigned only in _layoutCache, so once built it serves every later preferred-size request
     * and layout pass.
     */
    private LayoutCache layoutCache;

    /**
     * Indices into the three-element arrays from _computeHeights; MATRIX is also the middle index
     * of the _computeWidths result.
     */
    private static int NORTH = 0;
    private static int MATRIX = 1;
    private static int SOUTH = 2;

    /**
     * Indices into the _computeWidths result, whose middle element is MATRIX.
     */
    private static int WEST = 0;
    private static int EAST = 2;

    /**
     * Builds all panes from the model and trees. The axis factories and the action provider are
     * passed on without checks; the model, data source, both trees and the plot factory must be
     * non-null.
     */
    public ScatterPlotMatrixContainer(ScatterPlotMatrixModel m, DataSource s, ValueTree columnTree, ValueTree rowTree, CellPane.CellComponentFactory plotFactory, CellPane.CellComponentFactory xAxisFactory, CellPane.CellComponentFactory yAxisFactory, CellPane.CellComponentFactory y2AxisFactory, SwingActionProvider ap, boolean isRowEast, boolean reportRelativeWidth, boolean reportRelativeHeight)
    {
        super(reportRelativeWidth,reportRelativeHeight);

        // With no layout manager, every child is placed by _layout.
        setLayout(null);
        setOpaque(false);

        this.columnTree = columnTree;
        this.rowTree = rowTree;

        // The trees are stored before this check, but an exception here means the container is
        // never used.
        if(m == null || s == null || columnTree == null || rowTree == null || plotFactory == null)
            throw new IllegalStateException("required parameter is null");


        // store label placement policies

        if(m.getScatterPlotModel().getXAxisModel()!=null)
            xAxisLabelPlacementPolicy = m.getScatterPlotModel().getXAxisModel().getLabelPlacementPolicy();
        else
            xAxisLabelPlacementPolicy = GraphConstants.PLACEMENT_AUTOMATIC;

        if(m.getScatterPlotModel().getYAxisModel()!=null)
            yAxisLabelPlacementPolicy=m.getScatterPlotModel().getYAxisModel().getLabelPlacementPolicy();
        else
            yAxisLabelPlacementPolicy = GraphConstants.PLACEMENT_AUTOMATIC;

        if(m.getScatterPlotModel().getY2AxisModel()!=null)
            y2AxisLabelPlacementPolicy = m.getScatterPlotModel().getY2AxisModel().getLabelPlacementPolicy();
        else
            y2AxisLabelPlacementPolicy = GraphConstants.PLACEMENT_AUTOMATIC;


        // The matrix pane crosses both trees, so it holds a cell for each column leaf and row leaf
        // combination.
        matrixCellPane = new CellPane(columnTree, rowTree, plotFactory);
        // newMatrixAxisPanes returns a two-element array: label pane first, value pane second. The
        // same array variable is reused for the row header.
        HierarchicalPane[] matrixPanes = Util.newMatrixAxisPanes(columnTree, m.getColumnModel(), s.getDataSourceSelectionModel(), ap);
        columnMatrixAxisLabelPane = (LabelPane)matrixPanes[0];
        columnMatrixAxisValuePane = (ValuePane)matrixPanes[1];
        matrixPanes = Util.newMatrixAxisPanes(rowTree, m.getRowModel(), s.getDataSourceSelectionModel(), ap);
        rowMatrixAxisLabelPane = (LabelPane)matrixPanes[0];
        rowMatrixAxisValuePane = (ValuePane)matrixPanes[1];

        // The x axis is built column-wise, matching its cells to the matrix columns; its label
        // variables come from the model's x role.
        AxisModel xAxisModel = m.getScatterPlotModel().getXAxisModel();
        HierarchicalPane[] xGuide = Util.newColumnWiseAxisPanes(columnTree, xAxisModel, xAxisFactory, MatrixContainer2.newLabelVariables(xAxisModel, s, m.getXRole()));
        xAxisLabelPane = (LabelPane)xGuide[0];
        xAxisCellPane = (CellPane)xGuide[1];

        // The y and y2 axes are built row-wise, so each axis cell lines up with a matrix row.
        AxisModel yAxisModel = m.getScatterPlotModel().getYAxisModel();
        HierarchicalPane[] yGuide = Util.newRowWiseAxisPanes(rowTree, yAxisModel, yAxisFactory, MatrixContainer2.newLabelVariables(yAxisModel, s, m.getYRole()));
        yAxisLabelPane = (LabelPane)yGuide[0];
        yAxisCellPane = (CellPane)yGuide[1];

        AxisModel y2AxisModel = m.getScatterPlotModel().getY2AxisModel();
        HierarchicalPane[] y2Guide = Util.newRowWiseAxisPanes(rowTree, y2AxisModel, y2AxisFactory, MatrixContainer2.newLabelVariables(y2AxisModel, s, m.getY2Role()));
        y2AxisLabelPane = (LabelPane)y2Guide[0];
        y2AxisCellPane = (CellPane)y2Guide[1];

        // With no row header, the parameter is overridden: the header side becomes east only when
        // the y axis is missing and y2 exists. For example, yAxisCellPane null and y2AxisCellPane
        // non-null gives true.
        if(rowMatrixAxisValuePane == null)
            isRowEast = (yAxisCellPane==null && y2AxisCellPane!=null);

        this.isRowEast = isRowEast;


        // Every pane becomes a child here; positions are applied later by _layout through
        // applyPaneBounds.
        add(matrixCellPane,"MatrixCellPane");
        add(columnMatrixAxisValuePane,"ColumnMatrixAxisValuePane");
        add(columnMatrixAxisLabelPane,"ColumnMatrixAxisLabelPane");

        add(rowMatrixAxisValuePane,"RowMatrixAxisValuePane");
        add(rowMatrixAxisLabelPane,"RowMatrixAxisLabelPane");

        add(xAxisCellPane,"xAxisCellPane");
        add(xAxisLabelPane,"xAxisLabelPane");

        add(yAxisCellPane,"yAxisCellPane");
        add(yAxisLabelPane,"yAxisLabelPane");

        add(y2AxisCellPane,"y2AxisCellPane");
        add(y2AxisLabelPane,"y2AxisLabelPane");


        // A 5 pixel empty border on every side; getInsets reflects it, so both _layout and
        // _getPreferredSize work inside a rectangle 10 pixels narrower and 10 pixels shorter.
        setBorder(new EmptyBorder(5, 5, 5, 5));
    }


    /**
     * Returns the matrix cell components, or an empty array when the pane is null. A JComponent
     * array is returned where Component[] is declared, which Java array covariance allows.
     */
    public java.awt.Component[] getMatrixCellComponents()
    {
        if (matrixCellPane == null)
        {
            return new JComponent[0];
        }
        else
        {
            return matrixCellPane.getContentPanelComponents();
        }
    }


    /**
     * Same pattern for the x axis cells: an empty array when no x axis pane was built.
     */
    public java.awt.Component[] getXAxisCellComponents()
    {
        if (xAxisCellPane == null)
        {
            return new JComponent[0];
        }
        else
        {
            return xAxisCellPane.getContentPanelComponents();
        }
    }

    /**
     * Same pattern for the y axis cells: an empty array when no y axis pane was built.
     */
    public java.awt.Component[] getYAxisCellComponents()
    {
        if (yAxisCellPane == null)
        {
            return new JComponent[0];
        }
        else
        {
            return yAxisCellPane.getContentPanelComponents();
        }
    }

    /**
     * Same pattern for the y2 axis cells: an empty array when no y2 axis pane was built.
     */
    public java.awt.Component[] getY2AxisCellComponents()
    {
        if (y2AxisCellPane == null)
        {
            return new JComponent[0];
        }
        else
        {
            return y2AxisCellPane.getContentPanelComponents();
        }
    }

    /* ******************************** LAYOUT CACHE SUPPORT ******************************** */

    private LayoutCache _layoutCache()
    {
        // The cache measures the children at the moment it is first needed, and later calls reuse
        // those figures.
        if(layoutCache == null)
            layoutCache = new LayoutCache();
        return layoutCache;
    }

    /**
     * The value is computed once inside the cache and returned as a copy, so callers can change it
     * without affecting later calls.
     */
    public Dimension getPreferredSize()
    { 
        return _layoutCache().getPreferredSize();
    }

    /**
     * Horizontal space a y axis and its labels need outside the matrix. OUTSIDE stacks the label
     * above the axis, so the wider of the two counts. CENTER puts the label beside the axis, so
     * the widths add. Every other placement lets the label extend over the matrix, so only the
     * axis counts. With axis 30 and label 50, the results are 50, 80 and 30.
     */
    private static int _computeYWidth(Dimension axisSize, Dimension labelSize, int labelPlacement)
    {
        int w = 0;
        switch(labelPlacement)
        {
            case GraphConstants.PLACEMENT_OUTSIDE:
            {
                w = Math.max(axisSize.width,labelSize.width);
                break;
            }
            case GraphConstants.PLACEMENT_CENTER:
            {
                w = labelSize.width+axisSize.width;
                break;
            }
            default:
            {
                w = axisSize.width;
                break;
            }
        }
        return w;
    }

    /**
     * Overload for the cell-width estimate. It passes null for the x axis, cell and column value
     * sizes; the full version reads those only when cellSize is non-null, so the middle element
     * comes back 0 and only WEST and EAST are meaningful.
     */
    private static int[] _computeWidths(Dimension yAxisSize, Dimension y2AxisSize, Dimension xAxisLabelSize, Dimension yAxisLabelSize, Dimension y2AxisLabelSize, Dimension colLabelSize, Dimension rowValueSize, Dimension rowLabelSize, int xLabelPlacement, int yLabelPlacement, int y2LabelPlacement, boolean isRowEast)
    {
        return _computeWidths(
            null, // xAxisSize
            yAxisSize, y2AxisSize,
            null, // cellSize
            xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize,
            null,colLabelSize, // colValueSize,colLabelSize
            rowValueSize, rowLabelSize,
            xLabelPlacement, yLabelPlacement, y2LabelPlacement,
            isRowEast);
    }

    /**
     * Returns {west, matrix, east} widths. The west and east margins always count the y axes, the
     * row header and side x labels. The matrix width is computed only when cellSize is given,
     * which happens only on the preferred-size path.
     */
    private static int[] _computeWidths(Dimension xAxisSize, Dimension yAxisSize, Dimension y2AxisSize, Dimension cellSize,
                                        Dimension xAxisLabelSize, Dimension yAxisLabelSize, Dimension y2AxisLabelSize, Dimension colValueSize, Dimension colLabelSize, Dimension rowValueSize, Dimension rowLabelSize,
                                        int xLabelPlacement, int yLabelPlacement,  int y2LabelPlacement,
                                        boolean isRowEast)
    {
        int maxWestWidth;
        int maxEastWidth;
        int westXLabelWidth = 0;
        int eastXLabelWidth = 0;
        int yWidth = 0;

        /* Determine on which side the x axis labels need room.
        */
        switch(xLabelPlacement)
        {
            // Special x labels share the margin of the row header side.
            case PLACEMENT_SPECIAL:
            {
                if(isRowEast)
                    eastXLabelWidth = xAxisLabelSize.width;
                else
                    westXLabelWidth = xAxisLabelSize.width;
                break;
            }
            // For these placements the x label width is charged to the west when a y2 axis has
            // width, otherwise to the east. CENTER and any other placement add nothing here,
            // because such labels sit below the axis and are counted in the heights.
            case GraphConstants.PLACEMENT_INSIDE:
            case GraphConstants.PLACEMENT_OUTSIDE:
            case GraphConstants.PLACEMENT_ACROSS:
            {
                if(y2AxisSize.width > 0)
                    westXLabelWidth = xAxisLabelSize.width;
                else
                    eastXLabelWidth = xAxisLabelSize.width;
                break;
            }
        }


        // Both margins start from the y axis needs; the row header side is then widened.
        maxWestWidth = _computeYWidth(yAxisSize,yAxisLabelSize,yLabelPlacement);
        maxEastWidth = _computeYWidth(y2AxisSize,y2AxisLabelSize,y2LabelPlacement);

        // The header side must hold its axis plus the wider of the row values and row label, and
        // also the column header labels and any x labels under it. For example, y2 width 30, row
        // label 60, column label 120 gives max(90, 120) = 120 on the east. The other side only
        // grows if its x label is wider.
        if(isRowEast)
        {
            maxEastWidth = Math.max(maxEastWidth + Math.max(rowValueSize.width,rowLabelSize.width), Math.max(colLabelSize.width,eastXLabelWidth));
            if(westXLabelWidth>maxWestWidth)
                maxWestWidth=westXLabelWidth;
        }
        else
        {
            maxWestWidth = Math.max(maxWestWidth + Math.max(rowValueSize.width,rowLabelSize.width), Math.max(colLabelSize.width,westXLabelWidth));
            if(eastXLabelWidth>maxEastWidth)
                maxEastWidth=eastXLabelWidth;
        }

        // Reached only from _getPreferredSize, which passes the matrix size as cellSize.
        if(cellSize != null)
        {
            // The matrix must be as wide as the widest of all cells together, the x axis and the
            // column header values.
            yWidth = Math.max(cellSize.width, Math.max(xAxisSize.width,colValueSize.width));

            /* If the matrix isn't wide enough for the x axis labels,
            * widen it to the label width.
            */
            if(xLabelPlacement==GraphConstants.PLACEMENT_CENTER)
            {
                if( yWidth<xAxisLabelSize.width)
                    yWidth=xAxisLabelSize.width;
            }

            /* Determine if there's really enough space to accommodate labels
            * from yAxisPane and y2AxisPane.
            */
            int westNeed=0;
            int eastNeed=0;

            // An INSIDE label lies entirely over the matrix; an ACROSS label starts at its axis,
            // so only the part wider than the axis reaches into the matrix.
            switch(yLabelPlacement)
            {
                case GraphConstants.PLACEMENT_INSIDE:
                {
                    westNeed = yAxisLabelSize.width;
                    break;
                }

                case GraphConstants.PLACEMENT_ACROSS:
                {
                    westNeed = Math.max(0, yAxisLabelSize.width - yAxisSize.width);
                    break;
                }
            }

            // Mirror of the y calculation for the y2 axis on the east edge of the matrix.
            switch(y2LabelPlacement)
            {
                case GraphConstants.PLACEMENT_INSIDE:
                {
                    eastNeed = y2AxisLabelSize.width;
                    break;
                }

                case GraphConstants.PLACEMENT_ACROSS:
                {
                    eastNeed = Math.max(0,y2AxisLabelSize.width-y2AxisSize.width);
                    break;
                }
            }

            // The gap of two minimum font widths applies only when labels reach in from both
            // sides, so they don't meet. With westNeed 40, eastNeed 50 and MIN_FONT_WIDTH 6, the
            // matrix must be at least 102 wide.
            int gap = (westNeed > 0 && eastNeed > 0) ? Util.MIN_FONT_WIDTH * 2 : 0;
            if( yWidth < westNeed+eastNeed+gap)
                yWidth=westNeed+eastNeed+gap;
        }

        return new int[]{maxWestWidth, yWidth, maxEastWidth};
    }

    /**
     * Overload for the cell-height estimate. It passes null for the y axis, y2 axis, cell and row
     * value sizes, which the full version reads only when cellSize is non-null; the middle element
     * comes back 0.
     */
    private static int[] _computeHeights(Dimension xAxisSize, Dimension xAxisLabelSize, Dimension yAxisLabelSize, Dimension y2AxisLabelSize, Dimension colValueSize, Dimension colLabelSize, Dimension rowLabelSize, int xLabelPlacement, int yLabelPlacement, int y2LabelPlacement)
    {
        return _computeHeights(xAxisSize,null,null,null, xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize, colValueSize,colLabelSize,null, rowLabelSize, xLabelPlacement,yLabelPlacement,y2LabelPlacement);
    }

    /**
     * Returns {north, center, south} heights. North holds labels above the matrix, south holds the
     * x axis and the column header, and center is computed only on the preferred-size path.
     */
    private static int[] _computeHeights(Dimension xAxisSize, Dimension yAxisSize, Dimension y2AxisSize, Dimension cellSize,
                                         Dimension xAxisLabelSize, Dimension yAxisLabelSize, Dimension y2AxisLabelSize, Dimension colValueSize, Dimension colLabelSize, Dimension rowValueSize, Dimension rowLabelSize, int xLabelPlacement, int yLabelPlacement, int y2LabelPlacement)
    {
        int maxNorthHeight;
        int maxCenterHeight=0;
        int maxSouthHeight;

        // North is the tallest of the y and y2 labels and the row header label. CENTER y labels
        // are excluded because they sit beside their axis, inside the center band.
        maxNorthHeight=Math.max(Math.max(yLabelPlacement==GraphConstants.PLACEMENT_CENTER?0:yAxisLabelSize.height, y2LabelPlacement==GraphConstants.PLACEMENT_CENTER?0:y2AxisLabelSize.height),rowLabelSize.height);

        // South always holds the column header at the taller of its values and label, and then
        // adds the x axis according to its label placement.
        maxSouthHeight=Math.max(colValueSize.height, colLabelSize.height);
        switch(xLabelPlacement)
        {
            // Special and OUTSIDE labels sit beside or below the axis in a shared band, so only
            // the taller of axis and label counts.
            case PLACEMENT_SPECIAL:
            case GraphConstants.PLACEMENT_OUTSIDE:
            {
                maxSouthHeight+=Math.max(xAxisSize.height, xAxisLabelSize.height);
                break;
            }
            // INSIDE and ACROSS labels overlap the plot, so the south band only needs the axis.
            case GraphConstants.PLACEMENT_INSIDE:
            case GraphConstants.PLACEMENT_ACROSS:
            {
                maxSouthHeight+=xAxisSize.height;
                break;
            }

            // A CENTER label sits below the axis, so the two heights stack.
            case GraphConstants.PLACEMENT_CENTER:
            {
                maxSouthHeight+=xAxisSize.height+xAxisLabelSize.height;
                break;
            }
        }

        // Reached only from _getPreferredSize, where the matrix size is passed in.
        if(cellSize != null)
        {
            // The center band must hold the tallest of the two y axes, the cells and the row
            // header values.
            maxCenterHeight = Math.max(Math.max(yAxisSize.height,y2AxisSize.height), Math.max(cellSize.height,rowValueSize.height));
            int ylh = 0;
            // Rotated CENTER labels sit beside their axis within the center band, so the band must
            // be at least as tall as the taller one.
            if(yLabelPlacement==GraphConstants.PLACEMENT_CENTER)
                ylh=yAxisLabelSize.height;

            int y2lh = 0;
            if(y2LabelPlacement==GraphConstants.PLACEMENT_CENTER)
                y2lh=y2AxisLabelSize.height;

            if( Math.max(ylh,y2lh) > maxCenterHeight)
                maxCenterHeight=Math.max(ylh,y2lh);

            switch(xLabelPlacement)
            {
                case GraphConstants.PLACEMENT_INSIDE:
                case GraphConstants.PLACEMENT_ACROSS:
                {
                    //south height covers only the x axis, so labels taller than it need room here
                    if((xAxisLabelSize.height-xAxisSize.height) > maxCenterHeight)
                        maxCenterHeight=xAxisLabelSize.height-xAxisSize.height;
                    break;
                }
            }

        }

        return new int[]{maxNorthHeight, maxCenterHeight, maxSouthHeight};
    }

    /**
     * The space left after the west and east margins is split evenly over the column leaves, with
     * integer division. For example, width 800, west 150, east 50 and 6 columns gives 100. The
     * result can be negative when the margins alone exceed the width, and at least one column leaf
     * is assumed.
     */
    private static int _computeCellWidth(Rectangle bounds, Dimension xAxisLabelSize, Dimension yAxisLabelSize, Dimension y2AxisLabelSize, Dimension yAxisSize, Dimension y2AxisSize, Dimension colLabelSize, Dimension rowValueSize, Dimension rowLabelSize, int xLabelPlacement, int yLabelPlacement, int y2LabelPlacement, int cols, int cells, boolean isRowEast)
    {
        int[] plotDims = _computeWidths(yAxisSize, y2AxisSize,xAxisLabelSize,yAxisLabelSize, y2AxisLabelSize,colLabelSize, rowValueSize,rowLabelSize,xLabelPlacement, yLabelPlacement, y2LabelPlacement, isRowEast);
        int eastWidth = plotDims[EAST];
        int westWidth = plotDims[WEST];

        return (bounds.width - (westWidth + eastWidth)) / cells;
    }

    /**
     * The space left after the north and south bands is split over the row leaves. For example,
     * height 600, north 40, south 80 and 4 rows gives 120.
     */
    private static int _computeCellHeight(Rectangle bounds, Dimension xAxisSize, Dimension xAxisLabelSize,Dimension yAxisLabelSize, Dimension y2AxisLabelSize, Dimension colValueSize, Dimension colLabelSize, Dimension rowLabelSize, int rows, int xLabelPlacement, int yLabelPlacement, int y2LabelPlacement)
    {
        int[] plotDims = _computeHeights(xAxisSize, xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize, colValueSize, colLabelSize, rowLabelSize,xLabelPlacement, yLabelPlacement, y2LabelPlacement);
        int labelHeight = plotDims[NORTH] + plotDims[SOUTH];
        return (bounds.height - labelHeight) / rows;
    }

    /**
     * Changes the caller's Dimension objects in place: the column header label width, and for
     * special placement the x label width, are capped at the width of the row header margin. It
     * returns true only when a cap was needed, so the caller knows to recompute the cell width.
     */
    private static boolean _restrictColumnAndXAxisLabelWidths(final Dimension yAxisSize, final Dimension y2AxisSize, final Dimension xAxisLabelSize, final Dimension yAxisLabelSize, final Dimension y2AxisLabelSize, final Dimension colLabelSize, final Dimension rowValueSize, final Dimension rowLabelSize, final int xLabelPlacement, final int yLabelPlacement, final int y2LabelPlacement, final boolean isRowEast)
    {
        int yWidth = _computeYWidth(yAxisSize, yAxisLabelSize, yLabelPlacement);
        int y2Width = _computeYWidth(y2AxisSize, y2AxisLabelSize, y2LabelPlacement);

        // The margin is the wider of row values and row label plus the y width on the header side.
        // For example, row label 60 and y width 30 give 90.
        int maxAxisWidth = Math.max(rowValueSize.width, rowLabelSize.width) + (isRowEast ? y2Width : yWidth);
        // Only special x labels share the header margin; other x placements are not capped here.
        int xLabelMaxWidth = Math.max(xLabelPlacement==PLACEMENT_SPECIAL?xAxisLabelSize.width:0, colLabelSize.width);

        // If column label 150 meets margin 90, the column label becomes 90 and the method returns
        // true; any label already within the margin is left unchanged.
        if(xLabelMaxWidth > maxAxisWidth)
        {
            colLabelSize.width = Math.min(colLabelSize.width, maxAxisWidth);
            if(xLabelPlacement==PLACEMENT_SPECIAL)
                xAxisLabelSize.width = Math.min(xAxisLabelSize.width, maxAxisWidth);
            return true;
        }
        return false;
    }

    /* ******************************** END LAYOUT CACHE SUPPORT ******************************** */

    public void layout()
    {
        // Container.doLayout calls layout(), so this override is where all child placement
        // happens.
        _layout(_layoutCache());
    }

    /**
     * Copies every size from the cache and works on those copies. Cell width is settled first by
     * staged shrinking, then cell height. From those results the panes' rectangles are built,
     * applied, and their children laid out. An early return after disablePanes leaves the panes
     * without new bounds.
     */
    private void _layout(LayoutCache layoutCache)
    {
        // Only the width and height of the bounds are used; fullbounds begins at the inset corner
        // in the container's own coordinates.
        final Rectangle bounds = getBounds();
        final Insets insets = getInsets();
        // This is the area inside the border into which every pane is placed.
        final Rectangle fullbounds = new Rectangle(insets.left, insets.top, bounds.width-(insets.left+insets.right),bounds.height-(insets.top+insets.bottom));

        // Floors of 1 treat trees without variables as one level and keep the later divisions by
        // level count from dividing by zero.
        final int colLevels = Math.max(1, layoutCache.getColumnLevelCount());
        final int rowLevels = Math.max(1, layoutCache.getRowLevelCount());

        // Leaf counts give the number of matrix columns and rows; the cell size is multiplied by
        // them to get the plot size.
        final int cols = layoutCache.getColumnLeafCount();
        final int rows = layoutCache.getRowLeafCount();

        final int yLevels = layoutCache.getYLevelCount();
        final int xLevels = layoutCache.getXLevelCount();
        final int y2Levels = layoutCache.getY2LevelCount();

        // The x placement stays fixed, but y and y2 may be changed from OUTSIDE to ACROSS during
        // width shrinking.
        final int xLabelPlacement = layoutCache.getXAxisLabelPlacement();
        int yLabelPlacement = layoutCache.getYAxisLabelPlacement();
        int y2LabelPlacement = layoutCache.getY2AxisLabelPlacement();

        // The cache returns a fresh copy, so raising it to MIN_AXIS_LENGTH here does not change
        // the cached value.
        final Dimension minimumCellSize = layoutCache.getMinimumCellSize();
        if(minimumCellSize.width < MIN_AXIS_LENGTH)
            minimumCellSize.width = MIN_AXIS_LENGTH;
        if(minimumCellSize.height < MIN_AXIS_LENGTH)
            minimumCellSize.height = MIN_AXIS_LENGTH;

        // No visible area: panes are disabled with the insufficient-space resource and nothing is
        // positioned.
        if(bounds.width <= 0 || bounds.height <= 0)
        {
            disablePanes("InsufficientDisplaySpace.ex.txt");
            return;
        }

        // No cell has a plotted point with both values present, so the blank-message resource is
        // shown instead.
        if(!layoutCache.containsNonMissingData())
        {
            disablePanes("BlankMessage.txt");
            return;
        }


        // Every size below is a fresh copy, so the shrinking steps that follow change only these
        // locals. The cache keeps the originals, which are fetched again when a later stage
        // restores them.
        Dimension matrixSize = layoutCache.getMatrixPreferredSize();
        Dimension xAxisSize = layoutCache.getXAxisPreferredSize();
        Dimension xAxisLabelSize = layoutCache.getXAxisLabelPreferredSize();
        Dimension yAxisSize = layoutCache.getYAxisPreferredSize();
        Dimension yAxisLabelSize = layoutCache.getYAxisLabelPreferredSize();
        Dimension y2AxisSize = layoutCache.getY2AxisPreferredSize();
        Dimension y2AxisLabelSize = layoutCache.getY2AxisLabelPreferredSize();
        final Dimension colSize = layoutCache.getColumnMatrixAxisPreferredSize();
        Dimension colLabelSize = layoutCache.getColumnMatrixAxisLabelPreferredSize();
        final Dimension rowSize = layoutCache.getRowMatrixAxisPreferredSize();
        final Dimension rowLabelSize = layoutCache.getRowMatrixAxisLabelPreferredSize();
        // Maps from leaf group node to Integer preferred size; _scaleMap later rewrites their
        // values in place to the final sizes.
        final Map matrixColumnToPreferredWidth = layoutCache.getMatrixColumnToPreferredWidth();
        final Map matrixRowToPreferredHeight = layoutCache.getMatrixRowToPreferredHeight();

        // Each Rectangle taken from these constraints is filled in below and then handed to
        // applyPaneBounds; the x, y and y2 constraints are also passed on to the CellPane layout
        // calls.
        final AlignableComponentConstraints matrixAcc = new AlignableComponentConstraints();
        final AlignableComponentConstraints xAxisAcc = new AlignableComponentConstraints();
        final AlignableComponentConstraints xAxisLabelAcc = new AlignableComponentConstraints();
        final AlignableComponentConstraints yAxisAcc = new AlignableComponentConstraints();
        final AlignableComponentConstraints yAxisLabelAcc = new AlignableComponentConstraints();
        final AlignableComponentConstraints y2AxisAcc = new AlignableComponentConstraints();
        final AlignableComponentConstraints y2AxisLabelAcc = new AlignableComponentConstraints();
        final AlignableComponentConstraints colAcc = new AlignableComponentConstraints();
        final AlignableComponentConstraints colLabelAcc = new AlignableComponentConstraints();
        final AlignableComponentConstraints rowAcc = new AlignableComponentConstraints();
        final AlignableComponentConstraints rowLabelAcc = new AlignableComponentConstraints();

        final Rectangle matrixRect = matrixAcc.getBounds();
        final Rectangle xAxisRect = xAxisAcc.getBounds();
        final Rectangle xAxisLabelRect = xAxisLabelAcc.getBounds();
        final Rectangle yAxisRect = yAxisAcc.getBounds();
        final Rectangle yAxisLabelRect = yAxisLabelAcc.getBounds();
        final Rectangle y2AxisRect = y2AxisAcc.getBounds();
        final Rectangle y2AxisLabelRect = y2AxisLabelAcc.getBounds();
        final Rectangle colRect = colAcc.getBounds();
        final Rectangle colLabelRect = colLabelAcc.getBounds();
        final Rectangle rowRect = rowAcc.getBounds();
        final Rectangle rowLabelRect = rowLabelAcc.getBounds();

        // With no column header values, the x axis labels get no space at all.
        if(columnMatrixAxisValuePane==null || columnMatrixAxisValuePane.getContentPanelComponents().length==0)
            xAxisLabelSize.width=xAxisLabelSize.height=0;

        // First cell width estimate with the full label sizes; the column level count is passed
        // but the division uses the leaf count.
        int maxCellWidth = _computeCellWidth(fullbounds, xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize, yAxisSize, y2AxisSize, colLabelSize,rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement, y2LabelPlacement, colLevels, cols, isRowEast);
        // The target is 20% of the average preferred column width, taking the widest of column
        // header, matrix and x axis, but never below the minimum cell size. For example, 1000 over
        // 5 columns gives 200, times 0.20 is 40, so 40 when the minimum is 25.
        final int preferredMinCellWidth = Math.max((int)(Math.max(Math.max(colSize.width, matrixSize.width),xAxisSize.width) / cols * 0.20), minimumCellSize.width);
        // Width is reclaimed in this order. First, column and x labels are capped to the row
        // margin. Next, wide OUTSIDE y labels become ACROSS. Then row labels shrink to row value
        // width, and after that the y axes are dropped. After that the row header is dropped while
        // the y axes and labels are restored. Finally, all margin contents are dropped.
        if( maxCellWidth < preferredMinCellWidth)
        {
            // Capping against the row margin is tried only when there is a row header.
            if(rowSize.width > 0)
            {
                if(_restrictColumnAndXAxisLabelWidths(yAxisSize,y2AxisSize,xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,colLabelSize,rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement,isRowEast))
                    maxCellWidth = _computeCellWidth(fullbounds, xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,yAxisSize,y2AxisSize,colLabelSize,rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement, colLevels, cols, isRowEast);
            }
            // An OUTSIDE label wider than its axis widens the margin; switching it to ACROSS lets
            // the excess extend over the matrix instead.
            if( maxCellWidth < preferredMinCellWidth)
            {
                if(yAxisLabelSize.width > yAxisSize.width && yLabelPlacement==GraphConstants.PLACEMENT_OUTSIDE)
                    yLabelPlacement=GraphConstants.PLACEMENT_ACROSS;
                if(y2AxisLabelSize.width > y2AxisSize.width && y2LabelPlacement==GraphConstants.PLACEMENT_OUTSIDE)
                    y2LabelPlacement=GraphConstants.PLACEMENT_ACROSS;
                // The ACROSS switch can narrow the margin computed by _computeYWidth, so the
                // column labels are capped again against the new margin.
                if(rowSize.width > 0)
                    _restrictColumnAndXAxisLabelWidths(yAxisSize,y2AxisSize,xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,colLabelSize, rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement,isRowEast);

                maxCellWidth = _computeCellWidth(fullbounds, xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,yAxisSize,y2AxisSize,colLabelSize,rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement, colLevels, cols, isRowEast);
                if( maxCellWidth < preferredMinCellWidth)
                {
                    if(_restrictColumnAndXAxisLabelWidths(yAxisSize,y2AxisSize,xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,colLabelSize, rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement,isRowEast))
                        maxCellWidth = _computeCellWidth(fullbounds, xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,yAxisSize,y2AxisSize,colLabelSize,rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement, colLevels, cols, isRowEast);
                }

                // Adjust Row Labels if cell widths are too small
                if(maxCellWidth < preferredMinCellWidth)
                {
                    // Row labels wider than the row values are cut to the value width, and the
                    // column labels are capped against the narrower margin.
                    if(rowLabelSize.width > rowSize.width)
                    {
                        rowLabelSize.width = rowSize.width;
                        _restrictColumnAndXAxisLabelWidths(yAxisSize,y2AxisSize,xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,colLabelSize, rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement,isRowEast);
                        maxCellWidth = _computeCellWidth(fullbounds, xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,yAxisSize,y2AxisSize,colLabelSize,rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement, colLevels, cols, isRowEast);
                    }
                }

                // Remove Y Axis if still too small
                if(maxCellWidth < minimumCellSize.width)
                {
                    // From here on, the cut is judged against the hard minimum, not the preferred
                    // one; only the local copies are zeroed.
                    yAxisLabelSize.height = yAxisLabelSize.width = 0;
                    yAxisSize.height = yAxisSize.width = 0;

                    y2AxisLabelSize.height = y2AxisLabelSize.width = 0;
                    y2AxisSize.height = y2AxisSize.width = 0;

                    _restrictColumnAndXAxisLabelWidths(yAxisSize,y2AxisSize,xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,colLabelSize, rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement,isRowEast);

                    maxCellWidth = _computeCellWidth(fullbounds, xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,yAxisSize,y2AxisSize,colLabelSize,rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement, colLevels, cols, isRowEast);

                    // Dropping the y axes was not enough, so the row header goes instead. The axes
                    // and labels are fetched from the cache again because their space may fit now.
                    // Column and non-CENTER x labels are also re-fetched, since earlier steps had
                    // capped them.
                    if(maxCellWidth < minimumCellSize.width)
                    {
                        rowLabelSize.height = rowLabelSize.width = 0;
                        rowSize.height = rowSize.width = 0;

                        // Fresh copies replace the zeroed locals, so the cached figures stay
                        // intact for later passes.
                        yAxisSize = layoutCache.getYAxisPreferredSize();
                        yAxisLabelSize = layoutCache.getYAxisLabelPreferredSize();
                        y2AxisSize = layoutCache.getY2AxisPreferredSize();
                        y2AxisLabelSize = layoutCache.getY2AxisLabelPreferredSize();
                        if(xLabelPlacement!=GraphConstants.PLACEMENT_CENTER)
                            xAxisLabelSize = layoutCache.getXAxisLabelPreferredSize();
                        colLabelSize = layoutCache.getColumnMatrixAxisLabelPreferredSize();

                        _restrictColumnAndXAxisLabelWidths(yAxisSize,y2AxisSize,xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,colLabelSize, rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement,isRowEast);

                        maxCellWidth = _computeCellWidth(fullbounds, xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,yAxisSize,y2AxisSize,colLabelSize,rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement, colLevels, cols, isRowEast);
                        // Last resort: the y axes, column labels and x label width all go. The x
                        // label height is kept, so the south band still reserves it.
                        if(maxCellWidth < minimumCellSize.width)
                        {
                            yAxisLabelSize.height = yAxisLabelSize.width = yAxisSize.height = yAxisSize.width = 0;
                            y2AxisLabelSize.height = y2AxisLabelSize.width = y2AxisSize.height = y2AxisSize.width = 0;
                            colLabelSize.height = colLabelSize.width = 0;
                            xAxisLabelSize.width = 0;

                            maxCellWidth = _computeCellWidth(fullbounds, xAxisLabelSize,yAxisLabelSize,y2AxisLabelSize,yAxisSize,y2AxisSize,colLabelSize,rowSize,rowLabelSize,xLabelPlacement, yLabelPlacement,y2LabelPlacement, colLevels, cols, isRowEast);
                        }

                        // Even one pixel per column won't fit, so nothing is placed.
                        if(maxCellWidth < 1)
                        {
                            disablePanes("InsufficientDisplaySpace.ex.txt");
                            return;
                        }
                    }
                }


            }
        }



	    /* Apply automatic justification of strings.
	    */
        _applyAutomaticJustification(xLabelPlacement, yLabelPlacement,y2LabelPlacement,isRowEast);

        /* Width must be further updated and scaled to match cell width.
        */
        int plotWidth = _scaleMap(matrixColumnToPreferredWidth, maxCellWidth * cols);


        // Set x-axis cell widths to scaled width of each column.
        if( (xAxisSize.width != 0 || xAxisSize.height != 0) )
        {
            // Each x axis cell gets its column's scaled width and the full height, so the uniform
            // preferred height read below reflects cells at their final widths.
            DataTreeGroupNode[] dtnTree = GTKUtil.getLeafNodes(xAxisCellPane.getTree());
            for (int i = 0; i < dtnTree.length; i++)
            {
                DataTreeGroupNode dtgn = dtnTree[i];
                // Null leaves are skipped, and so are columns with no entry in the width map.
                if (dtgn !=  null)
                {
                    Integer ii = (Integer)matrixColumnToPreferredWidth.get(dtgn);
                    if (ii != null)
                    {
                        // A column may have no x axis cell component; such columns are skipped.
                        Component cellComponent = xAxisCellPane.getCellComponent(dtgn);
                        if(cellComponent!= null)
                            cellComponent.setBounds(0, 0, ii.intValue(), fullbounds.height);
                    }
                }
            }
            // The new x axis height feeds every following cell-height calculation and the x axis
            // rectangle.
            xAxisSize.height = CellPane.getUniformPreferredSize(xAxisCellPane).height;
        }

        /* Calculate the best fitting cell height based on the current sizes,
        * if cell height is still too small, reduce the height used for
        * the column matrix label panes (header), then clip the header if necessary
        */
        int maxCellHeight = _computeCellHeight(fullbounds, xAxisSize, xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize, colSize, colLabelSize, rowLabelSize, rows, xLabelPlacement, yLabelPlacement,y2LabelPlacement);
        // Height is reclaimed in this order. First, column labels shrink to the value height.
        // Next, the north labels are dropped, then the x axis. If that still fails, the x axis and
        // labels are restored and the column header is dropped instead. Then the labels and
        // finally the x axis are dropped again.
        if( maxCellHeight < minimumCellSize.height)
        {
            //attempt to reduce column matrix axis label height back to axis value height
            colLabelSize.height = colSize.height;
            maxCellHeight = _computeCellHeight(fullbounds, xAxisSize, xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize, colSize, colLabelSize, rowLabelSize, rows, xLabelPlacement, yLabelPlacement,y2LabelPlacement);
            if( maxCellHeight < minimumCellSize.height)
            {
                // CENTER y labels live in the center band, not the north, so removing them would
                // free no height; only non-CENTER labels are dropped.
                boolean yLabelSizeActive = yLabelPlacement!=GraphConstants.PLACEMENT_CENTER;
                boolean y2LabelSizeActive = y2LabelPlacement!=GraphConstants.PLACEMENT_CENTER;

                // Copies taken before zeroing, so a later stage can put these labels back when it
                // removes the column header instead.
                Dimension savedRowLabel = new Dimension(rowLabelSize.width, rowLabelSize.height);
                Dimension savedYLabel = new Dimension(yAxisLabelSize.width, yAxisLabelSize.height);
                Dimension savedY2Label = new Dimension(y2AxisLabelSize.width, y2AxisLabelSize.height);

                rowLabelSize.height = rowLabelSize.width = 0;
                if(yLabelSizeActive)
                    yAxisLabelSize.height = yAxisLabelSize.width = 0;
                if(y2LabelSizeActive)
                    y2AxisLabelSize.height = y2AxisLabelSize.width = 0;

                maxCellHeight = _computeCellHeight(fullbounds, xAxisSize, xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize, colSize, colLabelSize, rowLabelSize, rows,xLabelPlacement, yLabelPlacement,y2LabelPlacement);
                // Dropping labels was not enough, so the x axis and its labels go too; their sizes
                // are saved first for the restore below.
                if( maxCellHeight < minimumCellSize.height)
                {
                    Dimension savedXAxis = new Dimension(xAxisSize.width, xAxisSize.height);
                    Dimension savedXLabel = new Dimension(xAxisLabelSize.width, xAxisLabelSize.height);
                    xAxisSize.height = xAxisSize.width = 0;
                    xAxisLabelSize.height = xAxisLabelSize.width = 0;
                    maxCellHeight = _computeCellHeight(fullbounds, xAxisSize, xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize, colSize, colLabelSize, rowLabelSize, rows,xLabelPlacement, yLabelPlacement,y2LabelPlacement);
                    if( maxCellHeight < minimumCellSize.height)
                    {
                        // The column header is removed in place of the labels and x axis, which
                        // are restored and tried again in the steps below.
                        colSize.height = colSize.width = colLabelSize.height = colLabelSize.width = 0;
                        rowLabelSize.width = savedRowLabel.width;
                        rowLabelSize.height = savedRowLabel.height;
                        yAxisLabelSize.width = savedYLabel.width;
                        yAxisLabelSize.height = savedYLabel.height;
                        y2AxisLabelSize.width = savedY2Label.width;
                        y2AxisLabelSize.height = savedY2Label.height;
                        xAxisSize.width = savedXAxis.width;
                        xAxisSize.height = savedXAxis.height;
                        xAxisLabelSize.width = savedXLabel.width;
                        xAxisLabelSize.height = savedXLabel.height;

                        maxCellHeight = _computeCellHeight(fullbounds, xAxisSize, xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize, colSize, colLabelSize, rowLabelSize, rows,xLabelPlacement, yLabelPlacement,y2LabelPlacement);
                        if( maxCellHeight < minimumCellSize.height)
                        {
                            rowLabelSize.height = rowLabelSize.width = 0;
                            if(yLabelSizeActive)
                                yAxisLabelSize.height = yAxisLabelSize.width = 0;
                            if(y2LabelSizeActive)
                                y2AxisLabelSize.height = y2AxisLabelSize.width = 0;
                            maxCellHeight = _computeCellHeight(fullbounds, xAxisSize, xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize, colSize, colLabelSize, rowLabelSize, rows,xLabelPlacement, yLabelPlacement,y2LabelPlacement);

                            if( maxCellHeight < minimumCellSize.height)
                            {
                                xAxisSize.height = xAxisSize.width = 0;
                                xAxisLabelSize.height = xAxisLabelSize.width = 0;
                                maxCellHeight = _computeCellHeight(fullbounds, xAxisSize, xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize, colSize, colLabelSize, rowLabelSize, rows,xLabelPlacement, yLabelPlacement,y2LabelPlacement);
                            }
                        }
                    }
                }
            }
        }
        // The column header height becomes a whole multiple of the level count, so each level gets
        // the same integer height. For example, 50 with 3 levels gives 48, which is 16 per level.
        colSize.height = colLabelSize.height = Math.max(colSize.height,colLabelSize.height)/colLevels*colLevels;

        // Cells cannot reach the minimum height even with every removable part gone.
        if( maxCellHeight < minimumCellSize.height)
        {
            disablePanes("InsufficientDisplaySpace.ex.txt");
            return;
        }

        // Used to hold the leftover space split around the plot, not as component insets.
        Insets cellInsets = new Insets(0,0,0,0);
        // Row header width becomes the wider of label and values, rounded down to a multiple of
        // the level count. For example, 70 with 2 levels stays 70, and 71 with 2 levels becomes
        // 70.
        rowSize.width = rowLabelSize.width = Math.max(rowLabelSize.width,rowSize.width) / rowLevels* rowLevels;

        // CENTER x labels sit below the axis and take no side margin.
        int xLabelWidth = (xLabelPlacement == GraphConstants.PLACEMENT_CENTER) ? 0 : xAxisLabelSize.width;

        // The margins are recomputed with the same rules as _computeWidths, now using the shrunk
        // sizes and possibly changed placements.
        int yWidth = _computeYWidth(yAxisSize, yAxisLabelSize, yLabelPlacement);
        int y2Width = _computeYWidth(y2AxisSize, y2AxisLabelSize, y2LabelPlacement);

        int west=yWidth;
        int east=y2Width;
        if(isRowEast)
            east = Math.max(east+rowSize.width, Math.max(colLabelSize.width, xLabelWidth));
        else
            west = Math.max(west+rowSize.width, Math.max(colLabelSize.width, xLabelWidth));

        // The plot width comes from the scaled column map, so it matches the sum of the final
        // column widths.
        int fullPlotWidth = west + plotWidth + east;

        // When margins and plot overflow the area, the plot takes what remains, as a whole
        // multiple of the column count. For example, 700 minus west 150 and east 60 over 4 columns
        // gives 488.
        if(fullPlotWidth > fullbounds.width)
        {
            plotWidth = Math.max(0,(fullbounds.width - (west+east))/cols*cols);
            fullPlotWidth = west + plotWidth + east;
        }

        // Leftover width, after a small margin of at most half a minimum font width, is split to
        // centre the plot, with any odd pixel going to the right. For example, leftover 41 with
        // MIN_FONT_WIDTH 6 gives margin 3, left 19 and right 19.
        int widthDiff = fullbounds.width - fullPlotWidth;

        int margin = Math.min(Util.MIN_FONT_WIDTH/2, widthDiff);
        widthDiff -= margin;

        cellInsets.left = widthDiff / 2;
        cellInsets.right = widthDiff - cellInsets.left;


        // offset of the column header and x axis labels from the matrix
        int colXOffset = 0;
        // The header margin must also hold special x labels, which sit beside the column header.
        int colHeaderWidth = colLabelSize.width;
        if (xLabelPlacement == PLACEMENT_SPECIAL)
            colHeaderWidth = Math.max(colHeaderWidth, xAxisLabelSize.width);
        // A gap of up to half a font width separates the header labels from the matrix, but only
        // when the margin has room beyond the labels. For example, east 120 plus two margins of 3
        // against labels of 100 gives an offset of 3.
        if(isRowEast)
        {
            int eastSpace = east + margin + margin;
            if(eastSpace > colHeaderWidth)
                colXOffset = Math.min(Util.MIN_FONT_WIDTH/2, eastSpace - colHeaderWidth);
        }
        else
        {
            // West absorbs the margin here, so the matrix's left edge computed below moves right
            // by it in this case.
            west += margin;
            if(west > colHeaderWidth)
                colXOffset = Math.min(Util.MIN_FONT_WIDTH/2, west - colHeaderWidth);
        }


        // Left edge of the matrix, which the x axis and column header values share.
        int x = fullbounds.x + cellInsets.left + west;

        // Row header on the east: the y axis sits flush left of the matrix and y2 flush right.
        // Column and x labels start just past the matrix's right edge, and the row header sits
        // beyond y2 after the margin.
        if(isRowEast)
        {
            xAxisRect.width=plotWidth;
            colRect.width=plotWidth;
            matrixRect.width=plotWidth;

            xAxisRect.x = x;
            colRect.x = x;
            matrixRect.x = x;

            // The y axis ends exactly at the matrix's left edge; the y2 axis below starts at its
            // right edge.
            yAxisRect.width = yAxisSize.width;
            yAxisRect.x=matrixRect.x-yAxisRect.width;

            // Column header labels and special x labels share one x position, offset past the
            // matrix's right edge.
            colLabelRect.width=colLabelSize.width;
            xAxisLabelRect.width=xAxisLabelSize.width;
            xAxisLabelRect.x=colLabelRect.x=(colRect.x+colRect.width+colXOffset);

            y2AxisRect.width = y2AxisSize.width;
            y2AxisRect.x=matrixRect.x+matrixRect.width;

            // The row header value pane and label pane share width and x position, one above the
            // other.
            rowRect.width=rowLabelRect.width=rowSize.width;
            rowRect.x=rowLabelRect.x=y2AxisRect.x + y2AxisRect.width + margin;
        }
        else
        {
            // Row header on the west: matrix, x axis and column values share the same left edge
            // and width.
            xAxisRect.width=plotWidth;
            colRect.width=plotWidth;
            matrixRect.width=plotWidth;

            xAxisRect.x = x;
            colRect.x = x;
            matrixRect.x = x;

            yAxisRect.width = yAxisSize.width;
            yAxisRect.x=matrixRect.x-yAxisRect.width;

            xAxisLabelRect.width=xAxisLabelSize.width;
            // The x labels end at the matrix's left edge, pulled further left by the offset.
            xAxisLabelRect.x=(matrixRect.x-xAxisLabelRect.width)-colXOffset;

            rowRect.width=rowLabelRect.width=rowSize.width;
            // The row header ends before the full west-side y width (yWidth, which includes CENTER
            // labels), separated from it by the margin.
            rowRect.x=rowLabelRect.x=(x-yWidth) -margin-rowRect.width;

            colLabelRect.width=colLabelSize.width;
            // The column header labels are aligned like the x labels, ending before the matrix by
            // the offset.
            colLabelRect.x=(x-colLabelRect.width)-colXOffset;


            y2AxisRect.width = y2AxisSize.width;
            y2AxisRect.x=matrixRect.x+matrixRect.width;
        }


        // Element 0 is the y label limit and element 1 the y2 limit, measured with the rectangles
        // already positioned.
        int[] westCenterEastLabelSize = _computeYAxesLabelMaxWidths(yAxisRect,y2AxisRect, yAxisLabelSize,y2AxisLabelSize,yLabelPlacement,y2LabelPlacement,plotWidth);
        int yAxisLabelWidth = westCenterEastLabelSize[0];
        int y2AxisLabelWidth = westCenterEastLabelSize[1];

        // A label never grows beyond its preferred width, only shrinks to the limit.
        yAxisLabelRect.width = Math.min(yAxisLabelSize.width,yAxisLabelWidth);
        // The label's left edge follows from the placement: INSIDE starts at the matrix edge,
        // OUTSIDE ends there, ACROSS hangs off the axis, and CENTER sits left of the axis.
        switch(yLabelPlacement)
        {
            case GraphConstants.PLACEMENT_INSIDE:
            {
                yAxisLabelRect.x=x;
                break;
            }
            case GraphConstants.PLACEMENT_OUTSIDE:
            {
                yAxisLabelRect.x=x-yAxisLabelRect.width;
                break;
            }
            // A label narrower than the axis is right-aligned to the axis; a wider one starts at
            // the axis and extends over the matrix.
            case GraphConstants.PLACEMENT_ACROSS:
            {
                if(yAxisLabelRect.width < yAxisRect.width)
                {
                    yAxisLabelRect.x=(yAxisRect.x)+yAxisRect.width-yAxisLabelRect.width;
                }
                else
                    yAxisLabelRect.x=(yAxisRect.x);
                break;
            }
            // The rotated label sits just outside the y axis, in the space _computeYWidth reserved
            // for CENTER.
            case GraphConstants.PLACEMENT_CENTER:
            {
                yAxisLabelRect.x=(yAxisRect.x)-yAxisLabelRect.width;
                break;
            }
        }

        // Same rules as the y label, mirrored for the right side.
        y2AxisLabelRect.width = Math.min(y2AxisLabelSize.width, y2AxisLabelWidth);
        // INSIDE ends at the matrix's right edge, OUTSIDE starts at the axis, ACROSS mirrors the y
        // case, and CENTER sits right of the axis.
        switch(y2LabelPlacement)
        {
            case GraphConstants.PLACEMENT_INSIDE:
            {
                y2AxisLabelRect.x = y2AxisRect.x - y2AxisLabelRect.width;
                break;
            }
            case GraphConstants.PLACEMENT_OUTSIDE:
            {
                y2AxisLabelRect.x = y2AxisRect.x;
                break;
            }
            case GraphConstants.PLACEMENT_ACROSS:
            {
                if(y2AxisLabelRect.width < y2AxisRect.width)
                {
                    y2AxisLabelRect.x=(y2AxisRect.x);
                }
                else
                    y2AxisLabelRect.x=(y2AxisRect.x)+y2AxisRect.width-y2AxisLabelRect.width;
                break;
            }
            case GraphConstants.PLACEMENT_CENTER:
            {
                y2AxisLabelRect.x = y2AxisRect.x + y2AxisRect.width;
                break;
            }
        }

        // Only the north and south bands are used; the center comes from the scaled row map.
        int[] northCenterSouthSize = _computeHeights(xAxisSize, xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize, colSize, colLabelSize, rowLabelSize,xLabelPlacement, yLabelPlacement, y2LabelPlacement);
        int northHeight = northCenterSouthSize[NORTH];
        // _scaleMap rewrites the row heights so they sum to about maxCellHeight times rows; the
        // returned sum becomes the plot height.
        int plotHeight = _scaleMap(matrixRowToPreferredHeight, maxCellHeight * rows);
        int southHeight = northCenterSouthSize[SOUTH];

        // Vertical leftover is split to centre everything, with any odd pixel going to the bottom.
        int heightDiff= fullbounds.height - (northHeight + plotHeight + southHeight);

        cellInsets.top = heightDiff / 2;
        cellInsets.bottom = heightDiff - cellInsets.top;


        // Top edge of the matrix; everything in the north band is placed above it.
        int y = fullbounds.y + cellInsets.top + northHeight;

        // Non-CENTER labels sit directly above the matrix, in the north band.
        yAxisLabelRect.height=yAxisLabelSize.height;
        switch(yLabelPlacement)
        {
            case GraphConstants.PLACEMENT_INSIDE:
            case GraphConstants.PLACEMENT_OUTSIDE:
            case GraphConstants.PLACEMENT_ACROSS:
            {
                yAxisLabelRect.y=y-yAxisLabelSize.height;
                break;
            }
            // CENTER labels are clipped to the plot height and centred on it. For example, plot
            // 300 and label 120 gives y + 150 - 60.
            case GraphConstants.PLACEMENT_CENTER:
            {
                yAxisLabelRect.height=Math.min(yAxisLabelSize.height,plotHeight);
                yAxisLabelRect.y=(y+plotHeight/2)-(yAxisLabelRect.height/2);
                break;
            }
        }

        // Same vertical rules for the y2 label.
        y2AxisLabelRect.height=y2AxisLabelSize.height;
        switch(y2LabelPlacement)
        {
            case GraphConstants.PLACEMENT_INSIDE:
            case GraphConstants.PLACEMENT_OUTSIDE:
            case GraphConstants.PLACEMENT_ACROSS:
            {
                y2AxisLabelRect.y=y-y2AxisLabelSize.height;
                break;
            }
            case GraphConstants.PLACEMENT_CENTER:
            {
                y2AxisLabelRect.height=Math.min(y2AxisLabelSize.height,plotHeight);
                y2AxisLabelRect.y=(y+plotHeight/2)-(y2AxisLabelRect.height/2);
                break;
            }
        }


        // The row header label sits directly above its value column.
        rowLabelRect.height=rowLabelSize.height;
        rowLabelRect.y=y-rowLabelRect.height;

        // The row values, both y axes and the matrix share the plot's top edge and height, so the
        // cells line up row by row.
        rowRect.y=y;
        y2AxisRect.y=y;
        yAxisRect.y=y;
        matrixRect.y=y;

        rowRect.height=plotHeight;
        y2AxisRect.height=plotHeight;
        yAxisRect.height=plotHeight;
        matrixRect.height=plotHeight;

        xAxisRect.height=xAxisSize.height;
        // The x axis starts one pixel above the matrix bottom, so the two overlap by one pixel
        // row.
        xAxisRect.y=(y+plotHeight)-1;

        xAxisLabelRect.height=xAxisLabelSize.height;
        // x label and column header tops follow the placement: special and OUTSIDE sit just below
        // the plot, INSIDE is bottom-aligned inside it, ACROSS ends at the axis bottom, and CENTER
        // stacks under the axis.
        switch(xLabelPlacement)
        {
            case PLACEMENT_SPECIAL:
            case GraphConstants.PLACEMENT_OUTSIDE:
            {
                xAxisLabelRect.y=y+plotHeight;
                // The column header starts below the taller of axis and label, matching the south
                // band from _computeHeights.
                colLabelRect.y= colRect.y=xAxisRect.y + Math.max(xAxisRect.height, xAxisLabelRect.height);
                break;
            }
            case GraphConstants.PLACEMENT_INSIDE:
            {
                xAxisLabelRect.y=(y+plotHeight)-xAxisLabelRect.height;
                colLabelRect.y= colRect.y=xAxisRect.y + xAxisRect.height;
                break;
            }
            case GraphConstants.PLACEMENT_ACROSS:
            {
                xAxisLabelRect.y=(y+plotHeight)-xAxisLabelRect.height + xAxisRect.height;
                colLabelRect.y= colRect.y=xAxisRect.y + xAxisRect.height;
                break;
            }
            case GraphConstants.PLACEMENT_CENTER:
            {
                xAxisLabelRect.y=(y+plotHeight) + xAxisRect.height;
                colLabelRect.y= colRect.y=xAxisRect.y + xAxisRect.height + xAxisLabelRect.height;
                break;
            }
        }

        // Both column header panes take the value height, which was made equal to the label height
        // and a multiple of the level count.
        colLabelRect.height=colSize.height;
        colRect.height=colSize.height;

        // Bounds are applied through MatrixContainer2.applyPaneBounds, which receives the pane
        // even when it is null.
        MatrixContainer2.applyPaneBounds(matrixCellPane,matrixRect);
        MatrixContainer2.applyPaneBounds(columnMatrixAxisValuePane,colRect);
        MatrixContainer2.applyPaneBounds(columnMatrixAxisLabelPane,colLabelRect);

        MatrixContainer2.applyPaneBounds(rowMatrixAxisValuePane,rowRect);
        MatrixContainer2.applyPaneBounds(rowMatrixAxisLabelPane,rowLabelRect);

        MatrixContainer2.applyPaneBounds(xAxisCellPane,xAxisRect);
        MatrixContainer2.applyPaneBounds(xAxisLabelPane,xAxisLabelRect);

        MatrixContainer2.applyPaneBounds(yAxisCellPane,yAxisRect);
        MatrixContainer2.applyPaneBounds(yAxisLabelPane,yAxisLabelRect);

        MatrixContainer2.applyPaneBounds(y2AxisCellPane,y2AxisRect);
        MatrixContainer2.applyPaneBounds(y2AxisLabelPane,y2AxisLabelRect);


        // x axis cells are placed column by column using the scaled widths, so each lines up with
        // its matrix column.
        CellPane.doLayoutByColumn(xAxisCellPane,xAxisAcc,matrixColumnToPreferredWidth,0,0);
        // The label height is split evenly per level; the guard avoids dividing by zero when there
        // are no labels.
        if(xLevels > 0)
            LabelPane.doLayout(xAxisLabelPane,5,xAxisLabelRect.width,xAxisLabelRect.height/xLevels);
        CellPane.doLayoutByRow(yAxisCellPane,yAxisAcc,matrixRowToPreferredHeight,0,0);
        if(yLevels > 0)
        {
            // CENTER labels are rotated, so their levels are split along the width instead of the
            // height.
            if(yLabelPlacement==GraphConstants.PLACEMENT_CENTER)
                LabelPane.doLayout(yAxisLabelPane,3,yAxisLabelRect.width/yLevels,yAxisLabelRect.height);
            else
                LabelPane.doLayout(yAxisLabelPane,5,yAxisLabelRect.width,yAxisLabelRect.height/yLevels);
        }
        CellPane.doLayoutByRow(y2AxisCellPane,y2AxisAcc,matrixRowToPreferredHeight,0,0);
        if(y2Levels > 0)
        {
            if(y2LabelPlacement==GraphConstants.PLACEMENT_CENTER)
                LabelPane.doLayout(y2AxisLabelPane,7,y2AxisLabelRect.width/y2Levels,y2AxisLabelRect.height);
            else
                LabelPane.doLayout(y2AxisLabelPane,5,y2AxisLabelRect.width,y2AxisLabelRect.height/y2Levels);
        }

        // The division is exact because the row header width was rounded to a multiple of the
        // level count; rowLevels is at least 1.
        int rowLabelWidth = rowRect.width / rowLevels;
        int rowAlignment = isRowEast?7:3;
        ValuePane.doLayout(rowMatrixAxisValuePane,rowAlignment,matrixRowToPreferredHeight,rowLabelWidth,0,0,0,0);
        LabelPane.doLayout(rowMatrixAxisLabelPane,rowAlignment,rowLabelWidth,rowLabelRect.height);


        // The division is exact because the column header height was rounded to a multiple of the
        // level count.
        int colLabelHeight=colRect.height / colLevels;
        int colAlignment=1;
        ValuePane.doLayout(columnMatrixAxisValuePane,colAlignment,matrixColumnToPreferredWidth,colLabelHeight,0,0,0,0);
        LabelPane.doLayout(columnMatrixAxisLabelPane,colAlignment,colLabelRect.width,colLabelHeight);


        // A fresh constraint carries the final cell size; the scaled maps give each column and row
        // its own width and height.
        final AlignableComponentConstraints acc = new AlignableComponentConstraints();
        acc.getBounds().width = maxCellWidth;
        acc.getBounds().height = maxCellHeight;
        CellPane.doLayoutByColumnAndRow(matrixCellPane,acc,matrixColumnToPreferredWidth,matrixRowToPreferredHeight,0,0);
    }

    /**
     * Merges two maps of Integer sizes keyed by leaf node, keeping the larger value per key, or
     * the only value when just one map has it. When one map is null the result is a copy of the
     * other, and when both are null the result is null.
     */
    private static Map _maxMap(Map am, Map bm)
    {
        if(am==null)
            return bm == null?null:new HashMap(bm);
        else if(bm==null)
            return am == null?null:new HashMap(am);
        else
        {
            Set s = am.keySet();
            try
            {
                s.addAll(bm.keySet());
            }
            catch(UnsupportedOperationException uoe)
            {}
            Object[] keys = s.toArray();
            Map result = new HashMap(keys.length);
            for(int i=0;i<keys.length;i++)
            {
                Integer av = (Integer)am.get(keys[i]);
                Integer bv = (Integer)bm.get(keys[i]);

                // Keys whose value is absent in both maps are left out of the result.
                if(av != null && bv != null)
                {
                    if(av.intValue() > bv.intValue())
                        result.put(keys[i],av);
                    else
                        result.put(keys[i],bv);
                }
                else if(av != null)
                    result.put(keys[i],av);
                else if(bv != null)
                    result.put(keys[i],bv);
            }
            return result;
        }
    }

    /**
     * Sums the non-negative Integer values, giving 0 for an empty map and -1 for a null one;
     * LayoutCache uses it for the matrix preferred size.
     */
    private static int _getMapSize(Map m)
    {
        if(m != null)
        {
            int size=0;
            Object[] keys = m.keySet().toArray();
            if(keys != null)
            {
                for(int i=0;i<keys.length;i++)
                {
                    Integer v = (Integer)m.get(keys[i]);
                    if(v!=null && v.intValue() >= 0)
                    size+=v.intValue();
                }
                return size;
            }
        }
        return -1;
    }

    /**
     * Rescales each non-negative value in place by pd divided by their total, truncating, and
     * returns the new sum. It returns -1 for a null map, negative pd, or a total below 1.
     */
    private static int _scaleMap(Map m, int pd)
    {
        if(m != null && pd >= 0)
        {
            int fullSize=0;
            Object[] keys = m.keySet().toArray();
            if(keys != null )
            {
                for(int i=0;i<keys.length;i++)
                {
                    Integer v = (Integer)m.get(keys[i]);
                    if(v!=null && v.intValue() >= 0)
                    fullSize+=v.intValue();
                }

                // An empty map or one whose values are all zero gives -1, so the ratio below never
                // divides by zero.
                if (fullSize < 1)
                {
                    return -1;
                }
                double ratio = pd / (double)fullSize;

                int sum = 0;
                for(int i=0;i<keys.length;i++)
                {
                    Integer v = (Integer)m.get(keys[i]);
                    if(v!=null && v.intValue() >= 0)
                    {
                        // Truncation can make the sum slightly less than pd. For example, 100,
                        // 200, 100 scaled to 300 gives 75, 150, 75 for 300, while three values of
                        // 100 scaled to 200 give 66 each for 198.
                        int plotSize = (int)(v.intValue() * ratio);
                        m.put(keys[i],new Integer(plotSize));
                        sum += plotSize;
                    }
                }
                // Callers use this sum as the plot size so the pane matches the per-column or
                // per-row sizes exactly.
                return sum;
            }
        }
        return -1;
    }

    /**
     * Limits y and y2 label widths when their labels must extend over the matrix. For other
     * placements, the preferred widths come back unchanged.
     */
    private static int[] _computeYAxesLabelMaxWidths(
                                                    Rectangle yAxisBBox,
                                                    Rectangle y2AxisBBox,
                                                    Dimension yLabelSize,
                                                    Dimension y2LabelSize,
                                                    int yLabelPlacement,
                                                    int y2LabelPlacement,
                                                    int matrixWidth)
    {
        int yLabelWidth = yLabelSize.width;
        int y2LabelWidth = y2LabelSize.width;

        // Only INSIDE and ACROSS labels with a width reach over the matrix and need a limit.
        boolean heuristicsNeeded = yLabelSize.width > 0 && (yLabelPlacement==GraphConstants.PLACEMENT_INSIDE||yLabelPlacement==GraphConstants.PLACEMENT_ACROSS);
        boolean y2HeuristicsNeeded = y2LabelSize.width > 0 && (y2LabelPlacement==GraphConstants.PLACEMENT_INSIDE||y2LabelPlacement==GraphConstants.PLACEMENT_ACROSS);

        // A single side reaching in may use the whole matrix width, plus its axis width when
        // ACROSS.
        if(heuristicsNeeded && !y2HeuristicsNeeded)
        {
            yLabelWidth = matrixWidth;
            if(yLabelPlacement==GraphConstants.PLACEMENT_ACROSS)
                yLabelWidth += yAxisBBox.width;
        }
        else if(!heuristicsNeeded && y2HeuristicsNeeded)
        {
            y2LabelWidth = matrixWidth;
            if(y2LabelPlacement==GraphConstants.PLACEMENT_ACROSS)
                y2LabelWidth += y2AxisBBox.width;
        }
        else if(heuristicsNeeded && y2HeuristicsNeeded)
        {
            /* Both labels need room over the matrix; share its width.
            */

            int yEastMaxWidth = yLabelSize.width;
            // The part of each label lying over the matrix excludes the width of its own axis for
            // ACROSS.
            if(yLabelPlacement==GraphConstants.PLACEMENT_ACROSS)
                yEastMaxWidth -= yAxisBBox.width;

            int y2WestMaxWidth = y2LabelSize.width;
            if(y2LabelPlacement==GraphConstants.PLACEMENT_ACROSS)
                y2WestMaxWidth -= y2AxisBBox.width;

            // Both labels fit side by side, so neither is cut.
            if(yEastMaxWidth + y2WestMaxWidth < matrixWidth)
            {
                yLabelWidth = yLabelSize.width;
                y2LabelWidth = y2LabelSize.width;
            }
            else if(yEastMaxWidth < matrixWidth/2)
            {
                // The y part is under half, so y keeps its full width and y2 takes the rest. For
                // example, matrix 400, y ACROSS 150 over axis 30 (part 120), and y2 INSIDE 350
                // gives y 150 and y2 280.
                yLabelWidth = yLabelSize.width;
                y2LabelWidth = matrixWidth-yEastMaxWidth;
                if(y2LabelPlacement==GraphConstants.PLACEMENT_ACROSS)
                    y2LabelWidth += y2AxisBBox.width;
            }
            else if(y2WestMaxWidth < matrixWidth/2)
            {
                // The mirror case: y2 keeps its full width and y gets what remains of the matrix.
                y2LabelWidth = y2LabelSize.width;
                yLabelWidth = matrixWidth-y2WestMaxWidth;
                if(yLabelPlacement==GraphConstants.PLACEMENT_ACROSS)
                    yLabelWidth += yAxisBBox.width;
            }
            else
            {
                // Both are wide, so each gets half the matrix plus its axis width when ACROSS.
                yLabelWidth=matrixWidth/2;
                if(yLabelPlacement==GraphConstants.PLACEMENT_ACROSS)
                    yLabelWidth += yAxisBBox.width;
                y2LabelWidth=matrixWidth/2;
                if(y2LabelPlacement==GraphConstants.PLACEMENT_ACROSS)
                    y2LabelWidth += y2AxisBBox.width;
            }
        }

        return new int[]{yLabelWidth, y2LabelWidth};
    }


    /**
     * Picks a justification code for each label pane from its placement. The y and y2 panes use
     * mirrored codes for INSIDE and OUTSIDE, and the column header labels and special x labels
     * switch code with the row header side.
     */
    private void _applyAutomaticJustification(int xLabelPlacement, int yLabelPlacement,int y2LabelPlacement, boolean isRowEast)
    {
        // y: INSIDE and ACROSS share code 2, OUTSIDE uses 4, and CENTER uses 0.
        switch(yLabelPlacement)
        {
            case GraphConstants.PLACEMENT_INSIDE:
            {
                StringComponent.applyAutomaticJustification(yAxisLabelPane, 2);
                break;
            }
            case GraphConstants.PLACEMENT_OUTSIDE:
            {
                StringComponent.applyAutomaticJustification(yAxisLabelPane, 4);
                break;
            }
            case GraphConstants.PLACEMENT_CENTER:
            {
                StringComponent.applyAutomaticJustification(yAxisLabelPane, 0);
                break;
            }
            default:
            {
                StringComponent.applyAutomaticJustification(yAxisLabelPane, 2);
                break;
            }
        }
        // y2 takes the opposite code from y for INSIDE, OUTSIDE and ACROSS, and the same 0 for
        // CENTER.
        switch(y2LabelPlacement)
        {
            case GraphConstants.PLACEMENT_INSIDE:
            {
                StringComponent.applyAutomaticJustification(y2AxisLabelPane, 4);
                break;
            }
            case GraphConstants.PLACEMENT_OUTSIDE:
            {
                StringComponent.applyAutomaticJustification(y2AxisLabelPane, 2);
                break;
            }
            case GraphConstants.PLACEMENT_CENTER:
            {
                StringComponent.applyAutomaticJustification(y2AxisLabelPane, 0);
                break;
            }
            default:
            {
                StringComponent.applyAutomaticJustification(y2AxisLabelPane, 4);
                break;
            }
        }
        // Special x placement falls to the default branch, which follows the row header side like
        // the column labels below.
        switch(xLabelPlacement)
        {
            case GraphConstants.PLACEMENT_INSIDE:
            case GraphConstants.PLACEMENT_OUTSIDE:
            case GraphConstants.PLACEMENT_ACROSS:
            {
                StringComponent.applyAutomaticJustification(xAxisLabelPane, 2);
                break;
            }

            case GraphConstants.PLACEMENT_CENTER:
            {
                StringComponent.applyAutomaticJustification(xAxisLabelPane, 0);
                break;
            }
            default:
            {
                StringComponent.applyAutomaticJustification(xAxisLabelPane, isRowEast?2:4);
                break;
            }
        }
        // Column header labels use 2 when they sit east of the matrix and 4 when west.
        if(isRowEast)
            StringComponent.applyAutomaticJustification(columnMatrixAxisLabelPane, 2);
        else
            StringComponent.applyAutomaticJustification(columnMatrixAxisLabelPane, 4);
    }

    /**
     * Collects hit zones for the image map. Header value zones are taken relative to the parent
     * component; label zones are taken relative to this container.
     */
    public PlotImageMapInfo2 getImageMapInfo()
    {
        PlotValueZone[] columnValueZones = columnMatrixAxisValuePane == null ? null : columnMatrixAxisValuePane.getPlotValueZoneList((JComponent)getParent(), 0);
        PlotValueZone[] rowValueZones = rowMatrixAxisValuePane == null ? null : rowMatrixAxisValuePane.getPlotValueZoneList((JComponent)getParent(), 1);
        // No value zones are collected for the x, y and y2 axes or the matrix cells, so those
        // slots stay null.
        PlotValueZone[] xValueZones = null;
        PlotValueZone[] yValueZones = null;
        PlotValueZone[] y2ValueZones = null;
        PlotValueZone[] matrixValueZones = null;

        LabelZoneList columnLabelZoneList = columnMatrixAxisLabelPane == null ? null : columnMatrixAxisLabelPane.getLabelZoneList(this);
        LabelZoneList rowLabelZoneList = rowMatrixAxisLabelPane == null ? null : rowMatrixAxisLabelPane.getLabelZoneList(this);
        LabelZoneList xLabelZoneList = xAxisLabelPane == null ? null : xAxisLabelPane.getLabelZoneList(this);
        LabelZoneList yLabelZoneList = yAxisLabelPane == null ? null : yAxisLabelPane.getLabelZoneList(this);
        LabelZoneList y2LabelZoneList = y2AxisLabelPane == null ? null : y2AxisLabelPane.getLabelZoneList(this);

        PlotImageMapInfo2 piMap = new PlotImageMapInfo2(columnValueZones, rowValueZones, xValueZones, yValueZones, y2ValueZones, null, null, matrixValueZones,
                                                        columnLabelZoneList, rowLabelZoneList, xLabelZoneList, yLabelZoneList, y2LabelZoneList, null, null);
        // The map records this container as its source.
        piMap.source = this;
        return piMap;
    }

    /**
     * Snapshot of every size and count the layout needs, taken once. Getters return copies, so
     * _layout can change what it receives.
     */
    private class LayoutCache
    {
        /**
         * Preferred sizes measured when the cache is built; matrixSize is the sum of the merged
         * column widths and the sum of the merged row heights.
         */
        private final Dimension matrixSize;
        private final Dimension xAxisSize;
        private final Dimension xAxisLabelSize;
        private final Dimension yAxisSize;
        private final Dimension yAxisLabelSize;
        private final Dimension y2AxisSize;
        private final Dimension y2AxisLabelSize;
        private final Dimension colSize;
        private final Dimension colLabelSize;
        private final Dimension rowSize;
        private final Dimension rowLabelSize;

        /**
         * Per-leaf preferred sizes merged across the matrix and axis cell panes.
         */
        private final Map rowToPreferredHeight;
        private final Map columnToPreferredWidth;

        /**
         * Resolved placements: x is special or CENTER, while y and y2 follow their policy with
         * AUTOMATIC resolved to ACROSS.
         */
        private final int xLabelPlacement;
        private final int yLabelPlacement;
        private final int y2LabelPlacement;

        /**
         * Leaf counts and level counts; the level counts may be 0 here, and _layout floors the
         * tree levels to 1.
         */
        private final int cols;
        private final int rows;
        private final int xLevels;
        private final int yLevels;
        private final int y2Levels;
        private final int colLevels;
        private final int rowLevels;

        /**
         * Computed once by scanning every cell's variables for a value pair with no missing
         * entries.
         */
        private final boolean hasData;

        /**
         * Derived from the fields above, so it is computed last in the constructor.
         */
        private final Dimension preferredSize;
        private final Dimension minimumBaseCellSize;

        /**
         * Order matters: placements and sizes are all assigned before _getPreferredSize and
         * _getMinimumCellSize run, since both read these final fields.
         */
        public LayoutCache()
        {
            final ValueTree columnTree = ScatterPlotMatrixContainer.this.columnTree;
            final ValueTree rowTree = ScatterPlotMatrixContainer.this.rowTree;
            final DataTreeGroupNode[] columnGroupNodes = GTKUtil.getLeafNodes(columnTree);
            final DataTreeGroupNode[] rowGroupNodes = GTKUtil.getLeafNodes(rowTree);

            // Tree variable counts are the header levels; colLevels also decides the x label
            // placement below.
            colLevels = columnTree.getVariableCount();
            rowLevels = rowTree.getVariableCount();

            // Label component counts serve as level counts, which split label space per level in
            // _layout.
            xLevels = xAxisLabelPane == null ? 0 : xAxisLabelPane.getContentPanelComponents().length;
            yLevels = yAxisLabelPane == null ? 0 : yAxisLabelPane.getContentPanelComponents().length;
            y2Levels = y2AxisLabelPane == null ? 0 : y2AxisLabelPane.getContentPanelComponents().length;

            // Leaf counts give matrix columns and rows.
            cols = columnGroupNodes.length;
            rows = rowGroupNodes.length;

            // AUTOMATIC becomes ACROSS, and CENTER is also replaced by ACROSS whenever the row
            // tree has variables.
            if (yAxisLabelPlacementPolicy == GraphConstants.PLACEMENT_AUTOMATIC)
                yLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
            else if (yAxisLabelPlacementPolicy == GraphConstants.PLACEMENT_CENTER && rowLevels > 0)
                yLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
            else
                yLabelPlacement = yAxisLabelPlacementPolicy;

            // CENTER labels are rotated once here, a side effect that happens only because the
            // cache is built once.
            if(yLabelPlacement==GraphConstants.PLACEMENT_CENTER)
                Util.rotateStringComponents(yAxisLabelPane,90.0);

            // The y2 policy resolves by the same rules as y.
            if (y2AxisLabelPlacementPolicy == GraphConstants.PLACEMENT_AUTOMATIC)
                y2LabelPlacement = GraphConstants.PLACEMENT_ACROSS;
            else if (y2AxisLabelPlacementPolicy == GraphConstants.PLACEMENT_CENTER && rowLevels > 0)
                y2LabelPlacement = GraphConstants.PLACEMENT_ACROSS;
            else
                y2LabelPlacement = y2AxisLabelPlacementPolicy;


            // y2 CENTER labels are rotated the other way from the y labels.
            if(y2LabelPlacement==GraphConstants.PLACEMENT_CENTER)
                Util.rotateStringComponents(y2AxisLabelPane,270.0);


            boolean yRes = yAxisCellPane == null ? false : yAxisCellPane.getContentPanelComponents().length > 0;
            boolean y2Res = y2AxisCellPane == null ? false : y2AxisCellPane.getContentPanelComponents().length > 0;

            // With column levels the x labels move beside the column header; without them they sit
            // centred below the axis.
            if (colLevels > 0)
                xLabelPlacement = PLACEMENT_SPECIAL;
            else
                xLabelPlacement = GraphConstants.PLACEMENT_CENTER;

            // Scanned over every matrix cell; _layout shows a blank message when this is false.
            hasData = _containsNonMissingData(columnGroupNodes,rowGroupNodes);

            // Per-leaf preferred sizes from each pane; the matrix and axis cells must line up, so
            // the larger value wins for each leaf.
            final Map cellRowToPreferredHeight = CellPane.getRowToPreferredHeight(matrixCellPane);
            final Map cellColumnToPreferredWidth = CellPane.getColumnToPreferredWidth(matrixCellPane);
            final Map guideColumnToPreferredWidth = CellPane.getColumnToPreferredWidth(xAxisCellPane);
            final Map yAxisRowToPreferredHeight =  CellPane.getRowToPreferredHeight(yAxisCellPane);
            final Map y2AxisRowToPreferredHeight =  CellPane.getRowToPreferredHeight(y2AxisCellPane);

            // Column widths merge the matrix cells with the x axis cells.
            columnToPreferredWidth = _maxMap(cellColumnToPreferredWidth,guideColumnToPreferredWidth);
            // Row heights merge the matrix cells with both y axes.
            rowToPreferredHeight = _maxMap(_maxMap(cellRowToPreferredHeight,yAxisRowToPreferredHeight),y2AxisRowToPreferredHeight);

            // Either dimension is -1 when its merged map is null.
            matrixSize = new Dimension(_getMapSize(columnToPreferredWidth),_getMapSize(rowToPreferredHeight));

            // The code arguments to LabelPane and ValuePane getPreferredSize match those used in
            // the layout calls for the same panes.
            xAxisSize = CellPane.getPreferredSize(xAxisCellPane);
            xAxisLabelSize = LabelPane.getPreferredSize(xAxisLabelPane,5);
            yAxisSize = CellPane.getPreferredSize(yAxisCellPane);
            yAxisLabelSize = LabelPane.getPreferredSize(yAxisLabelPane,5);
            y2AxisSize = CellPane.getPreferredSize(y2AxisCellPane);
            y2AxisLabelSize = LabelPane.getPreferredSize(y2AxisLabelPane,5);
            colSize = ValuePane.getPreferredSize(columnMatrixAxisValuePane,1);
            colLabelSize = LabelPane.getPreferredSize(columnMatrixAxisLabelPane,1);
            rowSize = ValuePane.getPreferredSize(rowMatrixAxisValuePane,3);
            rowLabelSize = LabelPane.getPreferredSize(rowMatrixAxisLabelPane,3);

            // Needs every size field assigned above, as well as the outer container's insets.
            preferredSize = _getPreferredSize();
            minimumBaseCellSize = _getMinimumCellSize();
        }

        /**
         * Returns true at the first index where both variables yield a value. Reading a missing
         * value throws MissingValueException, which skips that index, and a null variable gives
         * false.
         */
        private boolean _containsNonMissingData(final Variable x, final Variable y)
        {
            if(x == null || y == null)
                return false;

            // The loop runs over x's value count and reads y at the same index, pairing the two
            // observations by position.
            for(int i=0;i<x.getValueCount();i++)
            {
                try
                {
                    // reading a missing value throws MissingValueException
                    if(x instanceof NumericVariable)
                        ((NumericVariable)x).value.getValue(i);
                    else
                        ((StringVariable)x).value.getValue(i);
                    if(y instanceof NumericVariable)
                        ((NumericVariable)y).value.getValue(i);
                    else
                        ((StringVariable)y).value.getValue(i);
                    // Both reads succeeded, so this observation can be plotted.
                    return true;
                }
                catch(MissingValueException mve)
                {
                }
            }

            return false;
        }

        /**
         * Checks each pair of column leaf and row leaf, and returns true as soon as one
         * ScatterPlotCell holds a plottable point.
         */
        private boolean _containsNonMissingData(final DataTreeGroupNode[] colGroup, final DataTreeGroupNode[] rowGroup)
        {
            if(colGroup == null || rowGroup == null)
                return false;

            for(int i=0;i<colGroup.length;i++)
            {
                for(int j=0;j<rowGroup.length;j++)
                {
                    // Components that are not ScatterPlotCell are skipped.
                    final JComponent comp = matrixCellPane.getCellComponent(colGroup[i],rowGroup[j]);
                    if (comp instanceof ScatterPlotCell)
                    {
                        ScatterComposite sc = (ScatterComposite)((ScatterPlotCell)comp).getComposite();
                        Variable[] x = sc.getXVariable();
                        Variable[] y = sc.getYVariable();
                        if(x == null)
                        {
                            return false;
                        }
                        if(y == null)
                        {
                            return true;
                        }
                        // Both sides have several variables, so they pair by index: x[k] with
                        // y[k].
                        if( x.length > 1 && y.length > 1)
                        {
                            for (int k=0; k<x.length; k++)
                            {
                                if (_containsNonMissingData(x[k],y[k])) return true;
                            }
                        }
                        else
                        {
                            // One side has a single variable, which pairs with each variable of
                            // the other. For example, x={a} and y={b,c} checks (a,b) then (a,c).
                            Variable[] z; //hold onto single var
                            Variable[] w;  //other
                            if (x.length > 1)
                            {
                                z = y;
                                w = x;
                            }
                            else
                            {
                                z = x;
                                w = y;

                            }
                            for (int k=0; k<w.length; k++)
                            {
                                if (_containsNonMissingData(z[0], w[k]))
                                    return true;
                            }

                        }
                    }
                }
            }
            return false;
        }

        /**
         * Copies, so callers can change sizes during layout without touching the cache.
         */
        private Dimension _newDimension(final Dimension d)
        {
            return new Dimension(d.width,d.height);
        }

        /**
         * Copies, because _scaleMap rewrites the values of the map it receives.
         */
        private Map _newMap(final Map m)
        {
            return (m==null)?null:new HashMap(m);
        }

        /**
         * Grows d to cover each component's minimum size along the requested axes; a null pane
         * leaves d unchanged.
         */
        private void _maxMinimumSize(final HierarchicalPane hp, final Dimension d, final boolean width, final boolean height)
        {
            if(hp==null)
                return;

            // Components reporting a null minimum size are skipped.
            final Component[] comps = hp.getContentPanelComponents();
            for(int i=0;i<comps.length;i++)
            {
                final Dimension min = comps[i].getMinimumSize();
                if(min!=null)
                {
                    if(width)
                    {
                        if(d.width<min.width)
                            d.width=min.width;
                    }

                    if(height)
                    {
                        if(d.height<min.height)
                            d.height=min.height;
                    }
                }
            }
        }

        /**
         * The largest minimum width and height among all matrix cells, starting from 0 by 0.
         */
        private Dimension _getMinimumCellSize()
        {
            final Dimension d = new Dimension(0,0);
            _maxMinimumSize(matrixCellPane,d,true,true);
            return d;
        }

        /**
         * Preferred size: west plus matrix plus east widths, plus two minimum font widths of
         * padding and the border insets. Height is north plus matrix plus south, plus insets.
         */
        private Dimension _getPreferredSize()
        {
            int widthVal=0;
            final int[] widths = _computeWidths(xAxisSize,yAxisSize, y2AxisSize, matrixSize, xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize, colSize, colLabelSize, rowSize, rowLabelSize, xLabelPlacement, yLabelPlacement, y2LabelPlacement, isRowEast);
            // Passing matrixSize as cellSize makes _computeWidths compute the middle element as
            // well.
            widthVal = widths[WEST] + widths[MATRIX] + widths[EAST] + Util.MIN_FONT_WIDTH * 2;

            int heightVal=0;
            final int[] heights = _computeHeights(xAxisSize, yAxisSize, y2AxisSize, matrixSize, xAxisLabelSize, yAxisLabelSize, y2AxisLabelSize,  colSize,colLabelSize, rowSize, rowLabelSize, xLabelPlacement, yLabelPlacement,y2LabelPlacement);
            heightVal = heights[NORTH] + heights[MATRIX] + heights[SOUTH];

            // Read from the outer container, whose border is set in its constructor before any
            // cache is built.
            final Insets insets = getInsets();
            widthVal += (insets.left + insets.right);
            heightVal += (insets.top + insets.bottom);

            return new Dimension(widthVal,heightVal);
        }

        /**
         * Copies, so _layout can raise the minimum without changing the cached figure.
         */
        public Dimension getMinimumCellSize()
        {
            return _newDimension(minimumBaseCellSize);
        }

        public Dimension getPreferredSize()
        {
            return _newDimension(preferredSize);
        }

        public Dimension getMatrixPreferredSize()
        {
            return _newDimension(matrixSize);
        }
        public Dimension getXAxisPreferredSize()
        {
            return _newDimension(xAxisSize);
        }
        public Dimension getXAxisLabelPreferredSize()
        {
            return _newDimension(xAxisLabelSize);
        }
        public Dimension getYAxisPreferredSize()
        {
            return _newDimension(yAxisSize);
        }
        public Dimension getYAxisLabelPreferredSize()
        {
            return _newDimension(yAxisLabelSize);
        }
        public Dimension getY2AxisPreferredSize()
        {
            return _newDimension(y2AxisSize);
        }
        public Dimension getY2AxisLabelPreferredSize()
        {
            return _newDimension(y2AxisLabelSize);
        }
        public Dimension getColumnMatrixAxisPreferredSize()
        {
            return _newDimension(colSize);
        }
        public Dimension getColumnMatrixAxisLabelPreferredSize()
        {
            return _newDimension(colLabelSize);
        }
        public Dimension getRowMatrixAxisPreferredSize()
        {
            return _newDimension(rowSize);
        }
        public Dimension getRowMatrixAxisLabelPreferredSize()
        {
            return _newDimension(rowLabelSize);
        }

        /**
         * Copies, so scaling in one layout pass does not affect the next.
         */
        public Map getMatrixRowToPreferredHeight()
        {
            return _newMap(rowToPreferredHeight);
        }

        public Map getMatrixColumnToPreferredWidth()
        {
            return _newMap(columnToPreferredWidth);
        }

        /**
         * Counts and placements are immutable ints, so they are returned directly.
         */
        public int getColumnLeafCount()
        {
            return cols;
        }
        public int getColumnLevelCount()
        {
            return colLevels;
        }
        public int getRowLeafCount()
        {
            return rows;
        }
        public int getRowLevelCount()
        {
            return rowLevels;
        }
        public int getXLevelCount()
        {
            return xLevels;
        }
        public int getYLevelCount()
        {
            return yLevels;
        }
        public int getY2LevelCount()
        {
            return y2Levels;
        }
        public int getXAxisLabelPlacement()
        {
            return xLabelPlacement;
        }
        public int getYAxisLabelPlacement()
        {
            return yLabelPlacement;
        }
        public int getY2AxisLabelPlacement()
        {
            return y2LabelPlacement;
        }

        /**
         * Result of the data scan done in the constructor.
         */
        public boolean containsNonMissingData()
        {
            return hasData;
        }
    }
}
