package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A tooltip object allows consistent tooltips to be generated among the SILK
 * components. The tooltip will resize itself based on the length of the
 * tooltip text.
 *
 *
 * Use getSize(Object text, Graphics2D g, Component component) to determine the tooltips size.
 * Use paint(JComponent component, Graphics2D g, Point p, Object text) to position and paint
 * the tooltip onto a graphics object. The tooltip location is specified
 * in the supplied point p.
 *
 * The tooltip currently supports a background gradient and various font and colors all
 * which can get and set using the  com.ralnoro.graphics.silk.interfaces.PropertyInterface
 * interfaces getPropertyValue, setPropertyValue, applyPropertyChanges, etc. methods.
 * To set the gradient background you cast the
 * tooltip object to GraphBackgroundInterface and use the setGradientBackground
 * method. See com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface for details.
 *
 * When the tooltip text is a String or String[][], the tooltip renderer will use a two-dimensional table 
 * format to render the text in.  In the table format, the tooltip text is split into
 * 2 dimensional grid using the tab character (\t) to delimit column cells,
 * and the newline character (\n) to delimit row cells. Each column will be appropriately
 * sized to fit the text.
 * 
 *  In addition to the table format above, there is an alternative free-flow format for 2 dimensional 
 * tooltip text. To use this, call setTooltipTextType to change the value to TOOLTIP_TEXT_TYPE_FREEFLOW.
 * In the freeflow format, the text is drawn left-justified within each column instead of
 * right-justified.
 * 
 * Alternatively, an HTML renderer JLabel can be used to paint the tooltip.
 * When using this type of tooltip, getSize will return a size that tries to
 * contain all the text, but this tip can't guarantee that all the tip text
 * will show up in the size returned.
 * To use this option you should call setUseHTMLRenderer(true);.
 *
 */
public class ToolTip implements TipInterface, GraphBackgroundInterface,PropertyInterface {

	
	/**
	 * Displays the tabbed text in a two-dimensional table format
	 **/
	public static final int TOOLTIP_TEXT_TYPE_TABLE = 0;
	
	/**
	 *  Displays the tabbed text in a two-dimensional free-flow format
	 */
	public static final int TOOLTIP_TEXT_TYPE_FREEFLOW = 1;
	
	/**
	 *  Determines whether the free-flow or table format is used.  
	 *  The default type is the table format.    
	 **/
	private int tooltipTextType = TOOLTIP_TEXT_TYPE_TABLE;

    /**
     * Resource-backed sizing values read by getFont; each tooltip holds its own instance.
     */
    ToolTipDefaults defaults = new ToolTipDefaults();
	protected Font userSetFont = null;
	/**
	 * Overwritten by getFont whenever a component is supplied, so a later call with a null
	 * component reuses the last size derived.
	 */
	protected Font computedFont = null; // computed size of the Font used in display.
	

	/**
	 * Solid beige default; while this is non-null, paint ignores the gradient colours.
	 */
	Color solidBackground = new Color(245,245,220);
	Color gradient1 = null;
	Color gradient2 = null;
	
	double transparency = 1.0; // 1.0 means solid tip
	Color textColor = Color.black;
	Color borderColor = Color.black;
	
	private PropertyList pending = new PropertyList();
	/**
	 * Static, so changing either spacing changes layout for every ToolTip at once. getSize and
	 * paint must use the same values.
	 */
	protected static int columnSpacing = 5;
	protected static int rowSpacing = 3;
    /**
     * One bit per supported property id. The setters set a bit when a value actually changes, and
     * applyStyle clears it again.
     */
    UserSetPropertyBitMask userSetProperties = null;
    
    Style style = null;
    
    // used to render HTML tooltips
    private boolean useHTMLRenderer = false;
    private JLabel htmlRenderer = null;
    
    private boolean enabled = true;
    
