package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

/**
 * ContourOverlay is an abstract class that extends Overlay
 * with attributes defining the render methods to create 
 * a contour and color ramp within the ContourPlot.
 */
public abstract class ContourOverlay extends Overlay{

	/**
	 * When hasLines is false, getLineWidths, getLineColors and getLinePatterns defer to Overlay.
	 */
	public boolean hasLines = true; // colorramp.scatter = false, level color holds color
	public boolean hasLineLabels = false;
 	public boolean hasAreaFill = false; // level color holds color
	public boolean hasSmoothFill = false; // level color holds color
	public boolean useOpacity = false;
	public double opacityValue = 1.00d;
	/**
	 * getRampColors returns this array itself, so changes by a caller affect the overlay.
	 */
	public Color[] rampColors;

 // line settings
 public int numLev = 0; // number of levels
 public boolean numLevHint = false; // does 'numlevels' variable exist?
public Color lineColor; // default color for all contours when levelhint is not true
 public int lineStyle = 1;
 public int lineThickness = 1;
 public int labelStyle = 0; // 0 = Numbers, 1 = ASCII Symbols, 2 = Unicode (UTF-8) symbols
 public int labelPosition = 1; // ignore if label style is 0. 0 = 'Horizontal', 1 = 'Line'.
 public int labelOrientation = 0; // ignore if label style is 0. 0 = 'Horizontal' (default), 1 = 'Vertical'.
 public SASFormat labelFormat = null; // null = best format
 public TextStyle labelTextStyle; // if null, use default. If we have defaults, use that.
protected DataRange xRange=null;
/** y range **/
protected DataRange yRange=null;
/** z range **/
protected DataRange zRange=null;
     protected DataRange colorRange;
     protected ColorEncoder colorEncoder;
/** x position coordinate mapping **/
protected PositionEncoder xEncoder;
/** y position coordinate mapping **/
protected PositionEncoder yEncoder;
/** z position coordinate mapping **/
protected PositionEncoder zEncoder;

	public Color[] getRampColors() {
	  return rampColors;
	}
 /**
  * A new one-element array holding lineThickness is built on each call.
  */
 public int[] getLineWidths(){
    if (!hasLines)return super.getLineWidths();
    int lw[] = new int[1];
    lw[0] = lineThickness;
    return lw;
  }

  /** default line colors
   * <ul>
   * <li>If contour lines are drawn, a one element array 
   *  with <code>lineColor</code></li>
   * </ul> 
   **/
  public Color[] getLineColors(){
    if (!hasLines)return super.getLineColors();
    Color lc[] = new Color[1];
    // lineColor has no default here, so the array can hold null until it is set.
    lc[0] = lineColor;
    return lc;
  }
 public int[] getLinePatterns(){
    if (!hasLines)return super.getLinePatterns();
    int lp[] = new int[1]; 
    lp[0] = lineStyle;
    return lp;
  }

}
