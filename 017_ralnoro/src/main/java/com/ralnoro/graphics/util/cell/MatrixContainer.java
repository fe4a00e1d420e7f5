/*
 * Places matrix cells, tablet strips and grouped value labels using its own layout manager. The
 * column and row value trees are set first; their leaf lists fix the number of grid columns and
 * rows. Cells are then registered under identity keys built from those leaf objects, and the
 * layout looks each one up with the same keys, so a cell whose ordinal is not one of the leaf
 * objects is never placed. Paint options trigger only a repaint, layout options a revalidate, and
 * removeAll clears every map and label list along with the children.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.ScrollModelInterface;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Lays out the cells of a {@link Matrix}: one matrix cell per column and row leaf of the matrix
 * value trees, in a grid; tablet cells (axes) in a strip beside the grid, one per row on the west
 * or east side and one per column on the north or south side; and, when the matrix is grouped, the
 * column values above the grid and the row values left of it.
 */
public class MatrixContainer extends JPanel
{
    /** Names the matrix cell at one column leaf and one row leaf (either may be null). */
    public static class MatrixCellIdentifier
    {
        /**
         * Must be the very leaf object from the column tree, or null when ungrouped, since lookup
         * compares by identity; the same holds for rowOrdinal with the row tree.
         */
        public Object columnOrdinal;
        public Object rowOrdinal;
    }

    /** Names a tablet cell by the column or row leaf it belongs to (null when ungrouped). */
    public static class TabletCellIdentifier
    {
        /**
         * A leaf object of the row tree for a west or east cell, or of the column tree for a north
         * or south cell.
         */
        public Object ordinal;
    }

    /**
     * Pixels between a value label and the strip or grid beside it; the gap is counted in the
     * label's share of space.
     */
    private static final int LABEL_GAP = 2;

    private ValueTree columnTree;
    private ValueTree rowTree;
    private GraphMatrixAxisModel columnModel;
    private GraphMatrixAxisModel rowModel;
    /**
     * A single null leaf stands for an ungrouped axis, so the grid has at least one column and one
     * row, and its cells are found under a null ordinal.
     */
    private Object[] columnLeaves = { null };
    private Object[] rowLeaves = { null };

    /**
     * Keys are identity pairs made by key() and values are the child components; the four tablet
     * maps use null as the second half of the key.
     */
    private final Map matrixCells = new HashMap();
    private final Map westCells = new HashMap();
    private final Map eastCells = new HashMap();
    private final Map northCells = new HashMap();
    private final Map southCells = new HashMap();
    /**
     * Labels kept in leaf order, so the label at index i goes with leaf i during layout; both
     * lists stay empty for an ungrouped axis.
     */
    private final List columnLabels = new ArrayList();
    private final List rowLabels = new ArrayList();

    /**
     * When false, the layout keeps preferred sizes even if the container is smaller than they
     * need.
     */
    private boolean fitToScreen = true;
    private boolean antialiasedTextEnabled;
    private boolean matrixCellOutlineVisible;
    private LineStyle matrixCellOutlineLineStyle;
    /**
     * When set, adds four times LABEL_GAP to the east strip width, both in the preferred size and
     * in layout.
     */
    private boolean eastBuffer;
    /**
     * Set by drawCellMatrixOutline and cleared by removeAll; painting outlines also needs
     * matrixCellOutlineVisible.
     */
    private boolean outlineDrawn;

    public MatrixContainer()
    {
        super();
        setOpaque(false);
        // Children are positioned only by MatrixLayout, which reads the maps and label lists
        // rather than the child list.
        setLayout(new MatrixLayout());
    }

    public void setFitToScreen(boolean fitToScreen)
    {
        this.fitToScreen = fitToScreen;
        // Revalidates rather than repaints, since the setting changes the area the layout works
        // with.
        revalidate();
    }

    public boolean isFitToScreen()
    {
        return fitToScreen;
    }

    public void setAntialiasedTextEnabled(boolean enabled)
    {
        this.antialiasedTextEnabled = enabled;
        repaint();
    }

    public void setMatrixCellOutlineVisible(boolean visible)
    {
        this.matrixCellOutlineVisible = visible;
        repaint();
    }

    public boolean isMatrixCellOutlineVisible()
    {
        return matrixCellOutlineVisible;
    }

    public void setMatrixCellOutlineLineStyle(LineStyle lineStyle)
    {
        this.matrixCellOutlineLineStyle = lineStyle;
        repaint();
    }

