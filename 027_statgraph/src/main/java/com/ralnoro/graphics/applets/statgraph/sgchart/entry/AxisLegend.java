package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.util.gtk.Sort;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

/**
 *  A GridBagLayout-based Legend Object.
 */
public class AxisLegend extends GridPanel {
    /**
     * Prefix for this class's resource keys; RB joins it to a subkey with no separator, giving
     * "AxisLegend.clipping.txt".
     */
    public static final String RB_KEY = "AxisLegend.";
    /**
     * Next key number that getNextKey hands out, starting at 1; build resets it so keys match the
     * tick labels set in addAxis.
     */
    private int idx = 1;
    private String base = null;
    private TextStyle titleStyle = new TextStyle();
    private String title = null;
    private TextStyle valueStyle = new TextStyle();
    private Vector values;
    private boolean antialiased = false;
    /**
     * A value of -1 or any non-positive value means unset: build computes the count. A positive
     * value fixes it and turns on the clipping check in setBounds.
     */
    private int _across = -1;
    private int _down = -1;
    private boolean clippingAllowed = false;
    
    /**
     * The axes this AxisLegend is hooked up to, if any.
     */
    private ArrayList axes = new ArrayList();
    
    /*
     * A default padding between columns
     */
    private int defaultPadding = 5;
    
    /** 
     * is clipping currently allowed?
     * 
     * @return clipping is allowed
     */
    public boolean isClippingAllowed() {
        return clippingAllowed;
    }

    /** 
     * allows this legend to be clipped (possibly off the display).
     * 
     * @param b true to allow clipping
     */
    public void setClippingAllowed(boolean b) {
        clippingAllowed = b;
    }

    /** 
     * Attempts to add the supplied axis to this legend.
     * 
     * @param axis the axis to add
     */
    public void addAxis(VRectAxis axis) {
        // don't support non-discrete axes
        DataRange range = axis.getDataRange(axis.getDimension());
        // Non-discrete axes are ignored and never recorded in axes, so a legend fed only such axes
        // builds nothing.
        if ( !(range instanceof DiscreteRange) ) {
            return;
        }
        
        // get the range as a discrete range
        DiscreteRange dr = (DiscreteRange)range;
        
        // get the ordering from the axis
        axes.add(axis);
        // The order code picks the branch below. Codes 4 and 6 map to comparator sort orders 1 and
        // 2. Any other code keeps the range's own order.
        int order = axis.getTickValueOrder();
        
        // ordinal range that hasn't been changed?
        // just sort the labels.
        if ( order!=0 && dr instanceof OrdinalRange && !((OrdinalRange)dr).isChangedToDiscrete() ) {
            ((OrdinalRange)dr).sortValues();
            // An unchanged ordinal range sorts itself, and its values replace any earlier list.
            values = (Vector)dr.getValues().clone();
        } 
        // otherwise, use a plain copy of the category labels and sort if necessary
        else {
            // Only the first axis fills the list; later axes on this branch reuse the existing
            // values.
            if ( values==null ) {
                values = (Vector)dr.getValues().clone();
            }
            if ( order==4 || order==6 ) {
                int sortOrder;
                if (order == 4) {
                    sortOrder = 1;
                } else {
                    sortOrder = 2;
                }
                
                Sort.StringComparator myComparator = new Sort.StringComparator(sortOrder, Locale.getDefault(), StatGraph.collation);
                // Sorting happens before the keys are made, so key i names the i-th value in
                // sorted order.
                Collections.sort(values, myComparator);
            }
        }
                    
        // add the legend keys to the supplied axis
        String[] useLabels = new String[values.size()];
        // Keys run 1..n, or base+1..base+n; for example, base "A" with 3 values gives A1, A2, A3.
        // getNextKey yields the same sequence when the legend is built.
        for ( int i=0; i<useLabels.length; i++ ) {
            if ( base==null ) {
                useLabels[i] = Integer.toString(i+1);
            } else {
                useLabels[i] = base + Integer.toString(i+1);
            }
        }
        
        axis.clearFitStrategy();
        // The axis now shows short keys in place of category text; the full text appears only in
        // this legend.
        axis.setTickLabeling("THIN");
        axis.setTickLabels(useLabels);
    }
    
    /**
     * Returns the title of the legend
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * Sets the title of the legend
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * Gets the TextStyle of the legend title
     * @return the TextStyle of the legend title
     */
    public TextStyle getTitleStyle() {
        return titleStyle;
    }
    
    /**
     * Sets the TextStyle of the legend title
     * @param style the TextStyle of the legend title
     */
    public void setTitleStyle(TextStyle style) {
        titleStyle = style;
    }

    /**
     * Gets the TextStyle of value labels
     * @return the TextStyle of value labels
     */
    public TextStyle getValueStyle() {
        return valueStyle;
    }
    
