package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.util.cell.ganttchart.ScrollModelProjection;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Variable;

import java.awt.Component;
import java.awt.Insets;
import java.awt.MenuComponent;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * {@code MatrixContainer2} is an abstract panel that holds a set of panes
 * and keeps the scale and scroll factors used to translate and scale them.
 * <p>
 * Panes are added only through {@link #add(HierarchicalPane, String)} and scroll
 * bars through {@link #add(JScrollBar, String)}; the generic {@code add} and
 * {@code remove} methods are not supported.
 */
public abstract class MatrixContainer2 extends JPanel {

    private static final boolean DEBUG_ENABLED = false;
    /**
     * A resource file containing the message indicating that a pane is too
     * small to draw its contents.
     */
    public static final String INSUFFICIENT_SPACE = "InsufficientDisplaySpace.ex.txt";
    /**
     * A resource file containing a message indicating that the content is
     * blank.
     */
    public static final String BLANK_MESSAGE = "BlankMessage.txt";
    /**
     * Margin around content within a pane.
     */
    protected static final int MARGIN = 5;

    /**
     * Whether text antialiasing is applied to added panes.
     */
    private final transient boolean isTextAntiAliasingEnabled;
    /**
     * Whether antialiasing is applied to added panes.
     */
    private final transient boolean isAntiAliasingEnabled;
    /**
     * setScaleX and setScaleY keep the scale at 1 or above. Starting at 1 means there is no zoom.
     */
    private transient double scaleX = 1.0;
    private transient double scaleY = 1.0;
    /**
     * setScrollX and setScrollY keep the scroll within 0 to 1. With the initial 0, getScrollX(int)
     * and getScrollY(int) return 0.
     */
    private transient double scrollX = 0.0;
    private transient double scrollY = 0.0;

    static final String ADD_NOT_SUPPORTED = "add assignment not supported for this class.";
    static final String REMOVE_NOT_SUPPORTED = "remove assignment not supported for this class.";

    /**
     * This is the last pointer position, written by DaMouseListener on press and by
     * DaMouseMotionListener on each accepted drag step.
     */
    private int x = 0;
    private int y = 0;

    /**
     * The channel shared by this container's panes, as given to the three-argument constructor;
     * null otherwise.
     */
    protected transient Channel channel;

    /**
     * The projections made by putScrollModel, keyed by their scroll model.
     */
    private final transient Map scrollModelProjections = new LinkedHashMap();

    /**
     * Creates a {@code MatrixContainer2} with antialiasing set to the
     * parameters, respectively.
     * 
     * @param isAntiAliasingEnabled if true, then do use antialiasing when
     *            painting in the child components.
     * @param isTextAntiAliasingEnabled if true, then do use antialiasing when
     *            painting text in the child components.
     */
    public MatrixContainer2(final boolean isAntiAliasingEnabled, //
            final boolean isTextAntiAliasingEnabled) {

        super();
        this.isAntiAliasingEnabled = isAntiAliasingEnabled;
        this.isTextAntiAliasingEnabled = isTextAntiAliasingEnabled;
        return;

    }

    /**
     * Creates a {@code MatrixContainer2} with antialiasing set as by
     * {@link #MatrixContainer2(boolean, boolean)}, whose panes share the given channel.
     */
    public MatrixContainer2(final boolean isAntiAliasingEnabled, //
            final boolean isTextAntiAliasingEnabled, final Channel channel) {

        this(isAntiAliasingEnabled, isTextAntiAliasingEnabled);
        this.channel = channel;

    }

    /**
     * Gets an array of the {@link HierarchicalPane}s that are the matrix
     * children of this component. These {@code HierarchicalPane}s are NOT
     * necessarily pane components currently added as children. Since the
     * appropriate value for {@link Component#getComponents()} depends on the
     * use of this subclass, this method is expected to be overridden by
     * subclasses appropriately.
     * 
     * @return the intended matrix children of this {@code MatrixContainer2} as
     *         components.
     */
    public abstract Component[] getMatrixCellComponents();

    /**
     * Gets the image map information of this container's charts. Each subclass returns its own
     * kind of image map info, or null.
     * 
     * @return the image map information, or null
     */
    public abstract Object getImageMapInfo();

    protected static void debug(final String msg) {
    }

    protected static void dump(final HierarchicalPane pane) {
    }

    /**
     * Collects the {@link Variable}s of the specified {@code DataSource}
     * matching the variable identifier. If any are found and the
     * {@link AxisModel} has a label, a single variable carrying that label is
     * returned instead.
     * 
     * @param model the {@code AxisModel} source of the axis label.
     * @param source the {@code DataSource} holding the variables.
     * @param key a variable identifier
     * @return the resulting variables, or null if none
     */
    protected static Variable[] newLabelVariables(final AxisModel model, //
            final DataSource source, final Object key) {

        // A null key still becomes a one-element array, so source.getVariable is called with null.
        return newLabelVariables(model, source, new Object[] { key });

    }

    /**
     * Similar to {@link #newLabelVariables(AxisModel, DataSource, Object)} but
     * applies to an array of keys.
     * 
     * @param model the {@code AxisModel} source of the axis label.
     * @param source the {@code DataSource} holding the variables.
     * @param keys an array of {@code keys}.
     * @return an array of the resulting {@code Variable}s, or null if none.
     */
    protected static Variable[] newLabelVariables(final AxisModel model, //
            final DataSource source, final Object[] keys) {

        // Null keys give null. An empty array also gives null, because no merge happens.
        if (keys != null) {
            Variable[] vars = null;
            for (int i = 0; i < keys.length; ++i) {
                // The source must be non-null whenever there is at least one key. Results are
                // appended in key order.
                vars = _mergeVariables(vars, source.getVariable(keys[i]));
            }
            // The model is read only when something was found, so a null model fails only in that
            // case.
            if (vars != null && model.getLabel() != null) {
                // Replace the variables by a single one carrying the axis label
                final NumericVariable nv = new NumericVariable();
                nv.setLabel(model.getLabel());
                // The variables that were found are discarded. The replacement carries the label
                // and nothing else.
                vars = new Variable[] { nv };
            }
            return vars;
        }
        return null;

    }

    /**
     * Private helper for merging two arrays of variables into one array.
     * 
     * @param vars a variable array to merge.
     * @param moreVars a variable array to merge.
     * @return a merged variable array.
     */
    private static Variable[] _mergeVariables(final Variable[] vars, final Variable[] moreVars) {

        // One of the input arrays is returned as is, not copied, when the other is null.
        if (moreVars == null) {
            return vars;
        } else if (vars == null) {
            return moreVars;
        }
        // For example, lengths 2 and 3 give 5 slots: vars fill 0..1 and moreVars fill 2..4.
        final Variable tmp[] = new Variable[vars.length + moreVars.length];
        System.arraycopy(vars, 0, tmp, 0, vars.length);
        System.arraycopy(moreVars, 0, tmp, vars.length, moreVars.length);
        return tmp;

    }

    /**
     * Names the specified pane, applies the antialiasing settings to it and
     * adds it to the end of the container.
     * 
     * @param pane the {@code HierarchicalPane} to be added
     * @param name the name of the pane
     * @return the added pane, or null if {@code pane} is null
     */
    public HierarchicalPane add(final HierarchicalPane pane, final String name) {

        HierarchicalPane updatedPane = null;
        // A null pane is neither named nor added, and null is returned.
        if (pane != null) {
            pane.setName(name);
            // Name and antialiasing are applied before the pane becomes a child.
            pane.applyAntialiasing(isAntiAliasingEnabled, isTextAntiAliasingEnabled);
            // super.add reaches the inherited Container.add, which does not go through this
            // class's add overrides that throw. This is the only path that adds children.
            updatedPane = (HierarchicalPane)super.add(pane);
        }

        return (updatedPane);

    }

    /**
     * Names the specified scroll bar and adds it to the end of the container.
     * 
     * @param bar the {@code JScrollBar} to be added
     * @param name the name of the scroll bar
     * @return the added scroll bar, or null if {@code bar} is null
     */
    public JScrollBar add(final JScrollBar bar, final String name) {

        JScrollBar added = null;
        if (bar != null) {
            bar.setName(name);
            added = (JScrollBar)super.add(bar);
        }
        return added;

    }

    /**
     * Registers a scroll model with this container: the returned projection maps the model onto
     * a viewport, and every change of the model makes this container lay out and paint again.
     * Putting a model again replaces its earlier projection.
     * 
     * @param model the scroll model
     * @return the projection of {@code model}
     */
    protected ScrollModelProjection putScrollModel(final BoundedRangeModel model) {

        final ScrollModelProjection projection = new ScrollModelProjection(this, model);
        final ScrollModelProjection old = (ScrollModelProjection)scrollModelProjections.put(model, projection);
        if (old != null) {
            old.release();
        }
        return projection;

    }

    /**
     * Drops every projection made by {@link #putScrollModel(BoundedRangeModel)}; their models no
     * longer trigger layout.
     */
    protected void removeAllScrollModels() {

        for (final Iterator it = scrollModelProjections.values().iterator(); it.hasNext();) {
            ((ScrollModelProjection)it.next()).release();
        }
        scrollModelProjections.clear();

    }

    /**
     * Applies the specified rectangle to the specified scroll bar the way
     * {@link #applyPaneBounds(HierarchicalPane, Rectangle)} does to a pane: negative sizes are
     * clamped to 0, and the bar is visible only when both sizes are positive.
     * 
     * @param bar the {@code JScrollBar} to be updated with {@code bounds}
     * @param bounds the new bounds of the scroll bar
     */
    public static void applyScrollBarBounds(final JScrollBar bar, final Rectangle bounds) {

        if (bar != null && bounds != null) {
            if (bounds.width < 0) {
                bounds.width = 0;
            }
            if (bounds.height < 0) {
                bounds.height = 0;
            }
            bar.setVisible(bounds.width > 0 && bounds.height > 0);
            bar.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        }

    }


    /**
     * Applies the specified rectangle to specified pane.
     * 
     * @param pane the {@code HierarchicalPane} to be updated with
     *            {@code bounds}
     * @param bounds the {@code Rectangle} defining the boundaries of this
     *            component
     */
    public static void applyPaneBounds(final HierarchicalPane pane, final Rectangle bounds) {

        if (pane != null && bounds != null) {

            // Negative sizes are clamped in the caller's Rectangle itself. For example, width -5
            // and height 10 become 0 by 10, and the pane is hidden.
            if (bounds.width < 0) {
                bounds.width = 0;
            }
            if (bounds.height < 0) {
                bounds.height = 0;
            }
            // The pane is visible only when both dimensions are positive.
            pane.setVisible(bounds.width > 0 && bounds.height > 0);
            pane.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        }

    }

    /**
     * Disables the panes managed by this container and, if {@code msg} is
     * not null, throws a runtime exception wrapping a layout error message.
     * 
     * @param msg the error message, or null
     * @throws RuntimeException if {@code msg} is not null
     */
    public void disablePanes(final String msg) throws RuntimeException {

        // Panes are hidden before the exception is thrown, so they end up hidden even when the
        // caller aborts.
        disablePanes();

        if (msg != null) {
            throw new RuntimeException(new Matrix.MatrixLayoutErrorMessage(msg));
        }

    }

    /**
     * Called if unable to lay out panes. Sets every {@code HierarchicalPane}
     * child of this container invisible with empty bounds.
     */
    protected void disablePanes() {

        final Component[] children = getComponents();
        if (children != null && children.length > 0) {

            // Set the pane state to invisible and ensure no bounds is set.
            final Rectangle noBounds = new Rectangle(0, 0, 0, 0);
            for (int i = 0; i < children.length; i++) {
                // Only HierarchicalPane children are touched; other children keep their bounds.
                if (children[i] instanceof HierarchicalPane) {
                    applyPaneBounds((HierarchicalPane)children[i], noBounds);
                }
            }
        }

    }

    /**
     * Returns the current value of the horizontal scale factor.
     * 
     * @return the current value of scaleX
     */
    public double getScaleX() {
        return this.scaleX;
    }

    /**
     * Sets the value of the horizontal scale factor; values below 1 are
     * raised to 1.
     * 
     * @param scaleX scale factor along X
     */
    public void setScaleX(final double scaleX) {
        // A floor of 1 means width / scaleX never exceeds width, so the scroll offset is never
        // positive.
        this.scaleX = Math.max(1.0, scaleX);
    }

    /**
     * Returns the current value of the vertical scale factor.
     * 
     * @return the current value of the scaleY field.
     */
    public double getScaleY() {
        return this.scaleY;
    }

    /**
     * Sets the value of the vertical scale factor; values below 1 are raised
     * to 1.
     * 
     * @param scaleY the scale factor along the vertical axis
     */
    public void setScaleY(final double scaleY) {
        this.scaleY = Math.max(1.0, scaleY);
    }

    /**
     * Returns the horizontal offset for the specified width, computed as
     * {@code -(width - width / scaleX) * scrollX}.
     * 
     * @param width a value to translate by current scroll and scale values
     * @return the offset translated by current scrollX and scaleX values.
     */
    public int getScrollX(final int width) {

        // For example, width 400, scaleX 2 and scrollX 0.5 give -(400 - 200) * 0.5 = -100. The
        // result always lies between -(width - width/scaleX) and 0, and the int cast truncates
        // toward zero.
        return (int)(-((width - width / this.scaleX) * this.scrollX));

    }

    /**
     * Returns the vertical offset for the specified height, computed as
     * {@code -(height - height / scaleY) * scrollY}.
     * 
     * @param height a value to translate by current scroll and scale values
     * @return the offset translated by current scrollY and scaleY values.
     */
    public int getScrollY(final int height) {

        // For example, height 300, scaleY 3 and scrollY 1 give -(300 - 100) = -200. Either scaleY
        // 1 or scrollY 0 gives 0.
        return (int)(-((height - height / this.scaleY) * this.scrollY));

    }

    /**
     * Returns a value that is used to translate coordinates for components
     * controlled by this matrix.
     * 
     * @return The scroll factor along the horizontal axis
     */
    public double getScrollX() {
        return this.scrollX;
    }

    /**
     * Sets the scrollX factor, clamped to the range 0 to 1.
     * 
     * @param scrollX the new value of the scrollX field.
     */
    public void setScrollX(final double scrollX) {
        // The clamp keeps getScrollX(int) within its documented range for any input, including
        // values past either end.
        this.scrollX = Math.max(0.0, Math.min(1.0, scrollX));
    }

    /**
     * Returns a value that is used to translate coordinates for components
     * controlled by this matrix.
     * 
     * @return The scroll factor along the vertical axis
     */
    public double getScrollY() {
        return this.scrollY;
    }

    /**
     * Sets the scrollY factor, clamped to the range 0 to 1.
     * 
     * @param scrollY the scroll value along the Y axis
     */
    public void setScrollY(final double scrollY) {
        this.scrollY = Math.max(0.0, Math.min(1.0, scrollY));
    }

    /**
     * Not supported; always throws an {@code IllegalStateException}.
     * 
     * @param comp component to be added
     * @throws IllegalStateException always
     */
    @Override
    public Component add(final Component comp) {
        throw new IllegalStateException(ADD_NOT_SUPPORTED);
    }

    /**
     * Not supported; always throws an {@code IllegalStateException}.
     * 
     * @param comp component to be added
     * @param index position at which to add the component
     * @throws IllegalStateException always
     */
    @Override
    public Component add(final Component comp, final int index) {
        throw new IllegalStateException(ADD_NOT_SUPPORTED);
    }

    /**
     * Not supported; always throws an {@code IllegalStateException}.
     * 
     * @param name name of the component
     * @param comp component to be added
     * @throws IllegalStateException always
     */
    @Override
    public Component add(final String name, final Component comp) {
        throw new IllegalStateException(ADD_NOT_SUPPORTED);
    }

    /**
     * Not supported; always throws an {@code IllegalStateException}.
     * 
     * @param comp component to be added
     * @param constraints the constraints to add the component
     * @throws IllegalStateException always
     */
    @Override
    public void add(final Component comp, final Object constraints) {
        throw new IllegalStateException(ADD_NOT_SUPPORTED);
    }

    /**
     * Not supported; always throws an {@code IllegalStateException}.
     * 
     * @param comp component to be added
     * @param constraints the constraints to add the component
     * @param index the position to add the component
     * @throws IllegalStateException always
     */
    @Override
    public void add(final Component comp, final Object constraints, final int index) {
        throw new IllegalStateException(ADD_NOT_SUPPORTED);
    }

    /**
     * Not supported; always throws an {@code IllegalStateException}.
     * 
     * @param popup the popup to add to this container
     * @throws IllegalStateException always
     */
    @Override
    public void add(final PopupMenu popup) {
        throw new IllegalStateException(ADD_NOT_SUPPORTED);
    }

    /**
     * Not supported; always throws an {@code IllegalStateException}.
     * 
     * @param comp component to remove
     * @throws IllegalStateException always
     */
    @Override
    public void remove(final Component comp) {
        throw new IllegalStateException(REMOVE_NOT_SUPPORTED);
    }

    /**
     * Not supported; always throws an {@code IllegalStateException}.
     * 
     * @param index position to remove the component
     * @throws IllegalStateException always
     */
    @Override
    public void remove(final int index) {
        throw new IllegalStateException(REMOVE_NOT_SUPPORTED);
    }

    /**
     * Not supported; always throws an {@code IllegalStateException}.
     * 
     * @param popup menu to remove
     * @throws IllegalStateException always
     */
    @Override
    public void remove(final MenuComponent popup) {
        throw new IllegalStateException(REMOVE_NOT_SUPPORTED);
    }

    /**
     * Drag steps are measured from the position the owner last recorded. Unless a DaMouseListener
     * is also registered, the first drag measures from the initial 0, 0.
     */
    public static class DaMouseMotionListener extends MouseMotionAdapter {
        private final MatrixContainer2 owner;

        public DaMouseMotionListener(final MatrixContainer2 container) {
            this.owner = container;
            return;
        }

        public void mouseDragged(final MouseEvent mouseEvent) {

            // Moves of 1 pixel or less in combined distance are ignored without updating the
            // stored position, so small moves add up until they pass the threshold.
            if (Math.abs(mouseEvent.getY() - this.owner.y) //
                    + Math.abs(mouseEvent.getX() - this.owner.x) > 1) {
                // Pixel deltas are divided by fixed constants. For example, 128 pixels right gives
                // 0.1 and 102.4 pixels down gives 0.1.
                final double scrollXPct = (mouseEvent.getX() - this.owner.x) / 1280.0;
                final double scrollYPct = (mouseEvent.getY() - this.owner.y) / 1024.0;
                this.owner.x = mouseEvent.getX();
                this.owner.y = mouseEvent.getY();
                if (mouseEvent.isShiftDown()) {
                    // With Shift held, 128 pixels right raises scaleX by 0.2. Dragging left can
                    // lower it only as far as 1.
                    this.owner.setScaleX(this.owner.getScaleX() + (scrollXPct * 2.0));
                    this.owner.setScaleY(this.owner.getScaleY() + (scrollYPct * 2.0));
                } else {
                    // Otherwise each fraction is multiplied by 10, so 128 pixels right lowers
                    // scrollX by 1.0 before clamping. A lower scroll makes the offset less
                    // negative, shifting content right with the pointer.
                    this.owner.setScrollX(this.owner.getScrollX() - (scrollXPct * 10.0));
                    this.owner.setScrollY(this.owner.getScrollY() - (scrollYPct * 10.0));
                }
                // Layout must run before repainting so that panes are repositioned with the new
                // scroll and scale.
                this.owner.layout();
                this.owner.repaint();
            }
            return;

        }
    }

    public static class DaMouseListener extends MouseAdapter {
        private final MatrixContainer2 owner;

        public DaMouseListener(final MatrixContainer2 container) {
            this.owner = container;
            return;
        }

        public void mousePressed(final MouseEvent mouseEvent) {
            // The press position becomes the anchor for the first drag step.
            this.owner.x = mouseEvent.getX();
            this.owner.y = mouseEvent.getY();
            return;

        }
    }

    /**
     * This class defines the interface for a layout strategy for one or more
     * panes managed by a {@code MatrixContainer2}.
     */
    public static abstract class LayoutStrategy {

        /**
         * The container may be null. Each accessor then returns a fallback: empty bounds, zero
         * insets, NaN factors or a 0 offset.
         */
        final MatrixContainer2 container;

        public LayoutStrategy(final MatrixContainer2 container) {
            this.container = container;
        }

        /**
         * Sets the location and size of each pane in this matrix cell.
         */
        public abstract void layout();

        /**
         * @return the {@code Rectangle} representing the bounds of the
         *         container
         */
        protected Rectangle getBounds() {
            if (this.container != null) {
                return this.container.getBounds();
            }
            return new Rectangle(0, 0, 0, 0);
        }

        /**
         * @return the {@code Insets} of the container.
         */
        protected Insets getInsets() {
            if (this.container != null) {
                return this.container.getInsets();
            }
            return new Insets(0, 0, 0, 0);
        }

        /**
         * Get the scale factor along the horizontal axis.
         * 
         * @see MatrixContainer2#getScaleX()
         * @return scaleX
         */
        protected double getScaleX() {
            if (this.container != null) {
                return this.container.getScaleX();
            }
            // NaN spreads through any arithmetic, and every comparison with it is false. Callers
            // must check for it rather than compare.
            return Double.NaN;
        }

        /**
         * Gets the scale factor along the vertical axis.
         * 
         * @see MatrixContainer2#getScaleY()
         * @return scaleY
         */
        protected double getScaleY() {
            if (this.container != null) {
                return this.container.getScaleY();
            }
            return Double.NaN;
        }

        /**
         * Gets the value that is used to translate coordinates along the
         * horizontal axis.
         * 
         * @return the horizontal scroll factor
         */
        protected double getScrollX() {
            if (this.container != null) {
                return this.container.getScrollX();
            }
            return Double.NaN;
        }

        /**
         * Gets the value that is used to translate coordinates along the
         * vertical axis.
         * 
         * @return the vertical scroll factor
         */
        protected double getScrollY() {
            if (this.container != null) {
                return this.container.getScrollY();
            }
            return Double.NaN;
        }

        protected int getScrollX(final int width) {
            if (this.container != null) {
                return this.container.getScrollX(width);
            }
            // Unlike the factor getters, the offset falls back to 0, so layout without a container
            // is unshifted.
            return 0;
        }

        /**
         * @param height the value to translate by the container's scroll and
         *            scale values
         * @see MatrixContainer2#getScrollY(int)
         * @return the vertical offset, or 0 without a container.
         */
        protected int getScrollY(final int height) {
            if (this.container != null) {
                return this.container.getScrollY(height);
            }
            return 0;
        }

        /**
         * Without a container, nothing is disabled and no exception is thrown, even when msg is
         * not null.
         */
        protected void disablePanes(final String msg) throws RuntimeException {

            if (this.container != null) {
                this.container.disablePanes(msg);
            }

        }


    }

}
