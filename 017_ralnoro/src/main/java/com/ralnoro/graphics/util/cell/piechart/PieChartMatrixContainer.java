/*
 * Lays out a grid of pie chart cells framed by hierarchical column and row axes inside a Swing
 * container with no layout manager. The constructor builds the cell pane, a label pane and a value
 * pane for each axis tree, and an optional response label pane. A LayoutCache, built on first use,
 * records their preferred sizes and the leaf, level and category counts, and both getPreferredSize
 * and layout read from it. layout sizes one uniform cell, drops axis parts in stages when cells
 * would fall below the largest cell minimum size, centers the result and sets every pane's bounds.
 * When no room or no category is found, it calls disablePanes with a message resource instead.
 */
package com.ralnoro.graphics.util.cell.piechart;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.cell.AlignableComponentConstraints;
import com.ralnoro.graphics.util.cell.CellPane;
import com.ralnoro.graphics.util.cell.ChartImageMapInfo2;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.HierarchicalPane;
import com.ralnoro.graphics.util.cell.LabelPane;
import com.ralnoro.graphics.util.cell.MatrixContainer2;
import com.ralnoro.graphics.util.cell.StringComponent;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.ValuePane;
import com.ralnoro.graphics.util.cell.ValueTree;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * A <code>MatrixContainer</code> for displaying pie charts for GTK matrix objects.
 * 
 * @exclude
 */

public class PieChartMatrixContainer extends MatrixContainer2
{
    /**
     * Trees whose leaf nodes give the matrix columns and rows; their variable counts give the
     * number of axis levels.
     */
    private final ValueTree columnTree;
    private final ValueTree rowTree;
    /**
     * Selects the side of the matrix that holds the row axis band, and with it the justification
     * constants passed to the axis panes.
     */
    private final boolean rowIsEast;

    /**
     * Holds one cell component for each pair of column leaf and row leaf.
     */
    private final CellPane cellPane;

    /**
     * Each axis has a value pane for the tick values and a label pane for the level labels, both
     * made by Util.newMatrixAxisPanes.
     */
    private final ValuePane columnMatrixAxisValuePane;
    private final LabelPane columnMatrixAxisLabelPane;
    private final ValuePane rowMatrixAxisValuePane;
    private final LabelPane rowMatrixAxisLabelPane;

    /**
     * Stays null unless there is exactly one response variable and its label is visible.
     */
    private final LabelPane responseLabelPane;
    /**
     * Built on the first call to getPreferredSize or layout, then reused by later calls.
     */
    private LayoutCache layoutCache;