    /**
     * Sets the TextStyle of value labels
     * @param style the TextStyle of value labels
     */
    public void setValueStyle(TextStyle style) {
        valueStyle = style;
    }
    
    /**
     * Is this legend anti-aliased?
     * @return true if anti-aliased
     */
    public boolean isAntialiased() {
        return antialiased;
    }
    
    /**
     * Sets the anti-aliasing of the legend
     * @param b is anti-aliased
     */
    public void setAntialiased(boolean b) {
        antialiased = b;
    }

    /**
     * Gets the number of columns allotted to this legend.
     * @return the number of columns
     */
    public int getAcross() {
        return _across;
    }
    
    /**
     * Sets the number of columns allotted to this legend.
     * @param across the number of columns
     */
    public void setAcross(int across) {
        _across = across;
    }

    /**
     * Gets the number of rows allotted to this legend
     * @return the number of rows
     */
    public int getDown() {
        return _down;
    }
    
    /**
     * Sets the number of rows allotted to this legend
     * @param down the number of rows
     */
    public void setDown(int down) {
        _down = down;
    }
    
    /**
     * Gets the base for lables
     * @return the base for labels
     */
    public String getBase() {
        return base;
    }
    
    /**
     * Sets the base for lables 
     * @param base the label base
     */
    public void setBase(String base) {
        this.base = base;
    }

    /**
     * Gets the width of a column space for this legend
     * @return the width of a column spaces 
     */
    private int getColumnSpacing() {
        FontMetrics fm = StatGraph.getFontMetrics(valueStyle.getFont()); 
        return fm.stringWidth("XXX");
    }
    
    /**
     * Gives the the width between the leader of an item and its value.
     * @return the width 
     */
    private int getItemSpacing() {
        FontMetrics fm = StatGraph.getFontMetrics(valueStyle.getFont());
        return fm.stringWidth("XX");
    }
    
    /**
     * Five pixels, scaled by the graph's gap factor.
     */
    private int getDefaultPadding() {
    	// give legend some padding against the DA
    	return (int)(defaultPadding*StatGraph.getGapScaleFactor());
    }

    /**
     * Gives the width of the component's parent container.
     * @return the width 
     */
    protected int getContainerWidth() {
        int width = 0;
        
        Container container = getParent();
        
        // An overlay uses its preferred data area width rather than its current size.
        if ( container instanceof OverlayContainer ) {
            width = ((OverlayContainer)container).getPreferredDataAreaSize().width;
        }
        // single panel of a trellis
        else if ( container instanceof GridPanel ) {
            
            int index = -1;
            int maxColumn = -1;
            Component[] components = container.getComponents();
            for ( int i=0; i<components.length; i++ ) {
                if ( components[i].equals(this) ) {
                    index = i;
                }
                if ( maxColumn < ((GridPanel)container).getColumn(i) ) {
                    maxColumn = ((GridPanel)container).getColumn(i);
                }
            }
            // Width is taken only when the grid has a single column and this legend sits in it.
            // The width is the grandparent's width minus the insets of both grandparent and grid.
            if ( maxColumn==0 && ((GridPanel)container).getColumn(index)==0 ) {
                // don't include insets
                Insets inParent = container.getParent().getInsets();
                Insets inContainer = container.getInsets();
                width = container.getParent().getSize().width - 
                    inParent.left - inParent.right -
                    inContainer.left - inContainer.right;
            }
        }
        // overall trellis plot
        else if ( container instanceof TrellisPlot ) {
            // don't include insets
            Insets in = container.getParent().getInsets();
            width = ((TrellisPlot)container).getParent().getSize().width - 
                in.left - in.right;
            // The legend gets 87.5% of the available width; for example, 800 becomes 700.
            width = (int)(width *  0.875);    
        }
        
        // This fallback needs a StatGraphPanel ancestor, because getStatGraphPanel returns null
        // when there is none.
        if ( width==0 ) {
            //container not set yet.  Just use 0.875 of graph width
            width = (int)(.875 * getStatGraphPanel().getSize().width);
        }
        
        return width;
    }
    
    /**
     * Walks up the ancestors to the first StatGraphPanel; returns null if none is found.
     */
    private StatGraphPanel getStatGraphPanel() {
        Component comp;
        for(comp = getParent();
            comp!=null && !(comp instanceof StatGraphPanel);
            comp=comp.getParent());

        return (StatGraphPanel) comp;
    }
    