    /**
     * Requires the global style with a ValueText element. Its font is the fallback used when no
     * component or user font is available.
     */
    public ToolTip() {
        // property 29 holds the global style
        style = (Style)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE);
        TextStyleElement tse = style.getTextStyleElement( "ValueText");
        computedFont = tse.getFont();
        userSetProperties = new UserSetPropertyBitMask(this.getSupportedProperties());
    }
    
    /**
     * Given the specified tooltip text, calculate its size.
     *
     * @param text a String or String[][] containing tooltip text.
     *
     * if text contains an embedded tab (\t character) it will be displayed in a two dimensional table.
     *                      each embedded tab breaks a row into a column. embedded newlines (\n character)
     *                      are supported. 
     *
     * @param g a Graphics2D object, used to get the font information.
     * @param component the component the tip is shown on, used to size the font; may be null.
     *
     * @return a Dimension object containing the size the tooltip will require.
     *
     */
    public Dimension getSize(Object text,Graphics2D g, Component component) {
        // Returns null when text or g is null; paint checks both before calling, so it never
        // receives null.
        if (text != null && g != null) {
            // HTML sizing applies only after setUseHTMLRenderer(true) has created the label. The
            // label's preferred size may not fit all the text.
            if(useHTMLRenderer && htmlRenderer != null){
                htmlRenderer.setText("<html>" + text +"</html>");
                return htmlRenderer.getPreferredSize();               
            }
            
            Font textFont = getFont(component);
            String[][] parsedText =(String[][]) null;
            // A caller array is used as columns, with the outer index the column and the inner
            // index the row, matching what parseText produces.
            if(text instanceof String[][]){
                parsedText =(String[][])text;
            }else{
                parsedText =parseText(text.toString());
            }
            Dimension d = new Dimension(50,50);

            if (parsedText == null) {
                return d;
            }

            // One columnSpacing before each column plus one after the last, so 2 columns give 15
            // before the text widths are added. The height set here is replaced below.
            d = new Dimension( (parsedText.length + 1) * columnSpacing, 2 * rowSpacing);

            String[][] columns = parsedText;

            FontRenderContext frc = g.getFontRenderContext();

            // The height of "T" is the line height for every row; paint measures the same way so
            // rows line up with this size.
            int textHeight = (int) textFont.getStringBounds("T", frc).getHeight();

            // Row count comes from the first column only, since parseText pads every column to the
            // same length. With 3 rows, a 12-pixel line and rowSpacing 3: 12*3 + 3*(2+3) = 51. No
            // columns gives height 0.
            d.height = (columns == null || columns.length == 0)?0:
                textHeight * columns[0].length + rowSpacing * (2 + columns[0].length);

            for (int i = 0; i < columns.length; i++) {
                d.width += getMaxStringWidth(columns[i], textFont, g, frc);
            }
            return d;
        }
        return null;
    }
    
    
    
    /**
     * Determine which font to use based on current state information.
     * @param component the component the tip is shown on; may be null.
     * @return the user set font, or a font sized to the component.
     */
    private Font getFont(Component component){
        // A user-set font wins over any size computed from the component.
        if (userSetFont!=null){
            return userSetFont;
        }
        if(component == null){
            return computedFont;
        }
        // Example with the defaults: a 400x300 component gives 300*0.03*1.38889 = 12.5, truncated
        // to 12, then clamped to 8.33–13.89 (6 and 10 times 1.38889), so 12 points.
        double d = Math.min(component.getWidth(),component.getHeight());
		int computedSize= (int)(d*defaults.fraction*defaults.fontSizeAdjustment);
		computedSize = (int) java.lang.Math.max(java.lang.Math.min(defaults.maxFontSize* defaults.fontSizeAdjustment, computedSize),defaults.minFontSize* defaults.fontSizeAdjustment);
		// Derived from the previous computedFont, so family and style stay those of the style font
		// and only the size changes.
		computedFont = computedFont.deriveFont((float)computedSize);
        return computedFont;
    }


    /**
     * Paint the tooltip onto g. The tip will be painted above and to the left of pt.
     * The tip is kept from going past the top or left edge.
     *
     */
    public void paint(JComponent component,Graphics2D g, Point pt, Object text) {

        // A disabled tip draws nothing.
        if (g == null ||
            pt == null || text == null) {
            return;
        } else if(!enabled){
            return;
        }

        Font font = getFont(component);

        // Sized with the same component so the font used for measuring matches the font used for
        // drawing.
        Dimension dim = getSize(text, g,component);
        // Moves the caller's Point so the tip's bottom-right corner sits columnSpacing left of and
        // rowSpacing above the requested point. Only the top and left edges are clamped.
        pt.x -= dim.width + columnSpacing;
        pt.y -= dim.height + rowSpacing;
        if (pt.x < 0) {
            pt.x = 0;
        }

        if (pt.y < 0) {
            pt.y = 0;
        }


       Graphics2D g2 = g;
       // The saved composite is restored on both exit paths. The opacity applies to background,
       // border and text alike.
       Composite c = g2.getComposite();
       g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) this.getChartTipOpacity()));

       // The label paints at its own origin, so the graphics is translated to the tip corner and
       // back again before the composite is restored.
       if(useHTMLRenderer){
               g.translate(pt.x,pt.y);
               htmlRenderer.setText("<html>" + text +"</html>");
               htmlRenderer.setSize(dim);
               htmlRenderer.paint(g);
               g.translate(-pt.x,-pt.y);
               g2.setComposite(c);
               return;
       }
     
       // The gradient is used only when no solid colour is set; setGradientBackground clears it.
       if(getSolidBackground() != null){
            g.setColor(getSolidBackground());
       } else {
           g.setPaint(new GradientPaint(pt.x, pt.y, gradient1, pt.x + dim.width, pt.y + dim.height, gradient2));
       }
       g.fillRect(pt.x, pt.y, dim.width , dim.height);

        // Shadows the field; black is used if the getter yields null.
        Color borderColor = Color.black;
        if (this.getChartTipBorderColor() != null) {
            borderColor = this.getChartTipBorderColor();
        }
        g.setStroke(new BasicStroke(1f));
        g.setColor(borderColor);
        // Width and height minus one because drawRect covers one pixel more than its arguments,
        // which keeps the outline inside the filled box.
        g.drawRect(pt.x, pt.y, dim.width - 1, dim.height - 1);

        Color textColor = null;
        textColor = this.getChartTipTextColor();

        g.setColor(textColor);
        g.setFont(font);

        if (text == null) {
            text = "";
        }
        FontRenderContext frc = g.getFontRenderContext();
 
        // Parsed the same way as in getSize so the drawn grid matches the measured size.
        String[][] textArray = getText(text);

        int textHeight = (int) font.getStringBounds("T", frc).getHeight();
        int xPos = pt.x + columnSpacing;
        int yPos = pt.y + rowSpacing + textHeight;

        for (int i = 0; i < textArray.length; i++) {
            // Each column restarts at the first row's baseline.
            yPos = pt.y + rowSpacing + textHeight;

            // right-justified text 
            if (this.tooltipTextType == TOOLTIP_TEXT_TYPE_TABLE) xPos += getMaxStringWidth(textArray[i], font, g2, frc);

            for (int j = 0; j < textArray[i].length; j++) {
                // Null or empty cells are skipped but still take up a row.
                if(textArray[i][j] != null && textArray[i][j].length()>0){
                	if(this.tooltipTextType == TOOLTIP_TEXT_TYPE_TABLE)
                		g.drawString(textArray[i][j], xPos - (int) font.getStringBounds(textArray[i][j], frc).getWidth(), yPos);
                	else
                		g.drawString(textArray[i][j], xPos, yPos);
                }
                yPos += textHeight + rowSpacing;
            }

            // left-justified text
            if (this.tooltipTextType == TOOLTIP_TEXT_TYPE_FREEFLOW) xPos += getMaxStringWidth(textArray[i], font, g2, frc);
            
            // Gap between columns; after the last column this is the trailing spacing counted in
            // getSize.
            xPos += columnSpacing;
        }

       g2.setComposite(c);

    }


    private String[][] getText(Object text){
        if(text == null ) return (String[][]) null;

        if(text instanceof String[][]){
            return (String[][]) text;
        }

        return parseText(text.toString());
    }


    /**
     * StringTokenizer drops empty tokens, so blank lines and repeated tabs produce no empty rows
     * or cells: "a\t\tb" gives two cells. Rows are then transposed into columns, so "A\t1\nB\t2"
     * becomes {{"A","B"},{"1","2"}}. An empty string gives an empty array.
     */
    private static String[][] parseText(String text) {
//      Split text into rows by newline and cells by tab, then transpose into columns.
        if (text == null) {
            return (String[][]) null;
        }
        StringTokenizer st;
        String[][] rc;
        st = new StringTokenizer(text, "\n");
        rc = new String[st.countTokens()][];

        String[][] temp;
        int maxCols = 0, i = 0;
        while (st.hasMoreTokens()) {
            StringTokenizer cst = new StringTokenizer(st.nextToken(), "\t");
            // countTokens is read before any nextToken call, while it still counts every cell in
            // the row; after the loop it would be zero.
            rc[i] = new String[cst.countTokens()];
            if (cst.countTokens() > maxCols) {
                maxCols = cst.countTokens();
            }
            int j = 0;
            while (cst.hasMoreTokens()) {
                rc[i][j] = cst.nextToken();
                j++;
            }
            i++;
        }

        temp = rc;
        // The column count is that of the widest row; getCol pads shorter rows.
        rc = new String[maxCols][];
        for (i = 0; i < maxCols; i++) {
            rc[i] = getCol(i, temp);
        }

        return rc;
    }


    /*
     * Retrieve the given column (starting at column 0) and return it
     * as a string array.
     *
     */
    private static String[] getCol(int n, String[][] arr) {
        // Every column gets one entry per row, with "" where a row is short, and getSize relies on
        // these equal lengths. Cells are trimmed.
        String[] rc = new String[arr.length];
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].length > n) {
                rc[i] = arr[i][n].trim();
            } else {
                rc[i] = new String("");
            }
        }
        return rc;
    }


    /*
     * Return the width of the widest string in arr.
     */
    protected int getMaxStringWidth(String[] arr, Font style, Graphics2D g,FontRenderContext frc) {
        int rc = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == null) {
                continue;
            }
            int width = (int) style.getStringBounds(arr[i], frc).getWidth();
            if (rc < width) {
                rc = width;
            }
        }
        return rc;
    }


    /**
     * Each setter marks its property as user-set, and the bit is cleared right after so
     * style-supplied values do not count as user choices. Only the computed font changes, so a
     * font set with setFontObject still wins. A null style is ignored.
     */
    public void applyStyle(Style style){
        if(style == null){
            return;
        }

        LineStyleElement lse = style.getLineStyleElement( "BorderLines");
        this.setChartTipBorderColor(lse.getLineColor());
        userSetProperties.clear(GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR);

        TextStyleElement tse = style.getTextStyleElement( "ValueText");
        this.setChartTipTextColor(tse.getTextColor());
        computedFont = tse.getFont();
        userSetProperties.clear(GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR);

        FillStyleElement fse = style.getFillStyleElement( "WallFill");
        this.setSolidBackground(fse.getFillColor());
        userSetProperties.clear(GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR);
        
        // The label copies colours only when created or here, so it is refreshed to match the new
        // style.
        if(htmlRenderer != null){
        	htmlRenderer.setBackground(this.getSolidBackground());
        	htmlRenderer.setBorder(BorderFactory.createLineBorder(this.getChartTipBorderColor()));
        	htmlRenderer.setForeground(this.getChartTipTextColor());
        }

    }

	/**
	 * Query to see if a property is supported for this object,
	 *
	 * @param id the id of the property
	 *
	 * @return true if the property is supported
	 */
	public boolean isPropertySupported(int id) {
		// Must list the same ids as getSupportedProperties.
		if (id == GraphPropertyInterface.GRAPH_CHART_TIP_FONT ||
			id == GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR ||
			id == GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR ||
			id == GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR ||
			id == GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY
		) {
			return true;
		}
		return false;
	}

	/**
	 * Retrieve the supported properties of the object.
	 * This list does not indicate if the property has is
	 * currently set to be used.
	 *
	 * @return an array of integers containing the IDs
	 * of the supported properties.
	 */
	public int[] getSupportedProperties() {
		// A new array on each call; the constructor sizes userSetProperties from it.
		int[] rc = {
			3,				
			4,
			5,
			6,
			8
		};
		return rc;
	}

	/**
	 * Determine if a property has a pending change associated with it.
	 * A pending change is a value that has been associated with a property,
	 * but that value has not be committed to being used by the object.
	 *
	 * @param id the id for the property.
	 *
	 * @return true if the property does have an uncommitted value associated with it.
	 */
	public boolean isPropertyPending(int id) {
		return pending.isPending(id);
	}

	/**
	 * Gets the current value for a property.
	 * A pending value is returned if one exists.
	 *
	 * @param id the id of the property
	 *
	 * @return an object containing the current value of the property.
	 */
	public Object getPropertyValue(int id) {
		// A pending value hides the committed one until it is applied or cancelled.
		if (pending.isPending(id)) {
			return pending.getValueById(id);
		}
		Object rc = null;
		switch (id) {
			case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
				// The user-set font, null when none is set, not the font actually drawn.
				rc = getFontObject();
				break;
            case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:
				rc = textColor;
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:
				rc = borderColor;
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR:
				rc = getSolidBackground();
				break;
			// Ids 7 and 10 can be read here but are not in the supported list, and
			// applyPropertyChanges ignores them.
			case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_OBJECT:
				rc = this;
			    break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY:
				rc = new Double(transparency);
				break;
                case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
                    rc = this.getGraphBackground();
                    break;
		}
		return rc;
	}

	/**
	 * Set the value for a property
	 *
	 * @param id the ID of the property to set
	 * @param value the value for the property
	 *
	 * @return true if the value has been set or stored as a pending change
	 */
	public boolean setPropertyValue(int id, Object value) {
		// Null values are refused. Anything else is only queued, even for unsupported ids or wrong
		// types, and takes effect on applyPropertyChanges.
		if (value == null ) {
			return false;
		}

		return pending.store(id, value);
	}

	/**
	 * Get the number of properties that have pending changes associated with them.
	 */
	public int getNumberPendingProperties() {
		return pending.getNumberPending(null);
	}

	/**
	 * Apply any property changes that have been stored but not	commited. Check the supplied source
	 * agains those that match in the queue and only commit those changes. If source is null,
	 * commit all changes.
	 *
	 * @param source the id of the object listing the change. Null value allows commit of all changes.
	 *
	 * @return true if any change was commited, false otherwise.
	 */
	public boolean applyPropertyChanges(Object source) {
		// A null source selects every pending change.
		Vector changes = pending.getChangesBySource(source);
		if (changes.size() == 0) {
			return false;
		}
		for (int i = 0; i < changes.size(); i++) {
			PropertyEvent event = (PropertyEvent) changes.elementAt(i);
			int key = event.id;
			Object value = event.value;
			// Values of the wrong type and unknown ids are dropped without error. They are still
			// removed from the queue and still make the method return true.
			switch (key) {
				case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
					if(value instanceof Font){
						this.setFontObject((Font)value);
					}
					break;
                case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:
					if(value instanceof Color){
						this.setChartTipTextColor((Color)value);
					}
					break;
				case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:
					if(value instanceof Color){
						this.setChartTipBorderColor((Color)value);
					}
					break;
				case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR:
					if(value instanceof Color){
						this.setSolidBackground(value);
					}
					break;
				case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY:
					if(value instanceof Number){
						this.setChartTipOpacity(((Number)value).doubleValue());
					}
					break;
			}
		}
		// Removed only after all changes have been applied.
		pending.removeChangesBySource(source);
		return true;
	}

	/**
	 * Cause the pending changes of the given source to not be commited. The pending values
	 * associated with that source are removed.
	 *
	 */
	public void cancelPropertyChanges(Object source) {
		pending.removeChangesBySource(source);
	}

	/**
	 * Get the Ids of those properties that have pending changes associated with them.
	 *
	 * @param source the source of the changes; only changes with that source are returned
	 *
	 * @return a int array contain the property IDs. If no pending changes exists an
	 * array of length 0 is returned.
	 */
	public int[] getPendingChanges(Object source) {
		return pending.getPending(source);
	}
	
    /**
     * Gets an array containing the IDs of the properties
     * that have pending changes.
     *
     * @return An array containing the IDs of properties that
     * have pending changes.
     */
   public int[] getPendingChanges(){
       return getPendingChanges(null);
   }
   
   /**
    * Causes all pending changes to not be commited. The pending value
    * is removed.
    */
   public void cancelPropertyChanges(){
       cancelPropertyChanges(null);
   }
   
   /**
    * Applies all property changes that have been stored but not
    * committed.
    *
    * @return True if any change was committed; false otherwise.
    */
   public boolean applyPropertyChanges(){
       return applyPropertyChanges(null);
   }

	
	public boolean hasUserSetValue(int id){
	    return userSetProperties.get(id);
	}

	// GraphBackgroundInterface
   
    /**
     * <p>Returns the current appearance of the background in an array of
     * Objects. If the background consists of a solid color, it is
     * represented as the only element of the array, which can be cast to
     * a Color. Otherwise the only element is a GradientPaint built from
     * the two gradient colors.</p>
     */
    public Object[] getGraphBackground(){
        // Always exactly one element.
        Object[] rc = new Object[1];
        if(solidBackground != null){
            rc[0] = solidBackground;
        } else {
            // This gradient spans a fixed 10-pixel square; paint builds its own gradient across
            // the tip's bounds instead.
            rc[0] = new GradientPaint(0, 0, gradient1, 10, 10, gradient2);
        }

        return rc;
    }

    /**
     * Determine whether the implementation supports gradient background.  Implementations must return a consistent
     * value for this method.  Graph components will always check if this is true before they invoke
     * setGradientBackground.
     *
     * @return True if setGradientBackground can be used.
     */
    public boolean supportsGradientBackground(){
        return true;
    }

    /**
     * <p>Sets the background of the tip to a gradient between two colors.
     * The solid background is cleared.</p>
     *
     * @param gradColor1 the start color of the gradient, expected to be a Color.
     * @param gradColor2 the end color of the gradient, expected to be a Color.
     * @param orient the gradient orientation; ignored.
     *
     * @return true if the graph background was set, false otherwise.
     *
     */
    public boolean setGradientBackground(Object gradColor1, Object gradColor2, Object orient){
        // orient is ignored. Clearing the solid colour is what makes paint use the gradient. No
        // user-set property is marked.
        if(gradColor1 != null && gradColor2 != null &&
           (gradColor1 instanceof Color) && (gradColor2 instanceof Color)){
            gradient1 = (Color) gradColor1;
            gradient2 = (Color) gradColor2;
            this.solidBackground = null;
            return true;
        }
        return false;
    }

    /**
     * Determine whether the implementation supports image fill.  Implementations must return a consistent
     * value for this method.  Graph components will always check if this is true before they invoke
     * setImageBackground.
     *
     * @return True if setImageBackground can be used.
     */
    public boolean supportsImageBackground(){
        return false;
    }

    /**
     * <p>
     * Sets the image of the background. Image backgrounds are not supported
     * by the tooltip, so this does nothing.
     *
     * @param img   the Image to use to fill the area.
     * @param fitStyle The fit style to be applied to the image.
     *
     * @return always false.
     *
     */
    public boolean setImageBackground(Image img, Object fitStyle, int imageWidth, int imageHeight, double transparency){
        return false;
    }

    /**
     * <p>Returns the solid color of the background.</p>
     *
     * @return The color of the background
     *
     */
    public Color getSolidBackground(){
        return solidBackground;
    }

    /**
     * <p>Sets the solid background of the graph to a color. The traditional
     * color of the background is white which can be set using the code
     * Color.white.</p>
     *
     *
     * @param c The background color of the graph as an object which should be Color.
     *
     * @return true if the background color was set, false otherwise.
     *
     */
    public boolean setSolidBackground(Object c){
        // Gradient colours are cleared even when the colour is unchanged; the user-set bit changes
        // only when the colour differs.
        if(c != null && (c instanceof Color)){
            gradient1 = null;
            gradient2 = null;
            if(c.equals(solidBackground)){
                return true;
            }

            solidBackground = (Color) c;
            userSetProperties.set(GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR);
            return true;
        }
        return false;
    }

    /**
     * Redraws the graph background if the background is customized.
     * The tooltip does nothing here.
     *
     * @param component the component to redraw the background on.
     *
     */
    public void redrawGraphBackground(Component component){
        return;
	}

    // TipInterface

	/**
	 * Gets the opacity of the tip background. A 0.0 value mean the background
	 * is totally transparent and the 1.0 value means the tip background is totally
	 * opaque.
	 *
	 * @return the opacity value for the background as a number between 0.0
	 * and 1.0.
	 */
    public double getChartTipOpacity(){
		return transparency;
	}

	/**
	 * Sets the opacity of the tip background. A 0.0 value mean the background
	 * is totally transparent and the 1.0 value means the tip background is totally
	 * opaque.
	 *
	 * @param newTransparency the opacity value for the background as a number between 0.0
	 * and 1.0.
	 */
    public boolean setChartTipOpacity(double newTransparency){
		// Keep the value within 0.0–1.0, because paint passes it to AlphaComposite.getInstance,
		// which rejects values outside that range. The user-set bit changes only when the value
		// differs.
		if(newTransparency == transparency){
				return true;
		}
		transparency = newTransparency;
		userSetProperties.set(GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY);
		return true;
	}

	/**
	 * Gets the object for setting the background look and feel
	 * of the tip.
	 *
	 * @return the graph background object for the tip
	 */
    public GraphBackgroundInterface getChartTipBackground(){
		return this;
	}

	/**
	 * Gets the color used for the border of the tip
	 *
	 * @return the color currently being used for the border, if any
	 */
    public Color getChartTipBorderColor(){
		return borderColor;
	}

	/**
	 * Sets the color used for border of the tip. Values that are null or
	 * not a Color are rejected.
	 *
	 * @param color the new value for the tip border color
	 *
	 * @return true if the color was set, false otherwise
	 */
    public boolean setChartTipBorderColor(Object color){
		if(color == null || !(color instanceof Color)){
			return false;
		}
		// An equal colour returns true without marking the property as user-set.
		if(color.equals(borderColor)){
				return true;
		}
		borderColor = (Color) color;
		userSetProperties.set(GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR);
		return true;
	}

	/**
	 * Gets the color used for the text items in the tip
	 *
	 * @return the color currently being used for the tip text
	 */
    public Color getChartTipTextColor(){
		return textColor;
	}

	/**
	 * Sets the color used for the text items in the tip. Values that are null or
	 * not a Color are rejected.
	 *
	 * @param color the new value for the tip text color
	 *
	 * @return true if the color was set, false otherwise
	 */
    public boolean setChartTipTextColor(Object color){
		if(color == null || !(color instanceof Color)){
			return false;
		}
		if(color.equals(textColor)){
			return true;
		}
		textColor= (Color) color;
		userSetProperties.set(GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR);
		return true;
	}
	
    /**
     * Null clears the user font so getFont falls back to the computed one. The property is marked
     * user-set either way.
     */
    public boolean setFontObject(java.awt.Font newFont){
        userSetFont = newFont;
        userSetProperties.set(GraphPropertyInterface.GRAPH_CHART_TIP_FONT);
        return true;
    }

	public java.awt.Font getFontObject(){
	    return userSetFont;
	}


	/**
     * If <b>useHTMLRrenderer</b> is true, an HTML version of the tooltip will be used.  
     * Otherwise the default version will be used.  The default is false.
	 * HTML tooltips can be longer and more varied in content.
	 * 
	 * @return The useHTMLRenderer.
	 */
	public boolean isUseHTMLRenderer() {
		return useHTMLRenderer;
	}
	/**
	 * If <b>useHTMLRrenderer</b> is true, an HTML version of the tooltip will be used.  
     * Otherwise the default version will be used.  The default is false.
	 * HTML tooltips can be longer and more varied in content.
	 * 
	 * @param useHTMLRenderer The useHTMLRenderer to set.
	 */
	public void setUseHTMLRenderer(boolean useHTMLRenderer) {
		this.useHTMLRenderer = useHTMLRenderer;		
		// The label is created once and takes the colours current at that moment. Later colour
		// setters do not update it; only applyStyle does. Turning the option off keeps the label.
		if(useHTMLRenderer && htmlRenderer == null){
            htmlRenderer = new JLabel();  
            htmlRenderer.addNotify();
            htmlRenderer.setOpaque(true);
        	htmlRenderer.setBackground(this.getSolidBackground());
        	htmlRenderer.setBorder(BorderFactory.createLineBorder(this.getChartTipBorderColor()));
        	htmlRenderer.setForeground(this.getChartTipTextColor());	    
		}
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.TipInterface#isEnabled()
	 */
	public boolean isEnabled() {
		return this.enabled;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.TipInterface#setEnabled(boolean)
	 */
	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}
	
    /**
     * Determines whether the free-flow or table format is used.  
     * The default format is the table format.  
     * @return the current tooltip text type.
     */
    public int getTooltipTextType() {
		return tooltipTextType;
	}
    
	/**
	 *  Determines whether the free-flow or table format is used.
	 *  The default format is the table format.
     * @param tooltipTextType The tooltipTextType to set.
	 */
	public void setTooltipTextType(int tooltipTextType) {
		// paint advances columns only for the two TOOLTIP_TEXT_TYPE constants.
		this.tooltipTextType = tooltipTextType;
	}

	
}