    public PieChartMatrixContainer(PieChartMatrixModel pieChartMatrixModel,
                                   DataSource             dataSource, 
                                   ValueTree              columnTree,
                                   ValueTree              rowTree, 
                                   CellPane.CellComponentFactory cellComponentFactory,
                                   SwingActionProvider    actionProvider,
                                   boolean                rowIsEast,
                                   boolean                isDraggable,
                                   boolean                isZoomable)
    {
        super(isDraggable, isZoomable);

        // With a null layout, pane positions come only from layout() below, which sets the bounds
        // of every pane itself.
        setLayout(null);
        setOpaque(false);
        
        this.columnTree    = columnTree;
        this.rowTree       = rowTree;
        this.rowIsEast     = rowIsEast;

        // The check runs before any pane is built, so a null model, data source, tree or factory
        // fails here instead of later inside pane construction; actionProvider is passed on
        // unchecked.
        if (pieChartMatrixModel == null ||
            dataSource           == null ||
            columnTree           == null ||
            rowTree              == null ||
            cellComponentFactory == null)
            throw new IllegalStateException("required parameter is null");
        
        cellPane = new CellPane(columnTree, rowTree, cellComponentFactory);

        HierarchicalPane[] panes;

        // The returned array holds the label pane at index 0 and the value pane at index 1; the
        // row tree uses the same call and order below.
        panes = Util.newMatrixAxisPanes
            (columnTree, 
             pieChartMatrixModel.getPieChartModel().getColumnAxisModel(), 
             dataSource.getDataSourceSelectionModel(), 
             actionProvider);
        columnMatrixAxisLabelPane = (LabelPane) panes[0];
        columnMatrixAxisValuePane = (ValuePane) panes[1];

        panes = Util.newMatrixAxisPanes
            (rowTree, 
             pieChartMatrixModel.getPieChartModel().getRowAxisModel(), 
             dataSource.getDataSourceSelectionModel(), 
             actionProvider);
        rowMatrixAxisLabelPane = (LabelPane) panes[0];
        rowMatrixAxisValuePane = (ValuePane) panes[1];
        
        Variable[] responseVariables = dataSource.getVariable
            (pieChartMatrixModel.getResponseRole());

        // With zero variables, several variables or a null array, no response label pane is made.
        if (responseVariables != null && responseVariables.length == 1)
        {
            TextStyle responseLabelTextStyle = 
                pieChartMatrixModel.getPieChartModel().getResponseLabelTextStyle();

            // Both must hold: the policy must not be GraphConstants.FALSE, and the text style must
            // report itself visible.
            boolean isResponseAxisLabelVisible =            
                pieChartMatrixModel.getPieChartModel().getResponseLabelVisiblePolicy() !=
                GraphConstants.FALSE && responseLabelTextStyle.isVisible();      
            
            if (isResponseAxisLabelVisible)
            {
                responseLabelPane = new LabelPane(responseVariables, responseLabelTextStyle);
            }
            else
                responseLabelPane = null;
        }
        else
            responseLabelPane = null;

        add(columnMatrixAxisValuePane, "ColumnMatrixAxisValuePane");
        add(columnMatrixAxisLabelPane, "ColumnMatrixAxisLabelPane");
        add(rowMatrixAxisValuePane,    "RowMatrixAxisValuePane");
        add(rowMatrixAxisLabelPane,    "RowMatrixAxisLabelPane");
        add(responseLabelPane,         "ResponseLabelPane");
        add(cellPane,               "MatrixCellPane");

        // layout subtracts getInsets, so this 5-pixel border is the outer margin, and LayoutCache
        // also adds it as padding to the preferred size.
        setBorder(new EmptyBorder(5, 5, 5, 5));
    }

    /**
     * Returns the components held by the cell pane; an empty array is returned when the cell pane
     * is null.
     */
    public Component[] getMatrixCellComponents () 
    { 
        if (cellPane == null)
            return new JComponent[0];

        return cellPane.getContentPanelComponents(); 
    }

    /**
     * The size is fixed when the cache is first built, so later changes to pane preferred sizes do
     * not alter it while the cache is kept.
     */
    public Dimension getPreferredSize ()
    {
        if (layoutCache == null)
            layoutCache = new LayoutCache();

        return layoutCache.getPreferredSize();
    }

    /**
     * Subtracts one side band from the usable width and splits the rest evenly across column
     * leaves. Example: bounds.width 500, row axis 80, row label 60, column label 40 gives a band
     * of 80 and (500 - 80) / 4 = 105 per cell.
     */
    private int _computeCellWidth (Rectangle bounds,
                                   Dimension cmalps,
                                   Dimension rmaps,
                                   Dimension rmalps,
                                   int        columnLeafCount)
    {
        int                leftSpace, rightSpace;
            
        leftSpace = rightSpace = 0;
        
        // The band sits on exactly one side, so the total subtracted is the same whichever side it
        // takes; only its placement in layout differs.
        if (rowIsEast)
            rightSpace += Math.max(Math.max(rmaps.width, rmalps.width),
                                   cmalps.width);
        else
            leftSpace += Math.max(Math.max(rmaps.width, rmalps.width),
                                   cmalps.width);
        // Integer division drops the remainder, which becomes centering slack in layout.
        // columnLeafCount is not zero here because layout returns first when no categories exist,
        // and that is always the case when there are no leaves.
        return ((bounds.width - (leftSpace + rightSpace)) / columnLeafCount);
    }

