/*
 * Lays out a container like a border layout in which each of the four edges can hold any number of
 * components around one center component. Components are registered by String constraint into
 * per-edge Vectors. Size queries combine each Vector by summing along the stacking direction and
 * taking the largest size across it. layoutContainer keeps a margin of at least 10 pixels on each
 * side. North and south strips get their summed preferred heights, east and west strips their
 * summed preferred widths, and the center gets all remaining space. LegendCell components on the
 * edges are measured against a share of the container set by constraintPercentage.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.text.Message;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Vector;

// Custom Layout Manager

public class ChartLayout implements LayoutManager2 {
    public static final String RB_KEY = "ChartLayout.";

    /**
     * Constraint specifying that a component should be placed in the north part of the layout.
     * 
     * @see #addLayoutComponent
     */
    public static final String NORTH = "North";

    /**
     * Constraint specifying that a component should be placed in the south part of the layout.
     * 
     * @see #addLayoutComponent
     */
    public static final String SOUTH = "South";

    /**
     * Constraint specifying that a component should be placed in the east part of the layout.
     * 
     * @see #addLayoutComponent
     */
    public static final String EAST = "East";

    /**
     * Constraint specifying that a component should be placed in the west part of the layout.
     * 
     * @see #addLayoutComponent
     */
    public static final String WEST = "West";

    /**
     * Constraint specifying that a component should be placed in the center of the layout.
     * 
     * @see #addLayoutComponent
     */
    public static final String CENTER = "Center";

    /**
     * Each edge keeps its components in the order they were added; that order decides placement,
     * with north and west walked from the last added to the first.
     */
    Vector norths = new Vector();
    Vector wests = new Vector();
    Vector easts = new Vector();
    Vector souths = new Vector();
    /**
     * Only one center is held, so adding another component under CENTER replaces the previous one.
     */
    Component center = null;
    /**
     * Stored and reported by the accessors and toString.
     */
    int hgap, vgap;
    /**
     * Share of the container height (north and south) or width (east and west) offered to
     * LegendCell components as their available size. It defaults to 0.4 and the setter clamps it
     * to the range 0 to 1.
     */
    double constraintPercentage = 0.4;

    public ChartLayout() {
        this(0, 0);
    }

    public ChartLayout(int hgap, int vgap) {
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public int getHgap() {
        return hgap;
    }

    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public int getVgap() {
        return vgap;
    }

    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    /**
     * Takes the AWT tree lock, as layout managers do, so registration cannot interleave with a
     * layout pass. A null constraint is passed on and then rejected by the String overload,
     * because no constraint name equals null. Any non-String constraint throws
     * IllegalArgumentException.
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        synchronized (comp.getTreeLock()) {
            if ((constraints == null) || (constraints instanceof String))
                addLayoutComponent((String) constraints, comp);
            else
                throw new IllegalArgumentException(RB.getStringResource("notAStringConstraint.ex.txt"));
        }
    }

    public void addLayoutComponent(String name, Component comp) {
        synchronized (comp.getTreeLock()) {
            // Names are matched with equals, so the match is case-sensitive: "north" is rejected
            // with IllegalArgumentException.
            if (CENTER.equals(name)) {
                center = comp;
            } else if (NORTH.equals(name)) {
                // Vector.add accepts duplicates, so a component added twice to one edge is
                // measured and placed twice.
                norths.add(comp);
            } else if (SOUTH.equals(name)) {
                souths.add(comp);
            } else if (EAST.equals(name)) {
                easts.add(comp);
            } else if (WEST.equals(name)) {
                wests.add(comp);
            } else {
                throw new IllegalArgumentException(
                        RB.getStringResource("unknownConstraint.ex.txt") + name);
            }
        }
    }

    /**
     * A component that is the center is cleared only from the center slot. Otherwise Vector.remove
     * takes out just its first occurrence in each edge, and a component not found anywhere is
     * ignored.
     */
    public void removeLayoutComponent(Component comp) {
        synchronized (comp.getTreeLock()) {
            if (center == comp) {
                center = null;
            } else {
                norths.remove(comp);
                souths.remove(comp);
                easts.remove(comp);
                wests.remove(comp);
            }
        }
    }

    private Dimension _maxPreferredSize(Vector v) {
        return _maxSize(true, v, null);
    }

    private Dimension _maxMinimumSize(Vector v) {
        return _maxSize(false, v, null);
    }

    /**
     * Returns the largest width and the largest height found among the visible, non-null
     * components, which need not come from the same component. A null or empty Vector, or one
     * whose components are all hidden, gives 0 x 0. Both callers pass a null containerSize, so the
     * LegendCell branch is not taken from them.
     */
    private Dimension _maxSize(boolean isPreferredSize, Vector v, Dimension containerSize) {
        int w = 0;
        int h = 0;

        if (v != null) {
            for (int i = 0, n = v.size(); i < n; i++) {
                Component c = (Component) v.elementAt(i);
                if ((c != null) && (c.isVisible())) {
                    Dimension d =
                            null;
                    if (containerSize != null && c instanceof LegendCell)
                        d = isPreferredSize ? ((LegendCell) c).getPreferredSize(containerSize)
                                : ((LegendCell) c).getPreferredSize(containerSize);
                    else
                        d = isPreferredSize ? c.getPreferredSize() : c.getMinimumSize();
                    w = Math.max(d.width, w);
                    h = Math.max(d.height, h);
                }
            }
        }
        return new Dimension(w, h);
    }

    /**
     * Used by the layout pass so that LegendCell components are measured against the share of the
     * container given in containerSize.
     */
    private Dimension _sumPreferredSize(Vector v, Dimension containerSize) {
        return _sumSize(true, v, containerSize);
    }

    private Dimension _sumPreferredSize(Vector v) {
        return _sumSize(true, v, null);
    }

    private Dimension _sumMinimumSize(Vector v, Dimension containerSize) {
        return _sumSize(false, v, containerSize);
    }

    private Dimension _sumMinimumSize(Vector v) {
        return _sumSize(false, v, null);
    }

    /**
     * Adds up both the widths and the heights of the visible, non-null components. Callers read
     * the height for north and south and the width for east and west. A null or empty Vector gives
     * 0 x 0.
     */
    private Dimension _sumSize(boolean isPreferredSize, Vector v, Dimension containerSize) {
        int w = 0;
        int h = 0;

        if (v != null) {
            for (int i = 0, n = v.size(); i < n; i++) {
                Component c = (Component) v.elementAt(i);
                if ((c != null) && (c.isVisible())) {
                    Dimension d = null;
                    if (containerSize != null && c instanceof LegendCell)
                        d = isPreferredSize ? ((LegendCell) c).getPreferredSize(containerSize)
                                : ((LegendCell) c).getPreferredSize(containerSize);
                    else
                        d = isPreferredSize ? c.getPreferredSize() : c.getMinimumSize();
                    w += d.width;
                    h += d.height;
                }
            }
        }
        return new Dimension(w, h);
    }

    /**
     * Width is the west and east sums plus the widest of north, south and center; height is the
     * north and south sums plus the tallest of east, west and center. Example: west minimum widths
     * 30 and 20, east 40, widest north 100 and center 80 give 30 + 20 + 40 + 100 = 190, plus the
     * left and right insets.
     */
    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Dimension dim = new Dimension(0, 0);
            Dimension ns = _sumMinimumSize(norths);
            Dimension ss = _sumMinimumSize(souths);
            Dimension es = _sumMinimumSize(easts);
            Dimension ws = _sumMinimumSize(wests);
            Dimension nm = _maxMinimumSize(norths);
            Dimension sm = _maxMinimumSize(souths);
            Dimension em = _maxMinimumSize(easts);
            Dimension wm = _maxMinimumSize(wests);
            Dimension cm =
                    (center != null) && (center.isVisible()) ? center.getMinimumSize()
                                                                     : new Dimension(0, 0);

            dim.width = ws.width + es.width + Math.max(Math.max(nm.width, sm.width), cm.width);
            dim.height = ns.height + ss.height + Math.max(Math.max(em.height, wm.height), cm.height);

            Insets i = parent.getInsets();
            dim.width += i.left + i.right;
            dim.height += i.top + i.bottom;
            return dim;
        }
    }

    /**
     * Same arithmetic as minimumLayoutSize but with preferred sizes. Here LegendCell components
     * are asked without a container size.
     */
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Dimension dim = new Dimension(0, 0);
            Dimension ns = _sumPreferredSize(norths);
            Dimension ss = _sumPreferredSize(souths);
            Dimension es = _sumPreferredSize(easts);
            Dimension ws = _sumPreferredSize(wests);
            Dimension nm = _maxPreferredSize(norths);
            Dimension sm = _maxPreferredSize(souths);
            Dimension em = _maxPreferredSize(easts);
            Dimension wm = _maxPreferredSize(wests);
            Dimension cm =
                    (center != null) && (center.isVisible()) ? center.getPreferredSize()
                                                                     : new Dimension(0, 0);

            dim.width = ws.width + es.width + Math.max(Math.max(nm.width, sm.width), cm.width);
            dim.height = ns.height + ss.height + Math.max(Math.max(em.height, wm.height), cm.height);

            Insets i = parent.getInsets();
            dim.width += i.left + i.right;
            dim.height += i.top + i.bottom;
            return dim;
        }
    }

    /**
     * No upper bound is set on the container size.
     */
    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    /**
     * No sizes are cached between calls, so there is nothing to reset.
     */
    public void invalidateLayout(Container target) {
    }

    // Stacks components top to bottom, last added first, centered horizontally
    private void _setNorthBounds(Vector v, Dimension cSize, int x, int y, int width, int height) {
        // Each component gets its preferred size and is centered in the strip width: with width
        // 200 and a preferred width of 120 it starts at x + 40. A component taller than the height
        // still left is collapsed to 0 x 0 at the origin, yet later, shorter components can still
        // be placed. Since the layout passes the summed preferred heights as height, all visible
        // components normally fit.
        if (v != null) {
            for (int i = v.size() - 1; i >= 0; i--) {
                Component cmpt = (Component) v.elementAt(i);
                if (cmpt != null && cmpt.isVisible()) {
                    Dimension cmptD =
                            null;
                    if (cSize != null && cmpt instanceof LegendCell)
                        cmptD = ((LegendCell) cmpt).getPreferredSize(cSize);
                    else
                        cmptD = cmpt.getPreferredSize();
                    if (height >= cmptD.height) {
                        cmpt.setSize(width, cmptD.height); // just to give it
                                                           // some size

                        cmpt.setBounds(x + (width - cmptD.width) / 2, y, cmptD.width, cmptD.height);
                        height -= cmptD.height;
                        y += cmptD.height;
                    } else {
                        cmpt.setSize(0, 0); // just to give it some size
                        cmpt.setBounds(0, 0, 0, 0);
                    }
                }
            }
        }
    }

    // Stacks components top to bottom, centered horizontally
    private void _setSouthBounds(Vector v, Dimension cSize, int x, int y, int width, int height) {
        // Unlike north, components go from first added to last, so the first added sits at the top
        // of the strip. Fitting and collapsing follow the same height test.
        if (v != null) {
            for (int i = 0, n = v.size(); i < n; i++) {
                Component cmpt = (Component) v.elementAt(i);
                if (cmpt != null && cmpt.isVisible()) {
                    Dimension cmptD =
                            null;
                    if (cSize != null && cmpt instanceof LegendCell)
                        cmptD = ((LegendCell) cmpt).getPreferredSize(cSize);
                    else
                        cmptD = cmpt.getPreferredSize();
                    if (height >= cmptD.height) {
                        cmpt.setSize(cmptD.width, cmptD.height); // just to give
                                                                 // it some size

                        cmpt.setBounds(x + (width - cmptD.width) / 2, y, cmptD.width, cmptD.height);
                        height -= cmptD.height;
                        y += cmptD.height;
                    } else {
                        cmpt.setSize(0, 0); // just to give it some size
                        cmpt.setBounds(0, 0, 0, 0);
                    }
                }
            }
        }
    }

    // Places components left to right, centered vertically
    private void _setEastBounds(Vector v, Dimension cSize, int x, int y, int width, int height) {
        // Uses the same fit test as north but on width: a component wider than the remaining width
        // is collapsed to 0 x 0, and each placed one moves x right by its preferred width. It is
        // centered in the strip height, so with height 210 and a preferred height of 50 it starts
        // at y + 80.
        if (v != null) {
            for (int i = 0, n = v.size(); i < n; i++) {
                Component cmpt = (Component) v.elementAt(i);
                if (cmpt != null && cmpt.isVisible()) {
                    Dimension cmptD =
                            null;
                    if (cSize != null && cmpt instanceof LegendCell)
                        cmptD = ((LegendCell) cmpt).getPreferredSize(cSize);
                    else
                        cmptD = cmpt.getPreferredSize();
                    if (width >= cmptD.width) {
                        cmpt.setSize(cmptD.width, height); // just to give it
                                                           // some size

                        cmpt.setBounds(x, y + (height - cmptD.height) / 2, cmptD.width, cmptD.height);
                        width -= cmptD.width;
                        x += cmptD.width;
                    } else {
                        cmpt.setSize(0, 0); // just to give it some size
                        cmpt.setBounds(0, 0, 0, 0);
                    }
                }
            }
        }
    }

    // Places components left to right, last added first, centered vertically
    private void _setWestBounds(Vector v, Dimension cSize, int x, int y, int width, int height) {
        // Walks from the last added component to the first, so the last added sits at the left
        // edge of the west strip. Fitting follows the same width test as east.
        if (v != null) {
            for (int i = v.size() - 1; i >= 0; i--) {
                Component cmpt = (Component) v.elementAt(i);
                if (cmpt != null && cmpt.isVisible()) {
                    Dimension cmptD =
                            null;
                    if (cSize != null && cmpt instanceof LegendCell)
                        cmptD = ((LegendCell) cmpt).getPreferredSize(cSize);
                    else
                        cmptD = cmpt.getPreferredSize();
                    if (width >= cmptD.width) {
                        cmpt.setSize(cmptD.width, height); // just to give it
                                                           // some size

                        cmpt.setBounds(x, y + (height - cmptD.height) / 2, cmptD.width, cmptD.height);
                        width -= cmptD.width;
                        x += cmptD.width;
                    } else {
                        cmpt.setSize(0, 0); // just to give it some size
                        cmpt.setBounds(0, 0, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Holds the tree lock for the whole pass so that the component list and bounds are not changed
     * during layout.
     */
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            _layoutContainer(parent);
        }
    }

    public void setConstraintPercentage(double d) {
        // Example: 1.5 becomes 1 and -0.2 becomes 0.
        constraintPercentage = Math.min(Math.max(0, d), 1);
    }

    public double getConstraintPercentage() {
        return constraintPercentage;
    }

    /**
     * Insets smaller than 10 are raised to 10. For example, a 400 x 300 parent with zero insets
     * gives top 10, bottom 290, left 10 and right 390. The center's preferred size is read but
     * does not affect the bounds it is given.
     */
    private Dimension _layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        Dimension parentSize = parent.getSize();
        int top = Math.max(insets.top, 10);
        int bottom = parentSize.height - Math.max(insets.bottom, 10);
        int left = Math.max(insets.left, 10);
        int right = parentSize.width - Math.max(insets.right, 10);

        // Uses the full parent size, not the area inside the margins: 400 x 300 at 0.4 gives 400 x
        // 120 for north and south and 160 x 300 for east and west.
        Dimension containerSizeNS =
                new Dimension(parentSize.width, (int) ((double) parentSize.height
                        * constraintPercentage));
        Dimension containerSizeEW =
                new Dimension((int) ((double) parentSize.width * constraintPercentage),
                              parentSize.height);

        Dimension ns = _sumPreferredSize(norths, containerSizeNS);
        Dimension ss = _sumPreferredSize(souths, containerSizeNS);
        Dimension es = _sumPreferredSize(easts, containerSizeEW);
        Dimension ws = _sumPreferredSize(wests, containerSizeEW);
        Dimension cs =
                (center != null && center.isVisible()) ? center.getPreferredSize()
                                                               : new Dimension(0, 0);

        // The center gets whatever the side strips leave. With west and east sums of 50 and 60, mw
        // = 380 - 110 = 270; with north and south sums of 40 and 30, mh = 280 - 70 = 210. When the
        // strips need more than is available, the result is clamped to 0, so the center collapses
        // instead of taking a negative size.
        int mw = Math.max(0, ((right - left) - (ws.width + es.width)));
        int mh = Math.max(0, ((bottom - top) - (ns.height + ss.height)));
        int tw, th;
        tw = mw;
        th = mh;

        int hshift =
                Math.max(0, ((right - left) - (tw + (ws.width + es.width))) / 2);
        int vshift =
                top + Math.max(0, ((bottom - top) - (th + (ns.height + ss.height))) / 2);

        int x = left + hshift;
        int y = vshift;

        // North and south span the center width tw and get their summed heights; east and west
        // span the center height th and get their summed widths.
        Dimension t_ns = new Dimension(tw, ns.height);
        Dimension t_ss = new Dimension(tw, ss.height);
        Dimension t_es = new Dimension(es.width, th);
        Dimension t_ws = new Dimension(ws.width, th);
        Dimension t_cs = new Dimension(tw, th);

        // Continuing the example: north starts at y = 10, west and east at y = 50 with height 210,
        // and south at y = 50 + 210 = 260, ending at 290, the bottom margin. North and south begin
        // after the west strip, and east begins after the center.
        _setNorthBounds(norths, containerSizeNS, x + t_ws.width, y, t_ns.width, t_ns.height);
        _setSouthBounds(souths, containerSizeNS, x + t_ws.width, y + t_ns.height + t_cs.height,
                        t_ss.width, t_ss.height);
        _setWestBounds(wests, containerSizeEW, x, y + t_ns.height, t_ws.width, t_ws.height);
        _setEastBounds(easts, containerSizeEW, x + t_ws.width + t_cs.width, y + t_ns.height,
                       t_es.width, t_es.height);

        // The center is given the full tw x th whether or not it is visible, and its preferred
        // size is not consulted.
        if (center != null) {
            center.setSize(t_cs.width, t_cs.height);
            center.setBounds(x + t_ws.width, y + t_ns.height, t_cs.width, t_cs.height);
        }

        return t_cs;
    }

    /**
     * Fills a message pattern looked up by resource key with the class name and the two gap
     * values.
     */
    public String toString() {
        return Message.format(RB.getStringResource("layoutToString.txt"),
                              getClass().getName(), new Integer(hgap), new Integer(vgap));
    }
}
