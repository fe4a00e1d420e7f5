package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import java.util.ArrayList;
import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds static helpers that adjust lattice cells, axes and overlays in place. The class keeps no
 * state of its own.
 */
public final class LayoutDataLatticeParser
{

    private static boolean isDiscreteAxis(VRectAxis ra, byte dim)
    {
        // Returns true only for axes of type 6 whose range in the given dimension is a
        // DiscreteRange. Callers rely on this before casting that range to DiscreteRange.
        return ra.getType() == 6 && ra.getDataRange(dim) instanceof DiscreteRange;
    }

    /**
     * Weights the lattice columns (vertical) or rows by their number of displayed categories.
     */
    static void weightingByCategories(TrellisPlot trellis, boolean vertical, boolean sortByPlot) {
        TrellisLayout tl = (TrellisLayout)trellis.getLayout();
        if (vertical) {
            // Both arrays are indexed by grid column. A column that never gets a count stays at 0,
            // so it gets weight 0 whenever another column has categories.
            int [] mpcs = new int [tl.getGridColumns()];
            double [] colWeights = new double [tl.getGridColumns()];
            //Size of cell is set by the category count of each column
            for (int j = 0; j < tl.getGridColumns(); j++) {
                // When sorting by plot, the column count is the largest displayed count among its
                // cells. Every dimension-1 axis in these cells must be a VRectAxis with a
                // DiscreteRange, or the casts fail.
                if (sortByPlot) {
                    mpcs[j] = 0;
                    for (int i = 0; i < tl.getGridRows(); i++) {
                        if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                            OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                            Simple2DOverlayComposite soc = (Simple2DOverlayComposite)oc.getComposite();
                            if (soc != null) {
                                Object [] axes = soc.getAxes();
                                for (int k = 0; k < axes.length; k++) {
                                    VRectAxis a = (VRectAxis)axes[k];
                                    if (a.getDimension() == 1) {
                                        // Titles on the per-cell category axes are turned off in
                                        // this path.
                                        a.getAxisStyle().setTitleOn(false);
                                        DiscreteRange dr = (DiscreteRange)a.getDataRange((byte) 1);
                                        mpcs[j] = Math.max(mpcs[j], getNumberOfDisplayCategory(dr, a));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Axes in this branch are read from the column grid axes, not from the cells.
                    // The one fetched with true is used first. The one fetched with false is used
                    // only when the first is null.
                    GridAxis ga = (GridAxis)trellis.getColumnAxis(j, true);
                    GridAxis ga2 = (GridAxis)trellis.getColumnAxis(j, false);
                    if (ga != null) {
                        VRectAxis a = ga.getAxis();
                        if (isDiscreteAxis(a, (byte) 1)) {
                            ga.setWeightedByCategories(true);
                            // The second grid axis is weighted together with the first only when
                            // it mirrors it.
                            if (ga2 != null && ga2.isMirror()) {
                                ga2.setWeightedByCategories(true);
                            }
                            DiscreteRange dr = (DiscreteRange)a.getDataRange((byte) 1);
                            mpcs[j] = getNumberOfDisplayCategory(dr, a);
                            // Offsets change only when at least one category is displayed, so a
                            // zero count leaves the axis offsets as they were.
                            if (mpcs[j] >= 1) {
                                a.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                a.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
                                // Each end gets half a category slot as a fraction of the axis.
                                // For example, 4 categories give 0.5/4 = 0.125 at both ends. A
                                // single category gets no offset.
                                double offset = mpcs[j] > 1 ? 0.5/mpcs[j]: 0;
                                a.setUserStartOffset(offset);
                                a.setUserEndOffset(offset);
                                //change Offset setting for all other plot with same axis to number
                                for (int i = 0; i < tl.getGridRows(); i++) {
                                    if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                                        OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                                        Simple2DOverlayComposite soc = (Simple2DOverlayComposite)oc.getComposite();
                                        if (soc != null) {
                                            Object [] axes = soc.getAxes();
                                            for (int k = 0; k < axes.length; k++) {
                                                // Entries that are not AbstractAxis are skipped, so
                                                // only real axes reach the VRectAxis cast.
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
                                        Simple2DOverlayComposite soc = (Simple2DOverlayComposite)oc.getComposite();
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
                            Simple2DOverlayComposite soc = (Simple2DOverlayComposite)oc.getComposite();
                            if (soc != null) {
                                Object [] axes = soc.getAxes();
                                for (int k = 0; k < axes.length; k++) {
                                    VRectAxis a = (VRectAxis)axes[k];
                                    if (a.getDimension() == 1) {
                                        // The column's maximum count is pushed to every
                                        // dimension-1 axis in its cells. This is done only in the
                                        // sort-by-plot path.
                                        a.setMPC(mpcs[j]);

                                    }
                                }
                            }
                        }
                    }
                } 
            }
            // Weights are applied only when some column shows at least one category, which also
            // avoids dividing by zero. If every count is 0, the layout keeps its existing column
            // weights. For example, counts 2, 3 and 5 give weights 0.2, 0.3 and 0.5.
            if (totalWeights > 0) {
                for (int j = 0; j < tl.getGridColumns(); j++) {
                    colWeights[j] = mpcs[j] / totalWeights;
                }
                tl.setColumnWeights(colWeights);
            }
            // Bars with orientation 0 are weighted by categories in every cell, even when no
            // column weights were set.
            for (int j = 0; j < tl.getGridColumns(); j++) {
                for (int i = 0; i < tl.getGridRows(); i++) {
                    if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                        OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                        Simple2DOverlayComposite soc = (Simple2DOverlayComposite)oc.getComposite();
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
            // This mirrors the column case for rows. It uses dimension 2, the row grid axes, and
            // bars with orientation 1.
            int [] mpcs = new int [tl.getGridRows()];
            double [] rowWeights = new double [tl.getGridRows()];
            //Size of cell is set by the category count of each row
            for (int i = 0; i < tl.getGridRows(); i++) {
                if (sortByPlot) {
                    mpcs[i] = 0;
                    for (int j = 0; j < tl.getGridColumns(); j++) {
                        if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                            OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                            Simple2DOverlayComposite soc = (Simple2DOverlayComposite)oc.getComposite();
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
                                // The example for columns applies here too: 4 categories give an
                                // offset of 0.125 at each end, and a single category gives 0.
                                double offset = mpcs[i] > 1 ? 0.5/mpcs[i]: 0;
                                a.setUserStartOffset(offset);
                                a.setUserEndOffset(offset);
                                for (int j = 0; j < tl.getGridColumns(); j++) {
                                    if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                                        OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                                        Simple2DOverlayComposite soc = (Simple2DOverlayComposite)oc.getComposite();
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
                                        Simple2DOverlayComposite soc = (Simple2DOverlayComposite)oc.getComposite();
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
                            Simple2DOverlayComposite soc = (Simple2DOverlayComposite)oc.getComposite();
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
            // Row weights follow the same rule as column weights: they are skipped when every row
            // count is 0, and otherwise each is the row count divided by the total.
            if (totalWeights > 0) {
                for (int i = 0; i < tl.getGridRows(); i++) {
                    rowWeights[i] = mpcs[i] / totalWeights;
                }
                tl.setRowWeights(rowWeights);
            }
            for (int j = 0; j < tl.getGridColumns(); j++) {
                for (int i = 0; i < tl.getGridRows(); i++) {
                    if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                        OverlayContainer oc = (OverlayContainer)tl.getCell(i,j).getItem();
                        Simple2DOverlayComposite soc = (Simple2DOverlayComposite)oc.getComposite();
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
     * Deep-copies the options element, appends the copy under the first LayoutPrototype element of
     * the lattice, and then renames it to newAxisOpts with no namespace. The lattice must contain
     * at least one LayoutPrototype, otherwise item(0) is null.
     */
    public static void cloneAxisOptsElement(Element latticeElem, Node optsElem, String newAxisOpts) {
        Element newElem = (Element)optsElem.cloneNode(true);
        NodeList nl = latticeElem.getElementsByTagName("LayoutPrototype");
        nl.item(0).appendChild(newElem);
        latticeElem.getOwnerDocument().renameNode(newElem, null, newAxisOpts);
    }

	/**
	 * Keeps axis-table and block labels only on the lattice edge cells and hides them elsewhere.
	 * The reverse flags swap which edge counts as first or last.
	 */
	static void hideOutsideLabels(JComponent comp, boolean firstRow,  boolean lastRow, boolean firstColumn, boolean lastColumn, boolean reverseRow, boolean reverseRow2, boolean reverseCol, boolean reverseCol2) {
        // Components that are not overlay containers, or that have no composite, are left
        // unchanged.
        if (!(comp instanceof BaseOverlayContainer)) {
                return;
        }
        Simple2DOverlayComposite soc = (Simple2DOverlayComposite)((BaseOverlayContainer)comp).getComposite();
        if (soc == null) {
                return;
        }
        ArrayList overlays = soc.getOverlays();
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i) instanceof AxisTable) {
                AxisTable at = (AxisTable)overlays.get(i);
                // Every axis table gets uniform plot size, including tables that are then skipped
                // for having no label or header.
                at.setUniformPlotSize(true);
                if (!at.isShowLabel() && at.getHeaderLabel() == null)
                    continue;
                if (at.isShowLabel()) {
                    at.setLabelToGridLabel(true);
                    // Axis tables on axes 1 and 2 are placed by column and use the column flags.
                    // All others are placed by row and use the row flags.
                    if (at.getAxis() != 1 && at.getAxis() != 2) {
                        // Axis 3 follows reverseRow, and the other row-placed axes follow
                        // reverseRow2.
                        boolean reverse = (at.getAxis() == 3) ? reverseRow : reverseRow2;
                        // Position 2, or position 1 when reversed, belongs to the first row. A
                        // label position matching neither branch is left unchanged.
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
                        // Axis 1 follows reverseCol, and axis 2 follows reverseCol2. Position 1,
                        // or position 2 when reversed, belongs to the first column.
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
                // Headers ignore the reverse flags. Row-placed tables keep their header only in
                // the first row, and column-placed tables only in the first column.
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
                // Only blocks with uniform plot size or an inner margin have fit strategies 2 and
                // 3 reset to 0. Other strategies are kept.
                if (block.isUniformPlotSize() || block.isInnerMarginOverlay()) {
                    if (block.getValueFitStrategy() == 2 || block.getValueFitStrategy() == 3) {
                        block.setValueFitStrategy(0);
                    }
                }
                if (block.isLabelOn()) {
                    block.setLabelToGridLabel(true);
                    // Block labels at position 2 stay only in the first column, and those at
                    // position 3 only in the last. Labels at other positions are untouched.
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
     * Clears reference-line curve labels that do not sit on the matching lattice edge. Clearing
     * sets the label string to null, so a later call skips that line.
     */
    static void hideCurveLabels(JComponent comp, boolean firstRow,  boolean lastRow, boolean firstColumn, boolean lastColumn) {

        if (!(comp instanceof BaseOverlayContainer)) {
                return;
        }
        Simple2DOverlayComposite soc = (Simple2DOverlayComposite)((BaseOverlayContainer)comp).getComposite();
        if (soc == null) {
                return;
        }
        ArrayList overlays = soc.getOverlays();
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i) instanceof ReferenceLineOverlay) {
                ReferenceLineOverlay ref = (ReferenceLineOverlay)overlays.get(i);
                if (ref.getCurveLabelString() == null) 
                    continue;
                // Horizontal lines are judged by column: position 0 keeps the label only in the
                // first column, and position 1 only in the last column.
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
                    // Vertical lines are judged by row: position 0 keeps the label only in the
                    // last row, and position 1 only in the first row. Other positions are kept.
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
}