    /**
     * Subtracts two horizontal bands from the usable height: one is the taller of the row axis
     * label and response label, the other the taller of the column value axis and column label.
     * Example: height 400, bands max(20,16)=20 and max(30,24)=30, 3 row leaves gives 350 / 3 =
     * 116.
     */
    private int _computeCellHeight (Rectangle bounds,
                                    Dimension cmaps,
                                    Dimension cmalps,
                                    Dimension rmalps,
                                    Dimension dps,
                                    int       rowLeafCount)
    {
        int belowSpace = Math.max(rmalps.height, dps.height);
        int aboveSpace = Math.max(cmaps.height, cmalps.height);

        return ((bounds.height - (aboveSpace + belowSpace)) / rowLeafCount);
    }

    /**
     * Works in stages: fit the cell width, then the cell height, snap axis sizes to level
     * multiples, center, place panes, then lay out each pane's ticks. Any stage can end early
     * through disablePanes.
     */
    public void layout ()
    {
        Rectangle                 componentBounds = getBounds();
        Insets                 insets = getInsets();
        Rectangle          cellPaneBounds;
        AlignableComponentConstraints componentConstraints;
        Rectangle          bounds;

        // The usable area is the component size minus the border insets, starting at the top-left
        // inset.
        bounds = new Rectangle(insets.left, 
                               insets.top,
                               (componentBounds.width - (insets.left + insets.right)),
                               (componentBounds.height - (insets.top + insets.bottom)));

        if (layoutCache == null)
            layoutCache = new LayoutCache();

        // The level counts are at least 1, so the divisions by them below cannot divide by zero.
        int      columnLevels      = layoutCache.getColumnLevelCount();
        int      columnLeafCount   = layoutCache.getColumnLeafCount();
        int      rowLeafCount      = layoutCache.getRowLeafCount();
        int      rowLevels         = layoutCache.getRowLevelCount();
        int      dataLevels        = layoutCache.getResponseLevelCount();
        // The largest minimum width and largest minimum height found among all cell components,
        // taken separately.
        Dimension numericCellSize = layoutCache.getMinimumCellSize();

        // This test uses the outer size, so a size larger than zero but smaller than the insets
        // still reaches the steps below.
        if (componentBounds.width <= 0 || componentBounds.height <= 0)
        {
            disablePanes("InsufficientDisplaySpace.ex.txt");
            return;
        }

        // A zero count also covers trees with no leaves, and returning here keeps the leaf-count
        // divisions below from dividing by zero.
        int totalCategoryCount = layoutCache.getCategoryCount();
        if (totalCategoryCount == 0)
        {
            disablePanes("BlankMessage.txt");
            return;
        }

        // Each getter returns a fresh copy, so the stages below can zero or shrink these values
        // without changing the cache used by the next layout or getPreferredSize.
        Dimension mps       = layoutCache.getMatrixPreferredSize();
        Dimension cmaps     = layoutCache.getColumnMatrixAxisPreferredSize();
        Dimension cmalps    = layoutCache.getColumnMatrixAxisLabelPreferredSize();
        Dimension rmaps     = layoutCache.getRowMatrixAxisPreferredSize();
        Dimension rmalps    = layoutCache.getRowMatrixAxisLabelPreferredSize();
        Dimension dps       = layoutCache.getResponseLabelPreferredSize();
        int       cellWidth, cellHeight;

        AlignableComponentConstraints mpcc = new AlignableComponentConstraints();
        AlignableComponentConstraints cmapcc = new AlignableComponentConstraints();
        AlignableComponentConstraints cmalpcc = new AlignableComponentConstraints();
        AlignableComponentConstraints rmapcc = new AlignableComponentConstraints();
        AlignableComponentConstraints rmalpcc = new AlignableComponentConstraints();
        AlignableComponentConstraints rlpcc = new AlignableComponentConstraints();

        // These rectangles are filled in below and passed to applyPaneBounds for the matching
        // pane.
        Rectangle matrixCellBounds = mpcc.getBounds();
        Rectangle cmapBounds = cmapcc.getBounds();
        Rectangle cmalBounds = cmalpcc.getBounds();
        Rectangle rmapBounds = rmapcc.getBounds();
        Rectangle rmalBounds = rmalpcc.getBounds();
        Rectangle dispTimesBounds = rlpcc.getBounds();

        // Adjust the lengths of the matrix axis symbols to try to give each
        // matrix cell sufficient space.

        cellWidth = _computeCellWidth(bounds, cmalps, rmaps, rmalps,
                                        columnLeafCount);

        // The target is a fifth of the preferred width per column, truncated, but never less than
        // the cell minimum width. Example: max(600, 500) / 4 = 150, times 0.2 = 30, against a
        // minimum of 40, so 40 is the target.
        if (cellWidth < Math.max((int) (Math.max(cmaps.width, mps.width) / columnLeafCount * 0.2), numericCellSize.width))
        {
            // First stage: the row label width is tied to the row axis width, and the column label
            // is clamped to it, so neither can widen the side band beyond the row axis.
            rmalps.width = rmaps.width;
            if (rmaps.width > 0)
                if (cmalps.width > rmaps.width)
                    cmalps.width = rmaps.width;
            cellWidth = _computeCellWidth(bounds, cmalps, rmaps, rmalps,
                                            columnLeafCount);
            // Second stage, taken only when the first stage still leaves cells narrower than the
            // cell minimum width.
            if (cellWidth < numericCellSize.width)
            {
                int minFontDim = numericCellSize.width;
		
                if (cellWidth < minFontDim)
                {
                    // Set the dimensions of the matrix symbol axis
                    // labels to zero in an attempt to make more space
                    // available for the matrix cells.

                    cmalps.height = cmalps.width = 0;
                    // With all three side widths zero, the band vanishes and the next result is
                    // simply bounds.width / columnLeafCount.
                    rmalps.height = rmalps.width = 0;

                    // Set the row matrix axis symbol dimensions to zero.

                    rmaps.height = rmaps.width = 0;

                    cellWidth = _computeCellWidth(bounds, cmalps, rmaps, rmalps,
                                                    columnLeafCount);
                    if (cellWidth < numericCellSize.width)
                    {
                        // Even with no side band the columns do not fit, so the panes are disabled
                        // instead of laid out.
                        disablePanes("InsufficientDisplaySpace.ex.txt");
			
                        return;
                    }
                }
            }
        }
        
        // Make the widths of the axis ticks an even multiple of the number
        // of levels in the row tree axis.

        rmaps.width = rmalps.width = 
            (Math.max(rmalps.width, rmaps.width) / rowLevels * rowLevels);

        // Justification is set only after the width stage, using one constant for a row axis on
        // the east and another for the west.
        _applyAutomaticJustification(rowIsEast);

	// Height is fitted after width because the width stages may have zeroed label heights, which
	// shrinks the bands subtracted here.
	cellHeight = _computeCellHeight(bounds, cmaps, cmalps, rmalps, dps, 
                                        rowLeafCount);
        
        
        // Same rule as for width: a fifth of the preferred height per row leaf, truncated, floored
        // at the cell minimum height. Example: max(300, 330) / 3 = 110, times 0.2 = 22, against a
        // minimum of 40, so 40.
        if (cellHeight < Math.max((int) (Math.max(mps.height, rmaps.height) / rowLeafCount * 0.2), numericCellSize.height))
        {
            // First stage: making the column label as tall as the column value axis leaves that
            // band at the value axis height alone.
            if (cmaps.height > 0)
            {
                cmalps.height = cmaps.height;
                cellHeight = _computeCellHeight(bounds, cmaps, cmalps, rmalps, 
                                                dps, rowLeafCount);
            }
            // Example: a row axis 330 high over 3 row leaves needs 110 per row, which beats a
            // minimum of 40, so cells under 110 trigger the next stage.
            int minFontDim = Math.max(rmaps.height / rowLeafCount, numericCellSize.height);
            if (rmaps.height > 0 && cellHeight < minFontDim)
            {
                // Second stage drops the response label and the row axis label, which removes the
                // band holding them.
                dps.height = dps.width = 0;
                rmalps.width = rmalps.height = 0;
                cellHeight = _computeCellHeight(bounds, cmaps, cmalps, rmalps, 
                                                dps, rowLeafCount);
            }
            
            // Third stage drops the whole column axis; if cells still fall below the minimum
            // height, the panes are disabled.
            if (cellHeight < numericCellSize.height)
            {
                cmaps.height = cmaps.width = 0;
                cmalps.height = cmalps.width = 0;
                
                cellHeight = _computeCellHeight(bounds, cmaps, cmalps, rmalps, 
                                                    dps, rowLeafCount);
                if (cellHeight < numericCellSize.height)
                {
                    disablePanes("InsufficientDisplaySpace.ex.txt");
                    return;
                }
            }
        }

        // Make the heights of the axis ticks an even multiple of the 
        // numbers of levels in the tree axes.
        
        cmaps.height = cmalps.height = 
            (Math.max(cmaps.height, cmalps.height) / columnLevels * 
             columnLevels);
        
        // A new Insets object is reused here as centering margins; the component's own insets are
        // not changed.
        insets = new Insets(0, 0, 0, 0);

        
        int            rowAxisLabelOffset;

        // The side band gets the widest of the column label, row label and row axis, but only when
        // it sits on the left of the matrix.
        int matrixVerticalAxisWidth =
            rowIsEast ?
            0 :
            Math.max(Math.max(cmalps.width, rmalps.width), rmaps.width);

        int matrixWidth = cellWidth * columnLeafCount;

        int matrixHorizontalAxisWidth = rowIsEast ?
            Math.max(Math.max(cmalps.width, rmalps.width), rmaps.width) :
            0;

        cmaps.width = mps.width = matrixWidth;
        
        int minFontDim = Util.MIN_FONT_WIDTH / 2;

        // Leftover width is split, with the extra pixel on the right. Example: 500 - (84 + 412 +
        // 0) = 4 gives 2 and 2; a leftover of 5 gives 2 and 3.
        int totalHorizontalOffset = ((bounds.width -
                                      (matrixVerticalAxisWidth +
                                       matrixWidth + 
                                       matrixHorizontalAxisWidth)));

        insets.left = totalHorizontalOffset / 2;
        insets.right = totalHorizontalOffset - insets.left;

        rowAxisLabelOffset = 0;
            
        // When the side band is wider than the column label, the label is shifted by the spare
        // width, capped at half of Util.MIN_FONT_WIDTH.
        if (rowIsEast)
        {
            if (matrixHorizontalAxisWidth > 
                cmalps.width)
                rowAxisLabelOffset = 
                    Math.min(minFontDim,
                             matrixHorizontalAxisWidth - 
                             cmalps.width);
        }
        else
        {
            if (matrixVerticalAxisWidth > 
                cmalps.width)
                rowAxisLabelOffset = 
                    Math.min(minFontDim,
                             matrixVerticalAxisWidth - 
                             cmalps.width);
        }
        // Left edge of the matrix: usable origin plus left centering plus the left side band,
        // which is zero when rows are on the east.
        int totalBarWidth = 
            bounds.x + insets.left + 
            matrixVerticalAxisWidth;
            
        // Lay out the column matrix axis

        if (rowIsEast)
        {
            // East layout: the matrix, column value axis and response label all start at the
            // matrix left edge and span the matrix width at most.
            cmapBounds.x = totalBarWidth;
            matrixCellBounds.x = totalBarWidth;
            // Width for the column matrix axis is 
            // matrixWidth.
            cmapBounds.width = matrixWidth;
            matrixCellBounds.width = matrixWidth;
            dispTimesBounds.x = totalBarWidth;

            // Limit the width of the response axis
            // label.

            dispTimesBounds.width = 
                Math.min(dps.width, matrixWidth);

            // Row axis panes start at the matrix right edge and share the snapped row axis width.
            rmapBounds.x = rmalBounds.x = 
                matrixCellBounds.x + 
                matrixCellBounds.width;
            rmapBounds.width = rmalBounds.width =
                rmaps.width;
            
            // The column label sits in the east band, beside the column value axis, shifted right
            // by the label offset.
            cmalBounds.x = 
                rmapBounds.x + rowAxisLabelOffset;
            cmalBounds.width = cmalps.width;
        }
        else
        {
            // West layout: the matrix and column value axis start after the left side band.
            cmapBounds.x = totalBarWidth;
            matrixCellBounds.x = totalBarWidth;
            cmapBounds.width = matrixWidth;
            matrixCellBounds.width = matrixWidth;
            rmapBounds.width = rmalBounds.width =
                rmaps.width;
            // Row axis panes end exactly at the matrix left edge.
            rmalBounds.x = rmapBounds.x = 
                totalBarWidth - rmapBounds.width;
            cmalBounds.width = cmalps.width;
 
            // The column label ends the label offset short of the matrix left edge, in the west
            // band.
            cmalBounds.x = 
                (totalBarWidth - cmalBounds.width -
                 rowAxisLabelOffset);
           
            // Limit the width of the response axis
            // label.

            dispTimesBounds.width = Math.min(dps.width, matrixWidth);
            // The response label starts at the matrix left edge, as on the east side.
            dispTimesBounds.x = matrixCellBounds.x;
        }

        // Lay out the row matrix axes.


        int rowAxisLabelHeight = 
            Math.max(rmalps.height, dps.height);

        // Matrix height is a whole number of cells; the truncation remainder goes into the
        // vertical centering.
        int matrixHeight = cellHeight * rowLeafCount;
        
        int dispTimesPosY;

        // Leftover height is split, with the extra pixel at the bottom; the bands here match those
        // used to compute cellHeight.
        int totalVerticalOffset = 
            (bounds.height -
             (rowAxisLabelHeight +
              matrixHeight +
              cmaps.height));

        insets.top = totalVerticalOffset / 2;
        insets.bottom = totalVerticalOffset - insets.top;

        // This is the top of the matrix; the row label and response label sit in the band just
        // above it.
        dispTimesPosY = 
            insets.top + rowAxisLabelHeight;

        // Both labels are placed with their bottom edges on the matrix top.
        rmalBounds.height = rmalps.height;
        rmalBounds.y = dispTimesPosY - rmalBounds.height;

        dispTimesBounds.height = dps.height;
        dispTimesBounds.y = dispTimesPosY - dispTimesBounds.height;
            
        // The row value axis shares the matrix top and height, so each row level tick lines up
        // with one row of cells.
        rmapBounds.y = dispTimesPosY;
        matrixCellBounds.y = dispTimesPosY;

        rmapBounds.height = matrixHeight;
        matrixCellBounds.height = matrixHeight;
            
        // Lay out the column matrix axes
            
        cmalBounds.y = cmapBounds.y = matrixCellBounds.y + matrixCellBounds.height;
        // Column axes take the snapped column height, directly beneath the matrix.
        cmapBounds.height = cmalBounds.height = cmaps.height;

        // Lay out the matrix cells

        applyPaneBounds(cellPane, matrixCellBounds);

        // Lay out the column matrix axes

        applyPaneBounds(columnMatrixAxisValuePane, cmapBounds);
        applyPaneBounds(columnMatrixAxisLabelPane, cmalBounds);

        // Lay out the row matrix axes

        applyPaneBounds(rowMatrixAxisValuePane, rmapBounds);
        applyPaneBounds(rowMatrixAxisLabelPane, rmalBounds);

        // Lay out the response label

        applyPaneBounds(responseLabelPane, dispTimesBounds);

        int ticWidth;
        int justification;

        // Exact division, because the row axis width was snapped to a multiple of rowLevels.
        ticWidth = rmapBounds.width / rowLevels;
        // The row axis justification follows the side the band is on.
        justification = (rowIsEast ? 7 : 3);
        ValuePane.doLayout(rowMatrixAxisValuePane, justification, ticWidth, cellHeight, 0, 0, 0, 0);
        LabelPane.doLayout(rowMatrixAxisLabelPane, justification, ticWidth, rmalBounds.height);

        // Lay out the column matrix axis labels
        int ticHeight = cmapBounds.height / columnLevels;

        // The column value axis uses one cell width per leaf and an exact tick height from the
        // snapped axis height.
        justification = 1;
        ValuePane.doLayout(columnMatrixAxisValuePane, justification, cellWidth, ticHeight, 0, 0, 0, 0);
        LabelPane.doLayout(columnMatrixAxisLabelPane, justification, cmalBounds.width, ticHeight);

        // The constraints carry the size of one cell, cellWidth by cellHeight, to the cell pane
        // layout.
        componentConstraints =  new AlignableComponentConstraints();
        cellPaneBounds = componentConstraints.getBounds();
        cellPaneBounds.height = cellHeight;
        cellPaneBounds.width = cellWidth;
            
        CellPane.doLayout(cellPane, componentConstraints, 0, 0); 

        // dataLevels is zero whenever the response label pane is null, so this also keeps a null
        // pane from being laid out.
        if (dataLevels > 0)
        {
            ticHeight = dispTimesBounds.height / dataLevels;
            LabelPane.doLayout(responseLabelPane, 5, dispTimesBounds.width, ticHeight);
        }
        MatrixContainer2.dump(responseLabelPane);
    }

