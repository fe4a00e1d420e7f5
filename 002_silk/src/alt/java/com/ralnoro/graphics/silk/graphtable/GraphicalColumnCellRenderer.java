/*
 * Draws a table cell's numeric value as a horizontal bar instead of text. setColumnMetadata turns
 * the column's minimum and maximum into a range and a base, the fraction of the cell width where
 * zero sits. getTableCellRendererComponent normalizes each value against them and picks the
 * background. paint turns the normalized value into a bar rectangle and foreground color before
 * the installed GraphicsLabelUI fills it. The normalized value and bar rectangle are fields, so
 * each paint depends on the render call just before it; in funnel mode magnitudes are used and
 * bars spread across the cell's middle.
 */
package com.ralnoro.graphics.silk.graphtable;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.util.table.TableStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class GraphicalColumnCellRenderer extends DefaultTableCellRenderer {

     public static int BARMODE_ABSOLUTE = 0;
     public static int BARMODE_RELATIVE = 1;

	/**
	 * Counts instances created; each constructor call stores the next value in myId.
	 */
	private static int count = 0;
	private int myId;
	private Class columnClass = null;
	private Rectangle barRect = new Rectangle();

	private double dMin = 0.0;
	private double dMax = 1.0;
	private double dRange = 1.0;
	private double normVal;
	/**
	 * Fraction of the cell width, 0.0 to 1.0, where bars start from zero; set by setColumnMetadata
	 * and, in funnel mode, recomputed on each paint.
	 */
	private double base;

	private Color barColorPositive = new Color(102,153,204);
	private Color barColorNegative = new Color(204,153,51);
     private int barMode = BARMODE_ABSOLUTE;

	private int selectedRow = -1;
	private int selectedColumn = -1;
     private boolean funnel = false;

	public GraphicsLabelUI graphicsUI = new GraphicsLabelUI();
     Color defaultForeColor;
     Color selectedForeColor;
     Color defaultBackColor;
     Color selectedBackColor;
	GTable gTable;
	TableSorter model;  // supports cell selections
     Point cell = new Point(); // cell selection support
     TableStyle style;
	ColorInterface ramp = null;
	     
	public GraphicalColumnCellRenderer(){
         myId = count++;

         // default column metadata
         Double dRes = new Double(0.0);
         Double dRes1 = new Double(1.0);
         // Gives the renderer a 0..1 range of Doubles, so it has a base and range even if no
         // column bounds arrive.
         setColumnMetadata(dRes.getClass(), dRes, dRes1);

         defaultForeColor = this.getForeground();
         defaultBackColor = this.getBackground();
         selectedForeColor = new Color(0,0,196);
         selectedBackColor = new Color(224,224,128);

	}

	/**
	 * Only this constructor sets gTable, model and style, which rendering and painting read.
	 */
	public GraphicalColumnCellRenderer( Class colClass, Object dMin, Object dMax, GTable gt , boolean doFunnel) {
         this();
         // Set before the second setColumnMetadata call so the funnel bounds are taken as
         // magnitudes; the call made through this() saw funnel as false.
         this.funnel = doFunnel;

         gTable = gt;
		model = gTable.getGTableModel();  // supports cell selections
		setColumnMetadata(colClass, dMin, dMax);

          setBorder(UIManager.getBorder("TableCell.cellBorder"));

          // install the UI
          setUI(graphicsUI);
          style = gTable.getStyle();

     }

     public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	Double dRes = new Double(0.0);
	StringBuffer tipBuff = new StringBuffer();
	// Stores normVal for the paint that follows; JTable paints the returned component right after
	// this call.
	computeNormalizedValue(value);

	// cell selection support
	cell = gTable.getSelectedCell(cell);
	// Read from the table on every call, so values given through setSelectedCell last only until
	// the next render.
	selectedColumn = cell.x; selectedRow = cell.y;

	// selected cells get the selection color, others the ramp color or the item color
	if( table.isCellSelected( row, column ) )
		setBackground(style.selectedBackColor);
	else if (ramp != null && value instanceof Number)
		setBackground(ramp.queryDouble(((Number)value).doubleValue(), dMin, dMax, false, null));
	else
		setBackground(gTable.getCellItemColor( row, column, 0 ));

	// A selected cell that carries a link overrides whichever background was picked above.
	String link = model.getLink(row, column);
	if ((row == selectedRow) && (column == selectedColumn) && link != null)
	    setBackground(style.visitedLinkColor);
		
	// No text, so only the bar and background show; the tooltip carries the value with a 1-based
	// row number.
	setText(null);
	if( value != null)
		setToolTipText("Row: " + (row + 1) + " Value: " + value.toString());
	else
		setToolTipText("Row: " + (row + 1) + " Value: Missing");
	return this;
    }

    
    public void paint(Graphics g){
        Rectangle r = new Rectangle();

        // getBounds fills and returns r, so barRect becomes r, with the cell's width and height.
        barRect = getBounds(r);
        int maxX = Math.max(0, r.width - 1);
        // Example: normVal 0.4 gives base 0.3, so the bar runs from 30% to 70% of the width.
        if (funnel)
            base = 0.50 - 0.50 * normVal;   //  using this version forces a 50/50 split, NOT centered

        // Example: range -5..15 gives base 0.25; value 10 normalizes to 0.5, so on a 101-pixel
        // cell left is 25 and right is (int)(100 * 0.75) = 75, a 50-pixel bar. Value -5 gives
        // right 0, so x is 0 and width 25, a bar left of zero.
        int left = (int)(r.width * base);
        int right= (int)(maxX * (normVal + base));
        int x = Math.min(left, right);
        barRect.x = x;
        barRect.width = Math.abs(right - left);

        // deflate the rectangle vertically by two to get some border around bar
        barRect.y = 1;
        barRect.height -= 2;

        // set the bar color from the table style
	Color bColor;
	// Only absolute mode colors negative values differently; relative mode always takes the
	// positive color.
	if (barMode == BARMODE_ABSOLUTE && normVal < 0.0)
	   bColor = style.negativeBarColor;
	else
	   bColor = style.positiveBarColor;
	setForeground( bColor );

        // call the parent class to actually paint the cell content
        super.paint(g);
    }

    public void setSelectedCell( int r, int c ){
  	   selectedRow = r;
  	   selectedColumn = c;
    }

    /**
     * Read by GraphicsLabelUI.update, which fills this rectangle in the foreground color set by
     * paint.
     */
    public Rectangle getBarRectangle(Rectangle r){
        // copy the cached bar rectangle into the caller's rectangle
	   r.x = barRect.x;
	   r.y = barRect.y;
	   r.width = barRect.width;
	   r.height = barRect.height;
        return r;
    } 

    // sets the metadata for this column
    public int setColumnMetadata(Class colClass, Object dMin, Object dMax) {

	Double dRes = new Double(0.0);
	Float fRes = new Float(0.0);
	Integer iRes = new Integer(0);
	Long lRes = new Long(0);

	// Non-numeric bounds return 0 and keep the previous range and base.
	if ((!(dMin instanceof Number)) || (!(dMax instanceof Number)))
		return 0;

	this.dMin = ((Number)dMin).doubleValue();
	this.dMax = ((Number)dMax).doubleValue();
        if (funnel){
           this.dMin = Math.abs(this.dMin);
           this.dMax = Math.abs(this.dMax);
        } 

	// base is either 0.0 or 1.0 if min and max have the same sign, otherwise .0 < base < 1.0
	if ((this.dMin < 0.0) && (this.dMax < 0.0)){
	    // Both negative, e.g. -10..-2: bars grow left from the right edge, with range 10.
	    base = 1.0;
	    dRange = Math.abs(this.dMin);
	}
	else if ((this.dMin > 0.0) && (this.dMax > 0.0)){
	    // Both positive, e.g. 3..8: bars grow from the left edge, with range 8.
	    base = 0.0;
	    dRange = Math.abs(this.dMax);
	}
	else{
	    dRange = Math.abs(this.dMax - this.dMin);
	    // supports rendering a column with all 0's
	    if (dRange < 0.0000001) dRange = 1.0;
	    // Example: -5..15 gives range 20 and base 0.25; 0..8 gives range 8 and base 0.
	    base = Math.abs(this.dMin) / dRange;
	}
	// Covers the same-sign branches too, so computeNormalizedValue never divides by a range below
	// 1e-7.
	if (dRange < 0.0000001) dRange = 1.0;
	return 1;
    }


    // normalizes a number
    private void computeNormalizedValue(final Object value) {

       if (value instanceof Number)
           normVal = ((Number)value).doubleValue();
       else
           normVal = 0.0;

       if (funnel)
           normVal = Math.abs(normVal);

       // Absolute mode divides by the range alone and keeps the sign, so -5 over range 20 gives
       // -0.25; relative mode shifts by dMin first, so 6 in 2..10 (range 10) gives 0.4.
       if (value == null)
           normVal = 0.0;
       else if (barMode == BARMODE_RELATIVE)
           normVal = (normVal - dMin) / dRange;
       else  // BARMODE_ABSOLUTE
           normVal = normVal / dRange;
    }

    /**
     * When set, numeric unselected cells take their background from the ramp over dMin..dMax
     * instead of the item color.
     */
    public void setRamp(ColorInterface r){
	ramp = r;
    }

    public ColorInterface getRamp(){
	return ramp;
    }

}