    /** The grid has no scroll state of its own: it always fits its area. */
    public ScrollModelInterface getScrollModel()
    {
        return null;
    }

    /**
     * Sets the tree whose leaves are the columns of the grid; a grouped tree also gets a row of
     * column value labels above the grid.
     */
    public void setColumnValueTree(ValueTree tree, GraphMatrixAxisModel model)
    {
        columnTree = tree;
        columnModel = model;
        // Leaves are computed before cells are registered, because cells are later found by these
        // exact leaf objects.
        columnLeaves = leaves(tree);
        columnLabels.clear();
        // Labels are made only when the tree has groups and the axis model is absent or visible;
        // there is one label per leaf, each added as a child.
        if (isGrouped(tree) && (model == null || model.isVisible()))
            for (int i = 0; i < columnLeaves.length; i++)
                columnLabels.add(addLabel(columnLeaves[i], model, SwingConstants.CENTER));
        revalidate();
    }

    /**
     * Sets the tree whose leaves are the rows of the grid; a grouped tree also gets a column of row
     * value labels left of the grid.
     */
    public void setRowValueTree(ValueTree tree, GraphMatrixAxisModel model)
    {
        rowTree = tree;
        rowModel = model;
        rowLeaves = leaves(tree);
        rowLabels.clear();
        if (isGrouped(tree) && (model == null || model.isVisible()))
            for (int i = 0; i < rowLeaves.length; i++)
                rowLabels.add(addLabel(rowLeaves[i], model, SwingConstants.RIGHT));
        revalidate();
    }

    public void setMatrixCell(JComponent component, MatrixCellIdentifier id)
    {
        // A later cell with the same two ordinals takes this one's place in the map.
        matrixCells.put(key(id.columnOrdinal, id.rowOrdinal), component);
        add(component);
    }

    public void setRowTabletCell(JComponent component, TabletCellIdentifier id, boolean west)
    {
        (west ? westCells : eastCells).put(key(id.ordinal, null), component);
        add(component);
    }

    public void setColumnTabletCell(JComponent component, TabletCellIdentifier id, boolean south)
    {
        (south ? southCells : northCells).put(key(id.ordinal, null), component);
        add(component);
    }

    /**
     * Keeps a small margin on the east side, so the last column's labels (which may reach past
     * the cell) stay inside the container.
     */
    public void ensureEastBufferHack()
    {
        // Only sets the flag; the extra margin is LABEL_GAP * 4 pixels, taken into account at the
        // next layout.
        eastBuffer = true;
        revalidate();
    }

    /** Outlines every matrix cell with the outline line style on the next paint. */
    public void drawCellMatrixOutline()
    {
        // Only arms the outline; it appears only while matrixCellOutlineVisible is also true.
        outlineDrawn = true;
        repaint();
    }

    public void removeAll()
    {
        super.removeAll();
        matrixCells.clear();
        westCells.clear();
        eastCells.clear();
        northCells.clear();
        southCells.clear();
        columnLabels.clear();
        rowLabels.clear();
        // Trees and leaf lists are kept, so the grid keeps its size, but a new set of cells must
        // call drawCellMatrixOutline again to get outlines.
        outlineDrawn = false;
    }

    protected void paintChildren(Graphics g)
    {
        // The hint is set on the graphics before the children paint, so their text is drawn with
        // antialiasing.
        if (antialiasedTextEnabled && g instanceof Graphics2D)
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                              RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        super.paintChildren(g);
        // The outline is drawn after the children, so it lies on top of the cell contents.
        if (outlineDrawn && matrixCellOutlineVisible)
        {
            // Works on a copy, so the stroke and colour set below do not change g for later
            // painting.
            Graphics2D g2 = (Graphics2D) g.create();
            Color color = matrixCellOutlineLineStyle != null ? matrixCellOutlineLineStyle.getColor() : Color.gray;
            // Thickness is read in pixels; with no style, gray and one pixel are used, and the
            // stroke is never thinner than one pixel.
            float width = matrixCellOutlineLineStyle != null
                          ? (float) matrixCellOutlineLineStyle.getThickness().getMagnitude("px") : 1f;
            g2.setColor(color == null ? Color.gray : color);
            g2.setStroke(new BasicStroke(Math.max(1f, width)));
            for (Object c : matrixCells.values())
            {
                Rectangle r = ((Component) c).getBounds();
                // Subtracting one from width and height keeps the right and bottom edges inside
                // the cell's bounds.
                g2.drawRect(r.x, r.y, r.width - 1, r.height - 1);
            }
            g2.dispose();
        }
    }