    /**
     * The parameter supplies the side, and the label pane gets the constant matching that side.
     */
    private void _applyAutomaticJustification (boolean rowIsEast)
    {
        if (rowIsEast)
            StringComponent.applyAutomaticJustification
                (columnMatrixAxisLabelPane, 2);
        else
            StringComponent.applyAutomaticJustification
                (columnMatrixAxisLabelPane, 4);
    }


    /**
     * Snapshot of pane preferred sizes and tree counts, taken once when built. It must be built
     * after the constructor has made all panes.
     */
    private class LayoutCache
    {
        /**
         * Preferred sizes of the matrix, column axis, column label, row axis, row label and
         * response label panes.
         */
        private final Dimension  mps, cmaps, cmalps, rmaps, rmalps, rlps;

        private final int        columnLeafCount;
        private final int        rowLeafCount;
        private final int        columnLevelCount;
        private final int        rowLevelCount;
        private final int        responseLevelCount;
        private final int        categoryCount;
        private final Dimension  preferredSize;
        private final Dimension  minimumCellSize;

        public LayoutCache ()
        {
            // Each axis pane is measured with its own constant, passed as the pane's second
            // argument.
            mps          = CellPane.getUniformPreferredSize(cellPane);

            cmaps        = ValuePane.getPreferredSize(columnMatrixAxisValuePane, 1);
            cmalps       = LabelPane.getPreferredSize(columnMatrixAxisLabelPane, 1);

            rmaps        = ValuePane.getPreferredSize(rowMatrixAxisValuePane, 
                                                     3);
            rmalps       = LabelPane.getPreferredSize(rowMatrixAxisLabelPane,
                                                     3);

            rlps         = LabelPane.getPreferredSize(responseLabelPane,
                                                      5);

            DataTreeGroupNode[] columnLeafNodes   = GTKUtil.getLeafNodes(columnTree);
            DataTreeGroupNode[] rowLeafNodes      = GTKUtil.getLeafNodes(rowTree);

            // Floored at 1 so a tree with no variables still divides cleanly in layout.
            columnLevelCount  = Math.max(1, columnTree.getVariableCount());
            rowLevelCount     = Math.max(1, rowTree.getVariableCount());
            columnLeafCount   = columnLeafNodes.length;
            rowLeafCount      = rowLeafNodes.length;
            // Counts the response label's components, or zero when the pane was not made.
            responseLevelCount = 
                (responseLabelPane == null ? 0 :
                 responseLabelPane.getContentPanelComponents().length);
            // Must run after the six sizes above are assigned, since _getPreferredSize reads them.
            preferredSize = _getPreferredSize();
            int totalCategoryCount = 0;
            
            // Sum the unique category counts of all pie chart cells.
            for (int i = 0; i < columnLeafNodes.length; i++)
            {
                // Visits each column and row leaf pair; only PieChartCell components add to the
                // total. Example: 2 by 3 leaves with 4 categories each gives 24.
                for (int j = 0; j < rowLeafNodes.length; j++)
                {
                    JComponent comp = cellPane.getCellComponent(columnLeafNodes[i], rowLeafNodes[j]);
                    if (comp instanceof PieChartCell)
                    {
                        totalCategoryCount += ((PieChartCell)comp).getCategoryUniqueValueCount();
                    }
                }
            }
            // Zero when there are no leaves or no cell holds any category, which makes layout show
            // the blank message.
            categoryCount = totalCategoryCount;
            
            minimumCellSize = _getMinimumCellSize();
        }

