/*
 * Lays out an ordered array of components as a chain of nested JSplitPanes inside a BorderLayout
 * panel, either side by side or stacked according to the direction value. setComponents,
 * setSpacing and setDirection each rebuild the pane chain from the shared children and sizes
 * arrays, and only the outermost pane, which is the last one built, is added to the panel. Divider
 * positions come from the size fractions multiplied by the panel's current width or height. They
 * are applied once after a new component list is set and again on every resize event. The node
 * also passes data-source queries, style and colour-scheme settings, disposal and printing on to
 * its children, recursing into nested nodes.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.interfaces.StyleInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * A LayoutNode manages a contained set of components in nested split panes.
 *
 */
public class LayoutNode extends JPanel implements ComponentListener, SourceInterface {
    private static final long serialVersionUID = 5142783284892041997L;

    // 0 = Horizontal, 1 = Vertical
    private int                splitDir = 1;
    /**
     * Leaf components in display order; children[0] ends up deepest in the chain, so it is
     * leftmost or topmost.
     */
    private JComponent[]    children;
    /**
     * Fraction of the panel's span for each child, the same length as children once setSpacing has
     * run; values are not rescaled, so their total may be below 1.
     */
    private double[]        sizes;
    /**
     * Always one pane fewer than children: containers[i] joins containers[i-1] (or children[0]
     * when i is 0) with children[i+1], so the last entry is the root of the chain.
     */
    private JSplitPane[]    containers;
    /**
     * Divider width in pixels, applied to every pane built by setupSplits.
     */
    private int                dividerSize = 3;

    /**
     * Set by setComponents so that doResize places the dividers once; doResize clears it after
     * doing so.
     */
    boolean first = true;
    /**
     * Style and scheme are handed to ComponentInterface children by applyStyles.
     */
    StyleInterface        style = null;
    ColorSchemeInterface    scheme = null;

    public LayoutNode(int direction, double[] percentages, JComponent[] components) {
        // this() registers the resize listener before any configuration happens.
        this();
        setDirection(direction);
        setSpacing(percentages);
        setComponents(components);
    }

    public LayoutNode() {
        // The node listens to its own resize events so that componentResized can reposition the
        // dividers.
        addComponentListener(this);
    }

    /**
     * Sets the split direction.
     *
     * @param direction 0 for horizontal, 1 for vertical.
     * @return true if the direction was valid, otherwise false
     */
    public boolean setDirection(int direction) {
        // Any value other than 0 or 1 is rejected and leaves the current direction and panes
        // unchanged.
        if (direction != 1 && direction != 0) {
            return false;
        }
        splitDir = direction;
        // The panes are rebuilt with the new orientation but are not added to the panel here; that
        // happens in setComponents or addNotify.
        setupSplits();
        return true;
    }

    /**
     * Set the components to display.
     *
     * @param components The components to display.
     * @return true if the component list was supported.
     */
    public boolean setComponents(JComponent[] components) {
        // A null array is rejected without touching the current layout.
        if (components == null) {
            return false;
        } else if (sizes != null && sizes.length != components.length) {
            // A change in count makes the old pane chain unusable, so it is dropped before
            // setupSplits rebuilds it below.
            containers = null;
        }

        children = components;
        // With no sizes, or sizes of the wrong length, every child gets an equal share; for
        // example, 4 children get 0.25 each.
        if (sizes == null || sizes.length != children.length) {
            setSpacing(null);
        }

        // Styles are applied to the new children before they are placed in panes.
        applyStyles();

        // Clears the previous content and installs BorderLayout, so the single component added
        // below fills the panel.
        removeAll();
        setLayout(new BorderLayout());
        setupSplits();

        // Arms doResize, which places the dividers from sizes using the current width or height.
        first = true;
        doResize();

        // With two or more children the root pane is added. With exactly one child, that child is
        // added directly and no split pane is used.
        if (children.length > 1) {
            add(containers[containers.length - 1]);
        } else {
            add(children[0]);
        }

        return true;
    }