    /**
     * This method will recommend if this object should be clipped.
     * @param x the x position
     * @param y the y position
     * @param w the width
     * @param h the height
     * @return true if the bounds don't fit in the parent or are smaller than the preferred size
     */
    private boolean isClipped(int x, int y, int w, int h) {
        // Clipping is judged only when across or down is fixed. A result of true means the bounds
        // leave the parent's inner area or fall more than one pixel short of the preferred size.
        if ( _across<0 && _down<0) {
            return false;
        }
        
        Container parent = getParent();
        
        Insets pi = parent.getInsets(); 
        Rectangle parentBounds = new Rectangle(pi.left,pi.top,
                parent.getWidth()-pi.left-pi.right,
                parent.getHeight()-pi.top-pi.bottom);
        Dimension ps = getPreferredSize();

        return !parentBounds.contains(x,y,w,h) ||
                w<ps.width-1 || h<ps.height-1;
    }
    
    public void build() {
        
        if ( axes.size()==0 ) {
            return;
        }
        
        // Clears the previous entries so a rebuild does not duplicate them.
        removeAll();
        
        idx = 1;
        
        // compute column spacing
        int columnSpacing = getColumnSpacing();
        int itemSpacing = getItemSpacing();
        int pad = getDefaultPadding();
        
        // Order 0 fills row by row; any other order fills column by column.
        if ( getOrder()==0 ) {
            
            // compute across
            int across = _across;
            if ( across<=0 ) {
                across = computeAcross(columnSpacing, itemSpacing, pad);
            }
            if ( across==0 ) {
                return;
            }
            
            // preset the number of columns needed
            if ( title==null ) {
                // Each entry takes a key column and a value column, plus one leading column when
                // there is a title.
                setColumns(2*across);
            } else {
                setColumns(2*across+1);
            }
    
            // render the labels and values
            for ( int i=0; i<values.size(); i++ ) {
                // Every row starts with a title cell; only the first row's cell holds the text.
                // For example, 5 values, across 2 and a title give [T k1 v1 k2 v2] [_ k3 v3 k4 v4]
                // [_ k5 v5].
                if ( title!=null && i%across==0 ) {
                    addTitleColumnItem(i);
                }
                addNewKey();
                addNewValue(i);
            }
        } 
        //
        // column major
        //
        else {

            // compute down
            int down = _down;
            if ( down<=0 ) {
                int across = computeAcross(columnSpacing, itemSpacing, pad);
                // For example, 7 values with 3 across gives down = 3.
                down = (int)Math.ceil((double)values.size()/across);
            }
            setRows(down);

            // add the titles for all the rows
            for (int i=0; i<down; i++) {
                // A title column is always added here, even when title is null.
                addTitleColumnItem(i);
            }
            
            // compute the number of key/value column pairs and fill them column by column
            int across = (int)Math.ceil((double)values.size()/down);
            int nextVal = 0;
            for (int i=0; i<2*across; i++ ) {
                if ( i%2==0 ) {
                    for (int j=0; j<down; j++) {
                        // Keys past the last value come back as " ", so the final column keeps its
                        // full height.
                        addNewKey();
                    }
                } else {
                    for (int j=0; j<down; j++) {
                        addNewValue(nextVal++);
                    }
                }
            }
        }
            
        // Set up the column gutters and margins
        _setColumnGutters(columnSpacing, itemSpacing, pad);

    }
    
    /**
     * Sets the guters and margins for the (horizontal) table
     */
    public void _setColumnGutters(int colSpacing, int itemSpacing, int pad) {
        // The count is capped at the number of cells actually added, so gutters match the columns
        // that hold components.
        int nCols;
        if ( getOrder()==0 ) {
            nCols = getColumns();
            // valid columns would be the columns containing components.
            if (nCols > _cellComponentCount ) {
                nCols = _cellComponentCount;
            }
        } else {
            int nRows = getRows();
            // valid rows would be the rows containing components.
            if (nRows > _cellComponentCount) {
                nRows = _cellComponentCount;
            }
            // valid columns would be the columns containing components.
            nCols = (_cellComponentCount + nRows - 1)/nRows;
        }
        
        // Index 0 and index nCols are the outer margins; the indexes between them are the gaps
        // between columns.
        int[] gutters = new int[nCols+1];
        // right margin
        gutters[nCols] = pad;
        // left margin
        gutters[0] = pad;
        // gutters between elements
        for (int i=1; i<nCols; i++) {
            if ( title==null ) {
                // Without a title, a key/value gap gets itemSpacing and a gap between pairs gets
                // colSpacing; for 4 columns: [pad, item, col, item, pad].
                gutters[i] = i%2!=0 ? itemSpacing : colSpacing;
            } else {
                if ( i==0 ) {
                    gutters[i] = colSpacing;
                } else {
                    // A title shifts the pattern by one column; for 5 columns: [pad, col, item,
                    // col, item, pad].
                    gutters[i] = i%2==0 ? itemSpacing : colSpacing;
                }
            }
        }
        setColumnGutter(gutters);
        
    }
    