        /**
         * Returns a copy so callers that change the result leave the cached value as it was.
         */
        private Dimension _newDimension (Dimension d)
        {
            return new Dimension(d.width, d.height);
        }
        /**
         * Width and height are maxed separately and may come from different cells. Example:
         * minimums (30,50) and (40,20) give (40,50); no components give (0,0).
         */
        private Dimension _getMinimumCellSize()
        {
            Dimension d = new Dimension(0, 0);
            Component[] comps = cellPane.getContentPanelComponents();
            
            for (int i = 0; i < comps.length; i++)
            {
                Dimension s = comps[i].getMinimumSize();
                if (d.width < s.width)
                    d.width = s.width;
                if (d.height < s.height)
                    d.height = s.height;
            }
            return d;
        }

        /**
         * Width is the wider of the matrix and column axis plus one side band; height stacks the
         * column band, the taller of row axis and matrix, and the row label. Example: 420 + 80 =
         * 500 wide and 30 + 300 + 20 = 350 high.
         */
        private Dimension _getPreferredSize ()
        {
            int        width, height;

            width = Math.max(mps.width, cmaps.width);
            width += Math.max(Math.max(rmaps.width, rmalps.width), cmalps.width);
            height = Math.max(cmaps.height, cmalps.height) +
                     Math.max(rmaps.height, mps.height) + rmalps.height;
       
            // Pad:

            Insets insets = getInsets();

            // With the border set in the constructor every inset is 5, so each dimension grows by
            // 10, making the example 510 by 360.
            width += (insets.top + insets.bottom);
            height += (insets.left + insets.right);

            return new Dimension(width, height);
        }