    /**
     * A null style or scheme is skipped, so setStyle or setColorScheme is never called with null.
     */
    private void applyStyles() {
        if (children == null) {
            return;
        }

        for (int i=0; i<children.length; i++) {
            if (children[i] instanceof ComponentInterface) {
                if (style != null) {
                    ((ComponentInterface)children[i]).setStyle(style);
                }
                if (scheme != null) {
                    ((ComponentInterface)children[i]).setColorScheme(scheme);
                }
            }
        }
    }

    /**
     * Set the spacing for the components contained in this node
     * as a double array containing the percentage of space that
     * each component is to take.
     *
     * @param percentages an array of doubles that contain the percentage
     * that the component should take.
     * @return true if the percentages are supported.
     */
    public boolean setSpacing(double[] percentages) {
        // Sizes depend on the child count, so nothing is set until components exist.
        if (children == null) {
            return false;
        }

        // Null input, or fractions totalling more than 1, fall back to equal shares; for example,
        // 3 children get 0.333 each.
        if (percentages == null || sum(percentages)>1) {
            sizes = new double[children.length];
            double d = 1 / (double)children.length;
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = d;
            }
        } else {
            sizes = new double[children.length];

            // Copies as many given fractions as there are children; any extra entries are ignored.
            for (int i = 0; i < percentages.length && i<sizes.length; i++) {
                sizes[i] = percentages[i];
            }

            // Children without a given fraction split what is left of 1 equally. For example, 4
            // children with {0.4, 0.2} leave 0.4, so the last two get 0.2 each.
            if (percentages.length < sizes.length) {
                double d = sum(percentages);
                d = 1.0-d;

                int num = sizes.length - percentages.length;
                double val = d/(double)num;
                for (int i=percentages.length; i<sizes.length; i++) {
                    sizes[i] = val;
                }
            }
        }

        setupSplits();