    private JLabel addLabel(Object leaf, GraphMatrixAxisModel model, int alignment)
    {
        // Group nodes show their formatted value; any other leaf shows its string form, and null
        // shows "null".
        String text = leaf instanceof DataTreeGroupNode ? ((DataTreeGroupNode) leaf).getFormattedValue()
                      : String.valueOf(leaf);
        JLabel label = new JLabel(text, alignment);
        if (model != null && model.getValueTextStyle() != null)
        {
            if (model.getValueTextStyle().getFont() != null)
                label.setFont(model.getValueTextStyle().getFont());
            if (model.getValueTextStyle().getColor() != null)
                label.setForeground(model.getValueTextStyle().getColor());
        }
        add(label);
        return label;
    }

    private static boolean isGrouped(ValueTree tree)
    {
        // Grouped means the root has at least one child; a missing tree or a childless root leaves
        // the axis ungrouped.
        return tree != null && tree.getRoot() != null && tree.getRoot().getChildCount() > 0;
    }

    private static Object[] leaves(ValueTree tree)
    {
        DefaultMutableTreeNode[] nodes = tree == null ? null : tree.getLeafNodes();
        // A missing or empty leaf array becomes the single null leaf.
        return nodes == null || nodes.length == 0 ? new Object[] { null } : nodes;
    }

    private static Object key(Object a, Object b)
    {
        // A two-element list whose equals and hashCode use object identity, so two leaves with
        // equal values but different objects get different cells. Every map key and every lookup
        // key is built here, so this equals is the one the maps use.
        return new ArrayList(java.util.Arrays.asList(new Object[] { a, b }))
        {
            public boolean equals(Object o)
            {
                if (!(o instanceof List) || ((List) o).size() != 2)
                    return false;
                return get(0) == ((List) o).get(0) && get(1) == ((List) o).get(1);
            }

            public int hashCode()
            {
                // identityHashCode of null is 0, so key(null, null) hashes to 0.
                return System.identityHashCode(get(0)) * 31 + System.identityHashCode(get(1));
            }
        };
    }

    /**
     * Returns the widest preferred width among cells and labels, with labels counting LABEL_GAP
     * extra, and 0 when both are empty.
     */
    private static int maxWidth(Map cells, List labels)
    {
        int w = 0;
        for (Object c : cells.values())
            w = Math.max(w, ((Component) c).getPreferredSize().width);
        for (Object c : labels)
            w = Math.max(w, ((Component) c).getPreferredSize().width + LABEL_GAP);
        return w;
    }

    /**
     * Height counterpart of maxWidth, with labels again counting LABEL_GAP extra.
     */
    private static int maxHeight(Map cells, List labels)
    {
        int h = 0;
        for (Object c : cells.values())
            h = Math.max(h, ((Component) c).getPreferredSize().height);
        for (Object c : labels)
            h = Math.max(h, ((Component) c).getPreferredSize().height + LABEL_GAP);
        return h;
    }

    /** Grid layout of the matrix cells with the tablet strips and value labels around it. */
    private final class MatrixLayout implements LayoutManager
    {
        public void addLayoutComponent(String name, Component comp)
        {
        }

        public void removeLayoutComponent(Component comp)
        {
        }

        /**
         * Width is the widest matrix cell times the column count, plus the wider of the west strip
         * and the row labels, the east strip, the insets and the east buffer. Height is the
         * tallest cell times the row count, plus the taller of the north strip and the column
         * labels, the south strip and the insets.
         */
        public Dimension preferredLayoutSize(Container parent)
        {
            int cellW = 0, cellH = 0;
            for (Object c : matrixCells.values())
            {
                Dimension d = ((Component) c).getPreferredSize();
                cellW = Math.max(cellW, d.width);
                cellH = Math.max(cellH, d.height);
            }
            Insets in = getInsets();
            int w = cellW * columnLeaves.length + maxWidth(westCells, rowLabels) + maxWidth(eastCells, new ArrayList())
                    + in.left + in.right + (eastBuffer ? LABEL_GAP * 4 : 0);
            int h = cellH * rowLeaves.length + maxHeight(northCells, columnLabels) + maxHeight(southCells, new ArrayList())
                    + in.top + in.bottom;
            return new Dimension(w, h);
        }