    /**
     * Returns how many items to allow before wrapping to the next column
     * @param columnSpacing the column spacing
     * @param itemSpacing the item spacing
     * @param pad the padding at the edge of the legend
     * @return number of items before wrapping
     */
    private int computeAcross(int columnSpacing, int itemSpacing, int pad) {
        
        // get the screen drawing width
        int width = getContainerWidth() + (2 * pad);
        
        //pick the longest column label
        String maxString = "";
        // The longest label is picked by character count, not by drawn width; values must hold
        // Strings.
        for ( int i=0; i<values.size(); i++ ) {
            if ( ((String)values.get(i)).length() > maxString.length() ) {
                maxString = (String)values.get(i);
            }
        }

        // get the width of the value and key for the longest item
        FontMetrics fm = StatGraph.getFontMetrics(valueStyle.getFont());
        int vw = fm.stringWidth(maxString);
        // The key is measured as the digits of the value count; for example, 12 values are
        // measured as "12".
        int kw = fm.stringWidth(Integer.toString(values.size()));
        int unit = vw + kw + columnSpacing + itemSpacing;
        
        // get the width of the legend title
        fm = StatGraph.getFontMetrics(titleStyle.getFont());
        int titleLen = title==null ? 0 : fm.stringWidth(title)+columnSpacing;

        // return the greatest whole number of units
        // that will fit in the screen width-title
        int a = (width-titleLen)/unit;
        // At least 1 is always returned, so a legend that is too narrow still gets one column.
        return a>0 ? a : 1;
    }
    
    
    /**
     * adds the column title item
     * @param idx the idx associated w/column
     */
    private void addTitleColumnItem(int idx) {
        // The parameter shadows the field idx. Index 0 gets the title text; other rows get an
        // empty entry that keeps the grid aligned.
        Entry t = idx==0 ? (new Entry(title)) : (new Entry());
        t.setAlignmentX(Component.LEFT_ALIGNMENT);
        t.setFont(titleStyle.getFont());
        t.setForeground(titleStyle.getColor());
        t.setTextAntiAliased(antialiased);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(t,c);
    }
    
    /**
     * Returns the next key to display
     * this is based on the a prefix (which might be null)
     * plus the integer index from 1..values.size();
     */
    private String getNextKey() {
        // Past the last value, a blank key is returned without advancing, so padding cells do not
        // consume numbers.
        if ( idx>values.size() ) {
            return " ";
        } 
        
        if ( base!=null ) {
            return base + Integer.toString(idx++);
        }
        
        return Integer.toString(idx++);
    }

    /**
     * Add a new key to the row's tuple.
     */
    private void addNewKey() {
        Entry key = new Entry(getNextKey());
        key.setAlignmentX(Component.RIGHT_ALIGNMENT);
        key.setFont(valueStyle.getFont());
        key.setForeground(valueStyle.getColor());
        key.setTextAntiAliased(antialiased);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(key,c);        
    }
    
    /**
     * Add a new value to the row's tuple.
     * @param idx the index of the value
     */
    private void addNewValue(int idx) {
        //don't add a value where there is no key
        if ( idx>=values.size() ) {
            // Padding positions in column-major layout get a key cell but no value cell.
            return;
        }
        Entry value = new Entry((String)values.get(idx));
        value.setAlignmentX(Component.LEFT_ALIGNMENT);
        value.setFont(valueStyle.getFont());
        value.setForeground(valueStyle.getColor());
        value.setTextAntiAliased(antialiased);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(value,c);        
    }
    
    public void setBounds(int x, int y, int w, int h) {
        if ( isVisible() && !clippingAllowed ) {
            if ( _across>0 || _down>0 ) {
                Container parent = getParent();
                // A parent with zero size has not been laid out yet, so the bounds are accepted
                // without checking.
                if ( parent.getWidth()==0 || parent.getHeight()==0 ) {
                    // bounds not legitimately set.  Just move on
                    super.setBounds(x,y,w,h);
                    return;
                }
                
                Insets pi = parent.getInsets(); 
                Rectangle parentBounds = new Rectangle(pi.left,pi.top,
                        parent.getWidth()-pi.left-pi.right,
                        parent.getHeight()-pi.top-pi.bottom);
                Dimension ps = getPreferredSize();
        
                if ( !parentBounds.contains(x,y,w,h) ||
                        w+1<ps.width || h+1<ps.height ) {
                    StatGraph.printWarning(RB.getStringResource(RB_KEY,"clipping.txt"));
                    StatGraphPanel root = getStatGraphPanel();
                    // Rather than draw clipped, the legend warns, removes itself, hides, and has
                    // the root lay out again without it; its bounds are left unchanged.
                    parent.remove(this);
                    setVisible(false);
                    if ( root!=null ) {
                        root.invalidate();
                        root.validate();
                    }
                    return;
                } 
            }
        }
        super.setBounds(x,y,w,h);
    }

    
}
