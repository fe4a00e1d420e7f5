package com.ralnoro.graphics.silk.graphtable;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.util.table.TableStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.MessageFormat;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * renders a number (double) as a horizontal bar to show it's value relative to
 * an established range and/or to zero, optionally with the value as text. This is typically used by GTable. Even when
 * columnMetadata is not provided, a column of this class can be assigned an initial range (start,
 * end). So initially, it ignores negative numbers. But when columnMetadata is received, negative
 * and positive numbers will be handled on the same scale.
 */
public class GraphicalColumnCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 5827458048407805117L;

	/**
	     * In absolute mode, the 0 will be placed at the left edge (no matter what it takes to fit the
	     * range in).
	     */
	public static int BARMODE_ABSOLUTE = 0;

	/**
	     * In relative mode, the minumum (not 0) will be placed at the left edge (the range will be
	     * scaled to fit the cell width).
	     */
	public static int BARMODE_RELATIVE = 1;

	private static int count=0;

	private Rectangle barRect = new Rectangle();
	private double dMin = 0.0;
	private double dMax = 1.0;
	private double dRange = 1.0;

	/** normVal is the value scaled by the range. */
	private double normVal;

	/**
	     * base is the left edge in normalized values.
	     */
	private double base;

	/** rawValue is the value without modification by the range. */
	private double rawValue;

	/**
	     * barMode is a mode variable which tells the meaning of the left edge. In absolute mode, the 0
	     * will be placed at the left edge (no matter what it takes to fit the range in). In relative
	     * mode, the minumum (not 0) will be placed at the left edge (the range will be scaled to fit the
	     * cell width).
	     */
	private int barMode = BARMODE_ABSOLUTE;

	private int selectedRow = -1;
	private int selectedColumn = -1;

	/**
	     * funnel is set in the constructor if it is ever used. It is needed in the computeNormalized
	     * value routine since it has to force negative numbers positive.
	     */
	private boolean funnel = false;

	/**
	     * The graphicsUI is set if the table is not underline. A renderer can only have one UI and if
	     * set to underline, you cannot override the paint method. So you have to bypass the use of
	     * paint.
	     */
	public GraphicsLabelUI graphicsUI = new GraphicsLabelUI();

	/** need access to the GTablePanel so can ask if the row is missing data or not * */
	GTablePanel gtPanel = null;
	
	Color defaultForeColor;
	Color selectedForeColor;

	Color defaultBackColor;
	Color selectedBackColor;

	GTable gTable;

	TableSorter model;
   
	Point cell = new Point();

	TableStyle style;

	/**
	     * a diverging color ramp used for the cell background of numeric values.
	     */
	ColorInterface ramp = null;

	/**
	     * this is only if discrete mode
	     */
	boolean discrete = false;

	/**
	     * this is only if discrete mode
	     */
	boolean segmented = false;

	int valueIndex = 0;

	Color discBarColor = null;

	/**
	     * showText is used to turn on and off the writing of the value
	     */
	boolean showText = false;

	/**
	     * Constructor for GraphicalColumnCellRenderer.
	     */
	public GraphicalColumnCellRenderer() {
		super();
		count ++;
		Double d1 = new Double(0.0);
		Double d2 = new Double(1.0);
		// The no-argument constructor seeds a 0..1 range, so dRange is nonzero before real
		// metadata arrives; a value of 0.25 normalizes to 0.25.
		setColumnMetadata(d1.getClass(), d1, d2);

      defaultForeColor = getForeground();
		defaultBackColor = getBackground();

		selectedForeColor = new Color(0, 0, 196);
		selectedBackColor = new Color(224, 224, 128);
	}
   
   /**
    * full constructor
    * @param colClass
    * @param min
    * @param max
    */
	public GraphicalColumnCellRenderer(Class colClass, Object min, Object max, GTable table, boolean funnel) {
		this();
		// funnel must be set before this second setColumnMetadata call, because that call takes
		// absolute values of the bounds only when funnel is true. The call made by this() ran with
		// funnel false.
		this.funnel = funnel;
		gTable = table;
		model = gTable.getGTableModel();
      setColumnMetadata(colClass, min, max);
		setBorder(UIManager.getBorder("TableCell.cellBorder"));
		// super.paint in paint() reaches this UI's update, which draws the background and then the
		// bar from getBarRectangle.
		setUI(graphicsUI);
      style = gTable.getStyle();
   }
   
   /**
    * discrete constructor
    * @param colClass
    */
   public GraphicalColumnCellRenderer(Class colClass, GTable table, GTablePanel gtPanel, boolean discrete, boolean segmented) {
      this();
      gTable = table;
      this.gtPanel = gtPanel;
      model = gTable.getGTableModel();
      setDiscrete(discrete);
      this.segmented = segmented;
      setBorder(UIManager.getBorder("TableCell.cellBorder"));
      setUI(graphicsUI);
      style = gTable.getStyle();
   }
   
   public void setDiscrete(boolean discrete) {
      this.discrete = discrete;
   }

	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
		
		// This must run first; paint reads the normVal, rawValue and valueIndex set here.
		computeNormalizedValue(value, row, column);
		
		if(showText && (value != null)) 
		   this.setText(gTable.getFormattedValue(value, row, column));
		else 
		   setText(null);
		
		this.setFont(gTable.getFont());

		cell = gTable.getSelectedCell(cell);
		selectedColumn = cell.x;
		selectedRow = cell.y;
		
		// Background priority is selection, then the ramp color for numbers, then the table's cell
		// color. The visited-link color below overrides all three.
		if (table.isCellSelected(row, column)) {
			this.setBackground(style.selectedBackColor);
		} else if (ramp != null && value instanceof Number) {
		   setBackground(ramp.queryDouble(((Number)value).doubleValue(), dMin, dMax, false, null));
		} else {
		   setBackground(gTable.getCellItemColor(row, column, 0));
		}
		
		
		String link = model.getLink(row, column);
		if(row == selectedRow && column == selectedColumn && link != null) {
		   setBackground(style.visitedLinkColor);
		} 

		String msg = gTable.GRS(gTable.getResourceBundle(),"GTable.Tooltip.fmt.txt", "Row: {0} Value: {1}");
		this.setToolTipText(MessageFormat.format(msg, new Integer(row+1), gTable.getFormattedValue(value, row, column)));
		
		// discBarColor changes only when gtPanel is set, and paint uses it only in discrete mode.
		if(gtPanel != null) discBarColor = gtPanel.getCellColor(row,column,value, this);
		return this;
	}

	/**
	     * @see java.awt.Component#paint(Graphics)
	     */
	public void paint(Graphics g) {
	   Rectangle r = new Rectangle();
	   // NaN marks a missing discrete value, and nothing is painted, not even the background.
	   if(Double.isNaN(normVal)) return;
      barRect = getBounds(r);
		// paint bar
		int width = Math.max(0,r.width - 1); // offset by one at the right edge.
		
		// Funnel centers the bar: normVal 0.4 gives base 0.3, so the bar spans 0.3..0.7 of the
		// cell. Segmented bars give each unique value its own slot: with 4 unique values normVal
		// is 0.25, and index 2 starts at 0.5.
		if(funnel) {
            base = 0.5 - 0.5 * normVal;
        }	else if (discrete && segmented) {
		   // segmented bars
			base = valueIndex * normVal;
		}
		
		int x1 = (int) (r.width * base);
		int x2 = (int) (width * (normVal + base)); 
		// A negative normVal puts x2 left of x1, so min and abs turn it into a bar growing left.
		// For example, x1 50 and x2 30 give x 30 and width 20.
		int x = Math.min(x1, x2);

		barRect.x = x;
		barRect.width = Math.abs(x2 - x1);
		// Leaves a one-pixel margin at the top and at the bottom.
		barRect.y = 1;
		barRect.height = barRect.height - 2 ;
		
		Color barColor;
		if(discrete && discBarColor != null) {
         barColor = discBarColor;
      } else if(barMode == BARMODE_ABSOLUTE && (normVal < 0.0 || (funnel && rawValue < 0.0))) {
			barColor = style.negativeBarColor;
		} else {
			barColor = style.positiveBarColor;
		}
		setForeground(barColor);
		super.paint(g);
	}

		/**
	     * Method setSelectedCell. we are captured the selected cell whenever this is called so all of our
	     * renderers know what to paint.
	     * @param row
	     * @param column
	     */
	public void setSelectedCell(int row, int column) {
		selectedRow = row;
		selectedColumn = column;
	}
   
	public Rectangle getBarRectangle(Rectangle r) {
		r.x = barRect.x;
		r.y = barRect.y;
		r.width = barRect.width;
		r.height = barRect.height;
		return r;

	}

	/**
	 * Returns 1 and rebuilds the range only when both bounds are Numbers. Otherwise it returns 0
	 * and keeps the previous range. Both negative, e.g. -10..-2, gives range 10 with zero at the
	 * right edge (base 1). Both positive gives base 0 and range max. Mixed, e.g. -20..80, gives
	 * range 100 and base 0.2.
	 */
	public int setColumnMetadata(Class colClass, Object min, Object max){
		if( min instanceof Number && max instanceof Number) {
			dMin = ((Number) min).doubleValue();
			dMax = ((Number) max).doubleValue();
			
			if(funnel) {
				dMin = Math.abs(dMin);
				dMax = Math.abs(dMax);
			}

         // handle three different cases using their signs
			// the range must be > 1.0e-7; this keeps boolean and binary values
			// from having wacky infinity values
			
			if(dMin < 0.0 && dMax < 0.0) {
				base = 1.0;
				dRange = Math.abs(dMin);
			} else if (dMin > 0.0 && dMax > 0.0) {
				base = 0.0;
				dRange = Math.abs(dMax);
				if(funnel) {
					// Absolute values can arrive reversed, e.g. -50..10 becomes 50..10, so the
					// larger one is the range.
					dRange = Math.max(dMin,dMax);
				} 
			} else {
				// handles negative and positive numbers and ignoring zero
				dRange = Math.abs(dMax - dMin);
				// A zero-width mixed range such as 0..0 would divide by zero in the base
				// calculation.
				if (dRange < 1.0e-7) {
					dRange = 1.0;
				}
				base = Math.abs(dMin)/dRange;
			}
			// This also guards the single-sign cases, e.g. both bounds near 1e-9.
			if (dRange < 1.0e-7) {
				dRange = 1.0;
			}
			return 1;
		}
		return 0;
	}

	/**
	 * In discrete mode, a missing cell gives NaN. A segmented bar is 1/uniqueCount wide at its
	 * value's index; otherwise the bar is full width. rawValue holds the index.
	 */
	private void computeNormalizedValue(Object value, int row, int column) {
	   if(discrete) {
	      if(gtPanel.isMissing(row, column)) {
            normVal = Double.NaN;
            return;
	      }
         if(segmented) {
            valueIndex = gtPanel.getIndex(value, column);
            normVal = 1.0 / gtPanel.getNumberOfUniqueValues(column);
         } else {
            normVal = 1.0;
         }
	      rawValue = gtPanel.getIndex(value, column);
	      
	      return;
	   }
      
      // normal (not discrete) code
	      
		if (value instanceof Number) {
			normVal = ((Number) value).doubleValue();
		} else {
			// Non-numeric values count as 0. Null gives an empty bar in either mode.
			normVal = 0.0;
		}
		rawValue = normVal;

		// Magnitude is taken before scaling, and the sign survives in rawValue for coloring.
		if(funnel) normVal = Math.abs(normVal);
		
		if (value == null) {
			normVal = 0.0;
		} else if (barMode == BARMODE_RELATIVE) {
			// With dMin 10 and dRange 30, a value of 25 gives (25 - 10) / 30 = 0.5.
			normVal = (normVal - dMin) / dRange;
		} else {
			normVal /= dRange;
		}
	}

	public void setRamp(ColorInterface rampIn) {
		ramp = rampIn;
	}

	public ColorInterface getRamp() {
		return ramp;
	}

}
