package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.text.SASFormat;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Axis drawn from start and end points held in data space, projected to screen through
 * transformObject; bBox gives the pixel frame used to place ticks, labels and grid lines.
 */
public class Axes implements AxisInterface, PropertyInterface,
							 GeometryInterface, RenderInterface,
							 RoleInterface, UpdateInterface, 
							 PropertyChangeListener, TextListenerInterface
	{

	protected int GAP;  
    protected AxisDefaults axisDefaults;

	protected boolean visible;
	protected TransformInterface transformObject; //connection to transform

	/* Coordinates are stored in raw data space. */
	protected double [] startPoint;
    protected double [] endPoint;
	protected boolean isXAxis;
	protected  String axisLabel; //axis label name

	/** Use this to draw grid lines across to the other side of the axis */
	protected double gridLineLength;
	protected LineAttrib axisLineStyle;
	protected LineAttrib majorTickLineStyle; 
	protected LineAttrib minorTickLineStyle;
	protected LineAttrib gridLineStyle;

	protected TextAttrib labelStyle;
	protected TextAttrib valueLabelStyle;

	protected Vector displayList;  //list of elements to draw
	protected DataFilterReadInterface filter;
	protected Object axisVariable;
	
	protected boolean tickInCenter;

    protected SASFormat defaultFormat;
    
    protected boolean reduceFont;
    protected boolean fontTooSmall;
    protected boolean labelTooSmall;
    
    protected boolean hidingValueLabelsIsRequired; //hide value labels when we have little space between ticks
    protected double axisLength;
    protected int startOffset;
    protected int endOffset;
    protected Rectangle bBox;

	
	boolean primary;
	boolean groupAxis;
	protected double widthFactor = 0.5; //offset from a value to the center of its category
	
	protected boolean dateTime; //diff than discrete
	
	protected boolean fisheyeView = false;
	
	protected boolean externalAxis = false;
	
	protected Color chartWallColorBright = null; 
	protected Color chartWallColorDark = null; 
	protected Color chartBackgroundColorBright = null; 
	
	protected int axisType = 1;
	
	protected int margin = -1;
	
	/** Class for storing the value, unformatted value */
	public class AxisElement {
		public double value;
		public Line2D tick = null; 
		public Color tickColor = null;
		public Object unfmtValue;
		public String label;
		public Color labelColor = null;
		public String description = null;
	}
	
    /** Draw the Y axis on the View 2D canvas. Do the appropriate suppression
     * so that the labels do not overlap when the plot size gets too small.
     */
    private void drawYAxis(Graphics2D g, boolean callHighlightDraw) {
        FontRenderContext frc = g.getFontRenderContext();
    	Font gFont = g.getFont();
    	Font valueFont = getCurrentValueLabelFont();

   		Font tmvFont = ( reduceFont ? FontManager.getFont(valueFont.getName(), valueFont.getStyle(), valueFont.getSize()) : valueFont);
		g.setFont(tmvFont);
   		Color tmColor = getTickMarkColor();
   		Color tmvColor = getValueColor();
   		Font tmvFont_sav = tmvFont;
        int resolutionMethod = getCollisionResolution();
        Stroke oldStroke = g.getStroke();

		// The stroke is scaled the same way, so a 1-pixel tick line becomes 2 at a factor of 2.
		int width = majorTickLineStyle.getWidth();
		if(SILKUtilities.isScaledUp())
			width = (int)(width * SILKUtilities.getDPIScaleFactor());
		g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
        int skips = 0;
        
        if(resolutionMethod == 8)
			skips = getTickmarkValueSkips(frc);
   		double[] screenCoords = new double[3];
		TextLayout textString;
		Rectangle2D bounds;
		double min, max;
        double max_wt = 0.0;
        int size = displayList.size();
		
		// When value labels must be hidden, major ticks shrink to zero length, and the label
		// offsets below shrink with them.
		int majorTickSizeDrawn = (hidingValueLabelsIsRequired ? 0 : 6);
        // On a scaled-up display the 6-pixel tick grows with the DPI factor, e.g. 6 becomes 12 at
        // a factor of 2.
        if(SILKUtilities.isScaledUp()) majorTickSizeDrawn = (int)(majorTickSizeDrawn * SILKUtilities.getDPIScaleFactor());
        AxisElement e2;
        for(int i = size-1; i >= 0; i--) { //backward since y axis values are indexed opposite way from screen positions
			boolean major;
			AxisElement e = (AxisElement)displayList.elementAt(i);
            
            // A fake label ends the whole loop, not just this element, so no element at a lower
            // index is drawn after it.
            if ( SILKUtilities.isFakeString(e.label) )
            	break;
            
			major = false;

			/* Dont draw label (and tickmarks) if
			   it is not in range of the axis. */
			min = Math.min(startPoint[1], endPoint[1]) - 0.000001;
			max = Math.max(startPoint[1], endPoint[1]) + 0.000001;
			
			if(e.value < min || e.value > max) {
			} else { //tick is within axis range -- draw major and minor tickmarks
				int tickSize;
				// With skips = 2, indices 0, 3, 6 … get a full tick and a label; the rest get a
				// 3-pixel tick and no label. The count runs from the start of the list, not from
				// the screen bottom.
				if(i % (skips+1) == 0) { //draw value labels only on certain ticks...others are tiny ticks
                    major = true;
					tickSize = majorTickSizeDrawn;
				} else {
					major = false;
					tickSize = 3;
				}
				// A primary axis sits at the end x, a secondary one at the start x; only the
				// screen y is used for placement.
				transformObject.project(primary ? endPoint[0] : startPoint[0] , e.value, 0.0, screenCoords);
			 	if (majorTickLineStyle.isVisible() && !fontTooSmall &&
				!hidingValueLabelsIsRequired) { //draw tick	
                    Color col = e.tickColor == null ? tmColor : e.tickColor;
                    if(SILKUtilities.useGraphEngraving()) {
                        // Engraving effect
                        if (primary)
                            e.tick = new Line2D.Double(screenCoords[0], screenCoords[1] + 1, screenCoords[0] - tickSize, screenCoords[1] + 1);
                        else
                            e.tick = new Line2D.Double(bBox.x, screenCoords[1] + 1, bBox.x + tickSize, screenCoords[1] + 1);
                        g.setColor(chartBackgroundColorBright);
                        g.draw(e.tick);
		    		}
                    if (primary)
                        e.tick = new Line2D.Double(screenCoords[0], screenCoords[1], screenCoords[0] - tickSize, screenCoords[1]);
                    else
                        e.tick = new Line2D.Double(bBox.x, screenCoords[1], bBox.x + tickSize, screenCoords[1]);
					g.setColor(col);
					g.draw(e.tick);
				
					// Each minor tick sits halfway between this element and the next one in the
					// list, so the last element never gets one. For screen y 100 and 60 it lands
					// at 80.
					if ( axisType != 2 &&
					     !dateTime && !isDiscrete() &&
				         minorTickLineStyle.isVisible() &&
				         size > 1 &&
			                 i < size-1 ) {
						// 1 less minor ticks than major ticks 
						e2 = (AxisElement)displayList.elementAt(i + 1);
						double [] s1 = new double[3];
						transformObject.project(primary ? endPoint[0] : startPoint[0] , e2.value, 0.0, s1);
						
						// Now check if the minor tick is in the bounds range allowed
        				double minorTickY = screenCoords[1] - (screenCoords[1] - s1[1]) / 2; //go halfway between
        				boolean drawMinorTick = true;
        				
        				// Minor ticks outside the vertical span of bBox are dropped instead of
        				// drawn past the plot.
        				if(minorTickY < bBox.y || minorTickY > bBox.y + bBox.height) {
        					drawMinorTick = false;
        				}
        				if(drawMinorTick) {
                            if(SILKUtilities.useGraphEngraving()) {
                                if (primary)
                                    e2.tick = new Line2D.Double(s1[0], minorTickY + 1, s1[0] - 3, screenCoords[1] - (screenCoords[1] - s1[1]) / 2 + 1);
                                else
                                    e2.tick = new Line2D.Double(bBox.x, screenCoords[1] - (screenCoords[1] - s1[1]) / 2 + 1, bBox.x + 3, screenCoords[1] - (screenCoords[1] - s1[1]) / 2 + 1);
                                g.setColor(chartBackgroundColorBright);
                                g.draw(e2.tick);
                            }
                            if (primary)
                                e2.tick = new Line2D.Double(s1[0], minorTickY, s1[0] - 3, screenCoords[1] - (screenCoords[1] - s1[1]) / 2);
	    					else
                                e2.tick = new Line2D.Double(bBox.x, screenCoords[1] - (screenCoords[1] - s1[1]) / 2, bBox.x + 3, screenCoords[1] - (screenCoords[1] - s1[1]) / 2);
                            
	    					g.setColor(col);
	    					g.draw(e2.tick);
        				}
				    }
				}
			}
			// Out-of-range elements get neither ticks nor labels.
			if (e.value < min || e.value > max) {
					continue;
			}
			/* Now we should draw the tickmark label as needed.
			 * Labels are left out when the font is too small, when they
			 * have to be hidden, or on ticks that are not major.
			 */
			if (e.value < min || e.value > max || !valueLabelStyle.isVisible() || fontTooSmall 
								|| hidingValueLabelsIsRequired || 
								(e.label == null) || e.label.trim().equals("") || !major) {	
				continue;
			}
			
			// Fisheye mode sizes each label from its pixel distance to a neighbour: (distance - 4)
			// * fontSizeAdjust. The last element measures against the previous one instead.
			if (fisheyeView) {
				// Scale font size by distance to the next label
				AxisElement e_next = null;
				
				// If at end of list, go back instead.
				if (i < size-1)
					e_next = (AxisElement)displayList.elementAt(i + 1);
				else
					e_next = (AxisElement)displayList.elementAt(i - 1);
					
				double[] scr_next = transformObject.project(startPoint[0], e_next.value, 0.0, null);
				
				int newFontSize = (int)((Math.abs(scr_next[1] - screenCoords[1]) - 4) * axisDefaults.fontSizeAdjust);
				
				// Skip labels that would get too small
				if (newFontSize < axisDefaults.adjustedValueSuppressionSize)
					continue;
					
				// The computed size only ever shrinks the font; it never grows it beyond the saved
				// value-label font.
				if ((newFontSize) < tmvFont_sav.getSize()) // only scale down
					tmvFont = FontManager.getFont(tmvFont_sav.getName(), tmvFont_sav.getStyle(), newFontSize);
				else
					tmvFont = tmvFont_sav;
					
				g.setFont(tmvFont);
			}
			/*
			 * Abbreviate long labels with an ellipsis when the
			 * collision resolution asks for it.
			 */
			String tklab = e.label;
			// Labels of 9 or more characters keep their first and last two characters, e.g.
			// "September" becomes "Se...er".
			if (resolutionMethod == 6 ||
			    resolutionMethod == 7 ) {
				if (tklab.length() >= 9) { 
	    				tklab = e.label.substring(0, 2);
	    				tklab = tklab.concat("...");
					tklab = tklab.concat(e.label.substring(e.label.length()-2,
									e.label.length()));
				}
			}
			
			textString = new TextLayout(tklab,
					tmvFont,
					frc);
			bounds = textString.getBounds();

			/* Now position the text beside the tick mark. */
			double tx, ty;
			// On a primary axis, labels are right-aligned to the left of the tick; on a secondary
			// axis they start GAP to the right of bBox.x.
			tx = primary ? (screenCoords[0] - GAP - textString.getVisibleAdvance()) : (bBox.x + GAP);
            
			if(majorTickLineStyle.isVisible()) {
				if(primary)
					tx -= majorTickSizeDrawn;
				else
					tx += majorTickSizeDrawn;
			}
            
			// Moving the baseline by half of (ascent - descent) centres the glyphs vertically on
			// the tick.
			ty = screenCoords[1] + (textString.getAscent() - textString.getDescent()) * 0.5;

			Color col = e.labelColor == null ? tmvColor : e.labelColor;
			
            if(SILKUtilities.useGraphEngraving()) {
                // Engraving effect by drawing text behind
                g.setColor(chartBackgroundColorBright);
                g.drawString(tklab, (float)tx + 1, (float)ty + 1);
            }
            
			g.setColor(col);
			g.drawString(tklab,
					(float)(tx), (float)(ty));
			// The widest label is kept so that the axis title can be pushed clear of all value
			// labels.
			max_wt = Math.max(max_wt, bounds.getWidth());
		}
        // Grid lines are drawn before the baseline, so the axis line paints over them.
        if(primary) drawGridLines(g);
		//draw baseline
		if ( axisLineStyle.isVisible() ) {
			g.setColor(getColor());
   			oldStroke = g.getStroke();
			width = axisLineStyle.getWidth();
			g.setStroke(new BasicStroke(width, 
								BasicStroke.CAP_BUTT,
								BasicStroke.JOIN_BEVEL)) ;

			/* Draw line at edge of axis not in center. */
			Line2D.Double line = null;
			if(primary) { //uses endPoint
		        double[] scr1 = transformObject.project(startPoint[0], startPoint[1], startPoint[2], null);
        		double[] scr2 = transformObject.project(endPoint[0], endPoint[1], endPoint[2], null);

				// A projection that is not a number ends the method here, so the axis title, the
				// font restore and the reference lines are skipped.
				if(Double.isNaN(scr1[0]) || Double.isNaN(scr1[1]) || Double.isNaN(scr2[0]) || Double.isNaN(scr2[1])) {
					return;
				}
				line = new Line2D.Double(scr2[0],
				                    bBox.y, scr2[0],
				                    bBox.y + bBox.height);
            } else {
				line = new Line2D.Double(bBox.x,
				                    bBox.y, bBox.x,
				                    bBox.y + bBox.height);
			}
            				
			g.draw(line);
		}
        g.setStroke(oldStroke);
		/* Finally, the axis label. */
		if (!labelTooSmall) {
		
		// A user label takes precedence over the stored axis label.
		String label = getUserLabel() == null ? this.axisLabel : getUserLabel();
		if (label == null ||
		    label.trim().equals("") || 
			!labelStyle.isVisible() ) {
			// With no title to draw, the method leaves here, which also skips the font restore and
			// the reference lines.
			return;
		} 
         
        transformObject.project(startPoint[0], endPoint[1], 0, screenCoords); //this is upper right of the graph, scr[1] larger than bBox
		
		Font labFont = labelStyle.getFont();
        labFont = labFont.deriveFont((float)SILKUtilities.adjustFontSize(labFont.getSize()));

		g.setFont(labFont);
		
		Color labColor = getLabelColor();

		textString = new TextLayout(label, labFont, frc);
		bounds = textString.getBounds();
		
		// Check axis length, compare to label size and shorten if needed
		if((bounds.getWidth() > axisLength)) {
    		int len = label.length();
    		
    		// Trimming starts at length - 4 plus "..." and drops one more character each pass
    		// until the text is narrower than the axis. For example, a 20-character label is first
    		// tried as 16 characters plus "...". If nothing fits, only "..." remains.
    		for(int i = len-4; i >= 0; i--) { //leave room for the ellipsis at the end
                label = label.substring(0, i);
    			label = label.concat("...");

    			textString = new TextLayout(label, labFont, frc);
    			bounds = textString.getBounds();

    			if(bounds.getWidth() < axisLength)
    				break;
    		}
        }
        
		// The descent comes from the possibly shortened label and feeds the horizontal offset
		// below.
		double descent = textString.getDescent();
		AffineTransform fontAT1 = new AffineTransform();
		
		if(primary)
			fontAT1.rotate(-java.lang.Math.PI / 2.0); //rotate -90 to draw vertically
		else
			fontAT1.rotate(java.lang.Math.PI / 2.0);
		textString = new TextLayout(label, labFont, frc);

		double tx, ty;
		
        if (primary) {
			// The title clears the widest value label, GAP, the descent and, when ticks show, the
			// tick length plus GAP. A non-negative margin replaces all of this with a fixed
			// position.
			tx = (margin < 0 ? (screenCoords[0] - max_wt - GAP - descent -
				(majorTickLineStyle.isVisible() && !fontTooSmall ? (majorTickSizeDrawn + GAP) : 0)): margin + bounds.getHeight()); //need room because tick marks stick out
		} else {
			tx = (margin < 0 ? (bBox.x + max_wt + GAP + descent +
                (majorTickLineStyle.isVisible() ? (Math.max(majorTickSizeDrawn, 6) + GAP) : 0)) : margin - bounds.getHeight()); //tick marks stick out
		}
		// Text rotated by -90 degrees runs upward from its origin, so starting half its width
		// below the middle centres it. The +90 rotation of a secondary axis runs downward, hence
		// the subtraction.
		ty = bBox.y + (bBox.height * 0.5) + (bounds.getWidth() * 0.5);
		if(!primary) ty -= bounds.getWidth();
		
		
		if(groupAxis) {
			// A group axis centres its title on its own length, measured down from the top of the
			// axis, instead of on bBox.
			ty = screenCoords[1] - endOffset + (axisLength * 0.5) + (bounds.getWidth() * 0.5); //divide up axis into equal sizes, top to bottom
		}
		
        // The transform is saved before rotating and restored after, so later drawing is not
        // rotated.
        AffineTransform fontAT = g.getTransform();
		if(primary)
			g.rotate(-Math.PI / 2.0f, (float)tx, (float)ty);
		else
			g.rotate(Math.PI / 2.0f, (float)tx, (float)ty);
        if(SILKUtilities.useGraphEngraving()) {
            // Engraving effect by drawing text behind
            g.setColor(chartBackgroundColorBright);
			if(primary)
            	g.drawString(label, (float)(tx - 1), (float)(ty + 1));
			else
            	g.drawString(label, (float)(tx - 1), (float)(ty - 1));
        }
		g.setColor(labColor);
        g.drawString(label,	(float)(tx), (float)(ty));
		if(fontAT != null)
			g.setTransform(fontAT);
		
		}
		// The caller's font is restored only on this path; the early returns above leave the value
		// or title font set.
		g.setFont(gFont); //restore
		
		if(primary) drawReferenceLines(g);	
	}
	
    public void drawGridLines(Object obj) {
    	// Nothing is drawn without a Graphics2D, a transform or a visible axis.
    	if (obj == null ||
			!(obj instanceof Graphics2D) || transformObject == null || !visible) {
			return;
		}
		// External axes never draw grid lines, even when grid lines are on.
		if (!areGridLinesOn() || externalAxis)
			return;
       	
       	Graphics2D g = (Graphics2D)obj;
		double [] scr = new double[3];
		int size = displayList.size();
        Stroke oldStroke = g.getStroke();

		int width = gridLineStyle.getWidth();
       	g.setStroke(new BasicStroke(width, 
                            BasicStroke.CAP_BUTT,
                            BasicStroke.JOIN_BEVEL)) ;

		g.setColor(getGridLineColor());
		for(int i = 0; i < size; i++) {
			AxisElement e = (AxisElement)displayList.elementAt(i);
			
			//draw gridlines where the value lies within the axis range
			g.setColor(getGridLineColor());
			if(isXAxis) {
				if(!tickInCenter){
					// Testing both orders accepts axes whose start value is larger than their end
					// value.
					if ((e.value >= startPoint[0] && e.value <= endPoint[0]) ||
						 (e.value <= startPoint[0] && e.value >= endPoint[0]) ) {
						transformObject.project(e.value, startPoint[1], 0.0, scr);
                        
                        if(SILKUtilities.useGraphEngraving()) {
                            // Engraving effect
                            g.setColor(chartWallColorBright);
                            // The engraved look draws a bright line one pixel over, then the dark
                            // line on the value itself.
                            g.drawLine((int)scr[0] + 1, bBox.y, (int)scr[0] + 1, (int)(bBox.y + gridLineLength));
                            g.setColor(chartWallColorDark);
                            g.drawLine((int)scr[0], bBox.y, (int)scr[0], (int)(bBox.y + gridLineLength));
                        } else {
                            g.setColor(getGridLineColor());
                            g.drawLine((int)scr[0], bBox.y, (int)scr[0], (int)(bBox.y + gridLineLength));
                        }
							
		    		} //else grid line not in bounds
	    		} else { 
	    			// Centred ticks move each grid line by widthFactor to the middle of its
	    			// category, e.g. value 2 with 0.5 draws at 2.5.
	    			if((e.value + widthFactor >= startPoint[0] && e.value + widthFactor <= endPoint[0]) ||
	    			   (e.value + widthFactor <= startPoint[0] && e.value + widthFactor >= endPoint[0])) { //if tick in center
	    				transformObject.project(e.value + widthFactor, startPoint[1], 0, scr);
                        
                        if(SILKUtilities.useGraphEngraving()) {
                            // Engraving effect
                            g.setColor(chartWallColorBright);
                            // In this branch the line runs upward from the projected point, not
                            // downward from bBox.y as in the branch above.
                            g.drawLine((int)scr[0] + 1, (int)scr[1], (int)scr[0] + 1, (int)(scr[1] - gridLineLength));
                            g.setColor(chartWallColorDark);
                            g.drawLine((int)scr[0], (int)scr[1], (int)scr[0], (int)(scr[1] - gridLineLength));
                        } else {
                            g.setColor(getGridLineColor());
                            g.drawLine((int)scr[0], (int)scr[1], (int)scr[0], (int)(scr[1] - gridLineLength));
                        }
	    			}
	    		}

			} else { //y gridlines
				if(!tickInCenter) {
					if (((e.value >= startPoint[1] && e.value <= endPoint[1]) ||
							(e.value <= startPoint[1] && e.value >= endPoint[1])) 
					        && !(startOffset == 0 && e.value == startPoint[1])) { //if gridline not same as paxis, when axis offset on
						
						transformObject.project(startPoint[0], e.value, 0.0, scr);
                        
                        if(SILKUtilities.useGraphEngraving()) {
                            // Engraving effect
                            g.setColor(chartWallColorBright);
                            g.drawLine(bBox.x, (int)scr[1] + 1, (int)(bBox.x + gridLineLength), (int)scr[1] + 1);
                            g.setColor(chartWallColorDark);
                            g.drawLine(bBox.x, (int)scr[1], (int)(bBox.x + gridLineLength), (int)scr[1]);
                        } else {
                            g.setColor(getGridLineColor());
                            g.drawLine(bBox.x, (int)scr[1], (int)(bBox.x + gridLineLength), (int)scr[1]);
                        }
					} 
				} else {
					if((e.value + widthFactor >= startPoint[1] && e.value + widthFactor <= endPoint[1]) ||
					   (e.value + widthFactor <= startPoint[1] && e.value + widthFactor >= endPoint[1])) {
						transformObject.project(startPoint[0], e.value + widthFactor, 0, scr);
                        if(SILKUtilities.useGraphEngraving()) {
                            // Engraving effect
                            g.setColor(chartWallColorBright);
                            g.drawLine((int)scr[0], (int)scr[1] + 1, (int)(scr[0] + gridLineLength), (int)scr[1] + 1);
                            g.setColor(chartWallColorDark);
                            g.drawLine((int)scr[0], (int)scr[1], (int)(scr[0] + gridLineLength), (int)scr[1]);
                        } else {
                            g.setColor(getGridLineColor());
                            g.drawLine((int)scr[0], (int)scr[1], (int)(scr[0] + gridLineLength), (int)scr[1]);
                        }
					}
				}
			}
		}
		// Only the stroke is restored; the graphics colour is left at the last grid line colour.
		g.setStroke(oldStroke);
	}

	/**
     * Generate the label for a tick mark
	 * @param value the tick value
	 * @return String containing tick mark label
	 */
	private String getTickMarkLabel(Object value) {
	 	String label = null;
		
        // A "." string is returned as it is, without being formatted.
        if ( value instanceof String && value.equals(".") ) {
        	return value.toString();
        }
             
        if(defaultFormat != null) { //use custom format class
            try {
                label = defaultFormat.format(value); 
            } catch(IllegalArgumentException iae) {
                label = value.toString();
            }
        } else {
            label = filter != null ? filter.getFormattedValue(axisVariable, value, null) : value.toString();
        }
	
	 	// Surrounding blanks are removed; a null result from the filter stays null.
	 	if(label != null)
	 		label = label.trim();
	 	return label;
	}

}