        public Dimension minimumLayoutSize(Container parent)
        {
            // A zero minimum lets a parent shrink the container freely; fitToScreen then decides
            // whether the cells shrink with it.
            return new Dimension(0, 0);
        }

        public void layoutContainer(Container parent)
        {
            Insets in = getInsets();
            // The area inside the insets, which may be smaller than the preferred size.
            Rectangle area = new Rectangle(in.left, in.top, getWidth() - in.left - in.right,
                                           getHeight() - in.top - in.bottom);
            if (!fitToScreen)
            {
                // keep at least the preferred size of each cell; the container's parent clips
                Dimension pref = preferredLayoutSize(parent);
                // Only grows the area, never shrinks it.
                area.width = Math.max(area.width, pref.width - in.left - in.right);
                area.height = Math.max(area.height, pref.height - in.top - in.bottom);
            }
            // Label column width and label row height include LABEL_GAP, which is taken off again
            // when the label bounds are set.
            int labelW = 0;
            for (Object c : rowLabels)
                labelW = Math.max(labelW, ((Component) c).getPreferredSize().width + LABEL_GAP);
            int labelH = 0;
            for (Object c : columnLabels)
                labelH = Math.max(labelH, ((Component) c).getPreferredSize().height + LABEL_GAP);
            int westW = maxWidth(westCells, new ArrayList());
            int eastW = maxWidth(eastCells, new ArrayList()) + (eastBuffer ? LABEL_GAP * 4 : 0);
            int northH = maxHeight(northCells, new ArrayList());
            int southH = maxHeight(southCells, new ArrayList());

            // The grid starts right of the row labels and west strip, and below the column labels
            // and north strip.
            int gridX = area.x + labelW + westW;
            int gridY = area.y + labelH + northH;
            // Clamped at zero, so a container that is too small gives empty cells rather than
            // negative sizes.
            int gridW = Math.max(0, area.width - labelW - westW - eastW);
            int gridH = Math.max(0, area.height - labelH - northH - southH);
            int nc = columnLeaves.length, nr = rowLeaves.length;

            for (int c = 0; c < nc; c++)
            {
                // Edges come from integer division, so cells tile without gaps: gridW 100 with 3
                // columns gives edges 0, 33, 66, 100 and widths 33, 33, 34.
                int x0 = gridX + gridW * c / nc, x1 = gridX + gridW * (c + 1) / nc;
                // Labels exist only for a grouped axis; for an ungrouped axis the list is empty
                // and this index check skips them.
                if (c < columnLabels.size())
                    ((Component) columnLabels.get(c)).setBounds(x0, area.y, x1 - x0, labelH - LABEL_GAP);
                // The north strip sits right above the grid and the south strip right below, each
                // as wide as its column; missing strips are skipped by place.
                place(northCells.get(key(columnLeaves[c], null)), x0, gridY - northH, x1 - x0, northH);
                place(southCells.get(key(columnLeaves[c], null)), x0, gridY + gridH, x1 - x0, southH);
                for (int r = 0; r < nr; r++)
                {
                    // Row edges use the same division as the columns, so each column's cells line
                    // up with the row labels and tablets placed below.
                    int y0 = gridY + gridH * r / nr, y1 = gridY + gridH * (r + 1) / nr;
                    place(matrixCells.get(key(columnLeaves[c], rowLeaves[r])), x0, y0, x1 - x0, y1 - y0);
                }
            }
            for (int r = 0; r < nr; r++)
            {
                int y0 = gridY + gridH * r / nr, y1 = gridY + gridH * (r + 1) / nr;
                // Row labels sit at the left edge of the area, LABEL_GAP narrower than their
                // column, each as tall as its row.
                if (r < rowLabels.size())
                    ((Component) rowLabels.get(r)).setBounds(area.x, y0, labelW - LABEL_GAP, y1 - y0);
                // West cells sit directly left of the grid and east cells directly right, each as
                // tall as its row.
                place(westCells.get(key(rowLeaves[r], null)), gridX - westW, y0, westW, y1 - y0);
                place(eastCells.get(key(rowLeaves[r], null)), gridX + gridW, y0, eastW, y1 - y0);
            }
        }

        private void place(Object comp, int x, int y, int w, int h)
        {
            // Leaves with no registered component are skipped, and negative sizes are clamped to
            // zero.
            if (comp != null)
                ((Component) comp).setBounds(x, y, Math.max(0, w), Math.max(0, h));
        }
    }
}