        return true;
    }

    private double sum(double[] d) {
        double rc = 0;
        for (int i=0; i<d.length; i++) {
            rc += d[i];
        }

        return rc;
    }

    /**
     * Rebuilds the leaf list by walking the pane chain and skipping any side that is itself a
     * JSplitPane. containers[0] gives both its sides and each later pane gives only its second
     * side, so the order matches children. A single child with no panes is returned alone; with no
     * panes in any other case the result is null.
     */
    public JComponent[] getChildren() {
        if (containers == null && children != null && children.length == 1) {
            return new JComponent[]{children[0]};
        }

        if (containers == null) { return null; }

        Vector vec = new Vector();
        Component c = null;
        for (int i = 0; i < containers.length; i++) {
            // Direction 0 builds stacked panes, so the top and bottom accessors are used;
            // otherwise left and right.
            if (splitDir == 0) {
                c = containers[i].getTopComponent();
                if (!(c instanceof JSplitPane)) {
                    vec.addElement(c);
                }

                c = containers[i].getBottomComponent();
                if (!(c instanceof JSplitPane)) {
                    vec.addElement(c);
                }
            } else {
                c = containers[i].getLeftComponent();
                if (!(c instanceof JSplitPane)) {
                    vec.addElement(c);
                }

                c = containers[i].getRightComponent();
                if (!(c instanceof JSplitPane)) {
                    vec.addElement(c);
                }
            }
        }

        JComponent[] rc = new JComponent[vec.size()];
        for (int i=0; i<rc.length; i++) {
            rc[i] = (JComponent)vec.elementAt(i);
        }

        return rc;
    }

    /**
     * Each time the node joins a native hierarchy, it rebuilds the pane chain and re-adds the root
     * before the superclass creates peers.
     */
    public void addNotify() {
        removeAll();
        setLayout(new BorderLayout());
        setupSplits();
        if (children != null) {
            if (children.length > 1) {
                add(containers[containers.length - 1]);
            } else {
                add(children[0]);
            }
        }
        super.addNotify();
    }

    public int getDirection() {
        return splitDir;
    }

    /**
     * Setup the splits required to hold the components with the given
     * sizes.  As there is always 1 split less required than components
     * the components are split as follows:
     * The lowest 2 components are put into their own split pane on
     * one level.
     * On the next level the already split components are put into
     * a new split pane with the next component.
     *
     * In the diagrams [] represents a split pane and {} represents a
     * component.
     *
     * 2 components [] = {1}{2}
     * 3 components [[]{3}] = [{1}{2}] {3}
     * 4 components [[[]{3}]{4}] = [[{1}{2}] {3}] {4}
     *
     */
    private void setupSplits() {
        if (children == null) {
            return;
        }

        // A single child needs no pane, so containers keeps its previous value in that case.
        if (children.length > 1) {
            containers = new JSplitPane[children.length-1];
            for (int i=0; i<containers.length; i++) {
                JComponent child1 = null;
                JComponent child2 = null;
                if (i == 0) {
                    child1 = children[0];
                } else {
                    child1 = containers[i-1];
                }
                child2 = children[i+1];

                // splitDir goes straight to JSplitPane as its orientation: 1 is HORIZONTAL_SPLIT
                // (side by side) and 0 is VERTICAL_SPLIT (stacked).
                containers[i] = new JSplitPane(splitDir, child1, child2);
                containers[i].setBorder(null);
                containers[i].setDividerSize(dividerSize);
            }
        }
    }

    /**
     * Acts only while first is set, so it places the dividers once after setComponents; later size
     * changes are handled by componentResized.
     */
    private void doResize() {
        if (children == null) { return; }

        int width = getWidth();
        int height = getHeight();
        if (first && children.length > 1) {
            // Each divider location is the running sum of spans and is measured inside its own
            // pane. For example, width 600 with sizes {0.5, 0.25, 0.25} puts containers[0] at 300
            // and containers[1] at 450. The int cast truncates fractional pixels.
            int[] spans = new int[sizes.length];
            if (splitDir == 1) {
                for (int i = 0; i < spans.length; i++) {
                    spans[i] = (int) (width * sizes[i]);
                }
            } else {
                for (int i = 0; i < spans.length; i++) {
                    spans[i] = (int) (height * sizes[i]);
                }
            }

            int span = 0;
            for (int i = 0; i < containers.length; i++) {
                span += spans[i];
                containers[i].setDividerLocation(span);
            }

            first = false;
        }
    }

    public void setBounds(Rectangle r) {
        setBounds(r.x, r.y, r.width, r.height);
    }

    /**
     * Every bounds change also calls doResize, which does nothing once first has been cleared.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x,y,width,height);
        doResize();
    }

    public void componentMoved(java.awt.event.ComponentEvent ce) {
    }

    public void componentShown(java.awt.event.ComponentEvent ce) {
    }

    /**
     * Recomputes every divider from sizes on each resize, so dragged dividers go back to the
     * configured fractions; validate then lays the panes out again.
     */
    public void componentResized(java.awt.event.ComponentEvent ce) {
        if (children == null) { return; }

        if (children.length > 1) {
            int[] spans = new int[sizes.length];
            if (splitDir == 1) {
                for (int i=0; i<spans.length; i++) {
                    spans[i] = (int)(getWidth()*sizes[i]);
                }
            } else {
                for (int i=0; i<spans.length; i++) {
                    spans[i] = (int)(getHeight()*sizes[i]);
                }
            }

            int span = 0;
            for (int i=0; i<containers.length; i++) {
                span += spans[i];
                containers[i].setDividerLocation(span);
            }
            validate();
        }
    }

    public void componentHidden(java.awt.event.ComponentEvent ce) {
    }

    /**
     * The index refers to the order getChildren returns and is matched with equals; -1 means the
     * object was not found.
     */
    public int getIndexOfChild(Object object) {
        JComponent[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i].equals(object)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts the leaves reached through the pane chain, or returns 0 before any components are
     * set.
     */
    public int getChildCount() {
        if (children == null) {
            return 0;
        } else {
            return getChildren().length;
        }
    }

    /**
     * Returns null for an index at or past the end.
     */
    public Object getChild(int index) {
        JComponent[] c = getChildren();
        if (c.length <= index) {
            return null;
        }
        return c[index];
    }

    /**
     * Joins the ids reported by each SourceInterface child in child order, keeping duplicates; an
     * empty result is returned as null.
     */
    public Object[] getDataIds() {
        children = getChildren();
        Vector v = new Vector();
        for (int i=0; i<children.length; i++) {
            if (children[i] instanceof SourceInterface) {
                Object[] ids = ((SourceInterface) children[i]).getDataIds();
                if (ids != null) {
                    for (int j = 0; j < ids.length; j++) {
                        v.addElement(ids[j]);
                    }
                }
            }
        }

        Object[] rc = new Object[v.size()];
        for (int i=0; i<v.size(); i++) {
            rc[i] = v.elementAt(i);
        }

        if (rc.length == 0) {
            rc = null;
        }
        return rc;
    }

    /**
     * Returns the first SourceInterface child's source, even if it is null, without asking later
     * children.
     */
    public Object getDataSource() {
        children = getChildren();
        for (int i=0; i<children.length; i++) {
            if (children[i] instanceof SourceInterface) {
                return ((SourceInterface)children[i]).getDataSource();
            }
        }

        return null;
    }

    /**
     * Asks each SourceInterface child in turn and returns the first non-null source for the id.
     */
    public Object getDataSource(Object id) {
        children = getChildren();
        for (int i=0; i<children.length; i++) {
            if (children[i] instanceof SourceInterface) {
                Object o = ((SourceInterface)children[i]).getDataSource(id);
                if (o != null) {
                    return o;
                }
            }
        }

        return null;
    }

    /**
     * Sources cannot be assigned through the node; both setters always return false.
     */
    public boolean setDataSource(Object source, Object id) {
        return false;
    }

    public boolean setDataSource(Object source) {
        return false;
    }

    /**
     * Disposes each leaf that implements ComponentInterface or is a nested LayoutNode, removes it,
     * then clears children and containers, so getChildren returns null afterwards.
     */
    public void dispose() {
        JComponent[] c = getChildren();
        if (c == null) { return; }

        for (int i=0; i<c.length; i++) {
            if (c[i] instanceof ComponentInterface) {
                ((ComponentInterface)c[i]).dispose();
            } else if (c[i] instanceof LayoutNode) {
                ((LayoutNode)c[i]).dispose();
            }
            remove(c[i]);
        }

        children = null;
        containers = null;
    }

    /**
     * Paints the children straight into g without the split panes. Child i gets the fraction
     * sizes[i] of the width (direction 1) or height (direction 0), and the origin moves by the
     * running offset. For example, width 800 with sizes {0.25, 0.75} draws child 0 at x 0 with
     * width 200 and child 1 at x 200 with width 600.
     */
    public void print(int width, int height, Graphics2D g) {
        switch (splitDir) {
            case 1:
                int currentX = 0;
                for (int i = 0; i < children.length; i++) {
                    int childWidth = (int) (width * sizes[i]);
                    // The translation is undone after each child, so every offset is measured from
                    // the node's own origin.
                    g.translate(currentX, 0);

                    if (children[i] instanceof LayoutNode) {
                        ((LayoutNode) children[i]).print(childWidth, height, g);
                    } else {
                        if (children[i] != null) {
                            Dimension oldSize = children[i].getSize();
                            // The component is resized to its printed share before painting, then
                            // its old size is restored so the on-screen layout keeps its size.
                            children[i].setSize(childWidth, height);
                            children[i].paint(g);
                            children[i].setSize(oldSize);
                        }
                    }

                    g.translate(-currentX, 0);

                    currentX += childWidth;
                }
                break;

            case 0:
                int currentY = 0;
                for (int i = 0; i < children.length; i++) {
                    int childHeight = (int) (height * sizes[i]);
                    g.translate(0, currentY);

                    if (children[i] instanceof LayoutNode) {
                        ((LayoutNode) children[i]).print(width, childHeight, g);
                    } else {
                        Dimension oldSize = children[i].getSize();
                        children[i].setSize(width, childHeight);
                        children[i].paint(g);
                        children[i].setSize(oldSize);
                    }

                    g.translate(0, -currentY);

                    currentY += childHeight;
                }
                break;
        }
    }

    public ColorSchemeInterface getScheme() {
        return scheme;
    }

    /**
     * Only stored here; children receive the scheme on the next setComponents through applyStyles.
     */
    public void setScheme(ColorSchemeInterface scheme) {
        this.scheme = scheme;
    }

    public StyleInterface getStyle() {
        return style;
    }

    public void setStyle(StyleInterface style) {
        // Only stored here; children receive the style on the next setComponents through
        // applyStyles.
        this.style = style;
    }
}