        /**
         * Every Dimension getter returns a fresh copy through _newDimension.
         */
        public Dimension getMinimumCellSize()        { return _newDimension(minimumCellSize);  }
        public Dimension getPreferredSize()          { return _newDimension(preferredSize);       }
        public Dimension getMatrixPreferredSize()           { return _newDimension(mps);            }
        public Dimension getColumnMatrixAxisPreferredSize()    { return _newDimension(cmaps);          }
        public Dimension getColumnMatrixAxisLabelPreferredSize() { return _newDimension(cmalps);     }
        public Dimension getRowMatrixAxisPreferredSize()       { return _newDimension(rmaps);       }
        public Dimension getRowMatrixAxisLabelPreferredSize()    { return _newDimension(rmalps);    }
        public Dimension getResponseLabelPreferredSize()           { return _newDimension(rlps);           }
        public int       getColumnLeafCount()           { return columnLeafCount;             }
        public int       getColumnLevelCount()          { return columnLevelCount;            }
        public int       getRowLeafCount()              { return rowLeafCount;                }
        public int       getRowLevelCount()             { return rowLevelCount;               }
        public int       getResponseLevelCount()        { return responseLevelCount;          }
        public int       getCategoryCount()             { return categoryCount;               }
    }

    /**
     * Gathers hit zones for the image map: the column and row value axes give zones relative to
     * the parent with axis index 0 and 1, the label panes give zones relative to this container,
     * and all other slots stay null. A null pane leaves its slot null.
     */
    public  ChartImageMapInfo2  
    getImageMapInfo ()
    {
        ChartImageMapInfo2 mapInfo = 
            new ChartImageMapInfo2
            (columnMatrixAxisValuePane == null ? null : columnMatrixAxisValuePane.getChartValueZoneList((JComponent) getParent(), 0),
             rowMatrixAxisValuePane == null ? null : rowMatrixAxisValuePane.getChartValueZoneList((JComponent) getParent(), 1),
             null,
             null,
             null,
             columnMatrixAxisLabelPane == null ? null : columnMatrixAxisLabelPane.getLabelZoneList(this),
             rowMatrixAxisLabelPane == null ? null : rowMatrixAxisLabelPane.getLabelZoneList(this),
             null,
             null,
             null,
             null);
           
        // Marks this container as the source of the collected zones.
        mapInfo.source = this;

        return mapInfo;
    }
    
   
}
