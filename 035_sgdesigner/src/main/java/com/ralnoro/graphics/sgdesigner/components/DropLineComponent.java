/*
 * Wraps a DropLineOverlay as an editable plot component. It keeps the overlay's x and y values,
 * drop direction, line style and label in step with the component's DOM element through updateAttr
 * and bundle attributes, then redraws. During a drag, setMoveCursor stores a move direction from
 * the pointer position and sets the cursor. moveTo then reads that direction: it turns the pointer
 * into data values, clamps and snaps them, and stores them through setXValue and setYValue. Those
 * setters swap the overlay's data range in the axis RangeMerger and trigger a full update.
 * toGTLCode separately turns a saved element into a dropline statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DropLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeMerger;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToLogarithmicMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;

/**
 * The class represents a DropLine component, backed by a DropLineOverlay.
 */
public class DropLineComponent extends PlotComponent implements
    ReferenceLineInterface, LineStyleElementInterface, DefaultLineInterface
{
  /**
   * Used only while the component has no container (oc == null); once attached, getValueFormat
   * derives formats from the axes instead.
   */
  private SASFormat xValueFormat, yValueFormat;

  /**
   * Direction codes shared by getMoveDirection, setMoveCursor and moveTo; X moves only the x
   * value, Y only the y value, XY both.
   */
  private static int DIRECTION_X = 0, DIRECTION_Y = 1, DIRECTION_XY = 2;
  /**
   * Written by setMoveCursor and read by moveTo, so the cursor must be set before moving for the
   * intended coordinate to change.
   */
  private int moveDirection = DIRECTION_X;

  /**
   * This method constructs drop-line
   *
   * @param graph
   */
  public DropLineComponent(StatGraphContext graph)
  {
    super(graph);
    //Need this local class to have access to
    //connectVars() through updateLine()
    overlay = new ExtendedDropLineOverlay();
    // Must run after the overlay is assigned, since setDefaultValues casts the overlay field to
    // DropLineOverlay.
    setDefaultValues();
  }
  
  /**
   * Delegates to setLineThickness, so passing -1 restores the style element's default width.
   */
  public void setLineWidth(int thickness) {
      setLineThickness(thickness);
  }

  public int getLineWidth() {
      return getLineThickness();
  }

  /**
   * Applies the graph's "Reference" default line style, and sets drop type 0, which getDropTo
   * reports as "X".
   */
  private void setDefaultValues()
  {
    DropLineOverlay line = (DropLineOverlay) overlay;
    GraphStyle.setDefaultLineStyle(graph, "",
        line.getLineStyle(), "Reference");
    line.setDropType(0);
  }

  /**
   * Does not call setDefaultValues; the given overlay's style and drop type are used as they are.
   */
  public DropLineComponent(StatGraphContext graph, Overlay overlay)
  {
    super(graph, overlay);
  }

  /**
   * Names are matched without case; anything other than X or X2 (for example "Y2" or an unknown
   * name) fills the y slot.
   */
  public void setValueFormat(SASFormat f, String axis)
  {
    if (axis.equalsIgnoreCase("X") || axis.equalsIgnoreCase("X2"))
      xValueFormat = f;
    else
      yValueFormat = f;
  }

  /**
   * Detached components return the stored format; attached ones ignore it and map the axis input
   * format to a generic one. For example, any date format becomes DATE, and any non-time format
   * becomes NLBEST. Any name other than X, X2 or Y reads the Y2 axis.
   */
  public SASFormat getValueFormat(String axis)
  {
    if (oc == null)
      return axis.equalsIgnoreCase("X") || axis.equalsIgnoreCase("X2") ?
        xValueFormat : yValueFormat;

    //quick determine the time format
	SASFormat axisFormat;
    if (axis.equalsIgnoreCase("X"))
      axisFormat = oc.getXAxis().getInputDataRange().getFormat();
    else if (axis.equalsIgnoreCase("X2"))
      axisFormat = oc.getX2Axis().getInputDataRange().getFormat();
    else if (axis.equalsIgnoreCase("Y"))
      axisFormat = oc.getYAxis().getInputDataRange().getFormat();
    else axisFormat = oc.getY2Axis().getInputDataRange().getFormat();
    // An axis without an input format falls back to NLBEST.
    if (axisFormat == null)
      return SASFormat.getInstance("NLBEST.");

	SASFormat format;
    if (axisFormat.isDateFormat())
      format = SASFormat.getInstance("DATE");
    else if (axisFormat.isDateTimeFormat())
      format = SASFormat.getInstance("DATETIME");
    else if (axisFormat.isTimeFormat())
      format = SASFormat.getInstance("TIME");
    else format = SASFormat.getInstance("NLBEST.");

    return format;
  }

  /**
   * For Y or Y2, true only when both Y and Y2 axes exist, are non-discrete, and firstPlots slots 2
   * and 3 are filled. Any other name checks X, X2 and slots 0 and 1. Without a container it is
   * false.
   */
  public boolean isAxisEnabled(String axis)
  {
    if (oc == null) return false;
    Overlay[] firstPlots = oc.getFirstPlots();

    if (axis.equalsIgnoreCase("Y") || axis.equalsIgnoreCase("Y2")){
      if (oc.getYAxis() != null  &&
           oc.getYAxis().getType() != AbstractAxis.DISCRETE  &&
           firstPlots[2] != null  &&
           oc.getY2Axis() != null  &&
           oc.getY2Axis().getType() != AbstractAxis.DISCRETE  &&
           firstPlots[3] != null)
        return true;
    }
    else{
      if (oc.getXAxis() != null  &&
           oc.getXAxis().getType() != AbstractAxis.DISCRETE  &&
           firstPlots[0] != null  &&
           oc.getX2Axis() != null  &&
           oc.getX2Axis().getType() != AbstractAxis.DISCRETE  &&
           firstPlots[1] != null)
        return true;
    }
    return false;
  }
  
  /**
   * Acts only when both the x map (encoder 1) and y map (encoder 2) are continuous numeric maps;
   * otherwise it just flags the variables as modified.
   */
  public void moveTo(Point loc)
  {
    //Convert screen to model coordinates and snap to nearest
    //tick mark
    Simple2DOverlayComposite sc = 
      oc.getComposite();
    ValueMap xmap = overlay.getEncoder((byte) 1).
      getValueMap();
    ValueMap ymap = overlay.getEncoder((byte) 2).
      getValueMap();

    if ((xmap instanceof ContinuousRangeToNumericMap) && (ymap instanceof ContinuousRangeToNumericMap))
    {
      if (moveDirection == DIRECTION_X || moveDirection == DIRECTION_XY)
      {
        // The inverse map takes a pixel offset from the left edge of the inner region, so the
        // pointer x is shifted by that region's origin first.
        double value = ((ContinuousRangeToNumericMap) xmap).
          getInverseValue(loc.x - sc.getInnerRegion().x);
        //constrains the input point location
        double viewMin = overlay.getXAxis().equalsIgnoreCase("X") ? oc.getXAxis().getViewportMin() : oc.getX2Axis().getViewportMin();
        double viewMax = overlay.getXAxis().equalsIgnoreCase("X") ? oc.getXAxis().getViewportMax() : oc.getX2Axis().getViewportMax();
        // A NaN viewport bound means that side is unbounded and is not clamped.
        if ((!Double.isNaN(viewMin)))
          value = Math.max(viewMin, value);
        if ((!Double.isNaN(viewMax)))
          value = Math.min(viewMax, value);
        // Snaps the clamped value to the nearest tick using the reference-line rounding, so drags
        // land on axis marks.
        value = ReferenceLineComponent.getRoundedValue((VRectAxis)
          sc.getAxis(overlay, (byte) 1), value);

        SASFormat format = getValueFormat(overlay.getXAxis());
        // A value rejected for the axis date-time format returns at once. The y part, the label
        // refresh and setVarsModified are all skipped.
        if (!ZxAxis.isValidDateTime(new double[] { value }, format)) return;

        setXValue(value);
      }

      // Pixel rows grow downward, so the offset from the inner top is subtracted from the height
      // to get the distance from the bottom. With inner y=10, height=200 and loc.y=60, the inverse
      // map gets 150.
      if (moveDirection == DIRECTION_Y || moveDirection == DIRECTION_XY)
      {
        //method from reference line
        double value = ((ContinuousRangeToNumericMap) ymap).
          getInverseValue(sc.getInnerRegion().height -
          (loc.y - sc.getInnerRegion().y));

        //constrains the input point location
        double viewMin = overlay.getYAxis().equalsIgnoreCase("Y") ? oc.getYAxis().getViewportMin() : oc.getY2Axis().getViewportMin();
        double viewMax = overlay.getYAxis().equalsIgnoreCase("Y") ? oc.getYAxis().getViewportMax() : oc.getY2Axis().getViewportMax();
        if ((!Double.isNaN(viewMin)))
          value = Math.max(viewMin, value);
        if ((!Double.isNaN(viewMax)))
          value = Math.min(viewMax, value);
        value = ReferenceLineComponent.getRoundedValue((VRectAxis)
          sc.getAxis(overlay, (byte) 2), value);

        SASFormat format = getValueFormat(overlay.getYAxis());
        if (!ZxAxis.isValidDateTime(new double[] { value }, format)) return;

        setYValue(value);
      }

      //update the label
      String format;
      // The label is rebuilt from both current values, even when only one coordinate moved, for
      // example "(10 , 2.5)". A null format falls back to Double.toString.
      String axis = overlay.getXAxis().equalsIgnoreCase("X") ? "X" : "X2";
      format = getValueFormat(axis) == null ? Double.toString(getXValue()).trim() :
        getValueFormat(axis).format(new Double(getXValue())).trim();
      axis = overlay.getYAxis().equalsIgnoreCase("Y") ? "Y" : "Y2";
      String ystr = getValueFormat(axis) == null ? Double.toString(getYValue()).trim() :
        getValueFormat(axis).format(new Double(getYValue())).trim();

      ((DropLineOverlay) overlay).setLabelString
        ("(" + format + " , " + ystr + ")");
    }
    // Set even when the maps were not numeric and nothing moved.
    setVarsModified(true);
  }
        
  public void setMoveCursor(Point loc)
  {
    // getMoveDirection subtracts the container insets from loc in place, so the caller's Point is
    // changed by this call.
    moveDirection = getMoveDirection(loc);
    if (moveDirection == DIRECTION_Y) oc.
      setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
    else if (moveDirection == DIRECTION_X) oc.
      setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
    else oc.
      setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
  }

  /**
   * A null label string removes the custom "(x , y)" text written by moveTo.
   */
  public void resetLabel()
  {
    ((DropLineOverlay) overlay).setLabelString(null);
    setVarsModified();
    redraw();
  }

  private int getMoveDirection(Point loc)
  {
    //subtracts the top/left component insets
    Insets si = oc.getSurroundingInsets();
    // Shifts the point into the composite's coordinate space by removing the top and left insets;
    // this mutates the argument.
    loc.x -= si.left;
    loc.y -= si.top;

    //defines the direction factor percentage
    double percent = 0.95; //lines inside 5% of the vertical/horizontal border of the region
										//will go into diagonal move
    Simple2DOverlayComposite sc = 
      oc.getComposite();
										
    // Dropping to X measures along the y map (dim 2); dropping to Y measures along the x map (dim
    // 1).
    byte dim = getDropTo().equalsIgnoreCase("X") ? (byte) 2 : (byte) 1;
    ValueMap map = overlay.getEncoder(dim).getValueMap();

    if (map instanceof ContinuousRangeToNumericMap)
    {
      // For a drop to Y, top is the pixel x of the line's end inside the inner region. A pointer
      // within 95% of the span from the outer left edge moves only y; near the end it moves both.
      // With inset 40 and top 200, the threshold is 228; a pointer at 230 gives XY.
      if (dim == 1)
      {
        double top = ((ContinuousRangeToNumericMap) map).
          getValue(getXValue());
        if (getOverlay().getYAxis().equalsIgnoreCase("Y"))
        {
          if (loc.x - sc.getOuterRegion().x < 
            (sc.getInnerRegion().x - sc.getOuterRegion().x + top) * percent)
            return DIRECTION_Y;
          return DIRECTION_XY;
        }
        else
        {
          // On the secondary Y axis the line runs from the right edge. right is the gap between
          // the inner-region-2 right edge and the outer right edge, and distance is measured from
          // the outer right edge.
          int right = (sc.getOuterRegion().x + sc.
            getOuterRegion().width) - (sc.getInnerRegion2().x +
            sc.getInnerRegion2().width);
          if (sc.getOuterRegion().x + sc.getOuterRegion().width - loc.x < 
            (sc.getInnerRegion2().width - top + right) * percent)
            return DIRECTION_Y;
          return DIRECTION_XY;
        }
      }
      else
      {
        // Here top is the pixel height of the y value above the inner bottom; bottom is the gap
        // from the inner bottom to the outer bottom.
        double top = ((ContinuousRangeToNumericMap) map).
          getValue(getYValue());
        if (getOverlay().getXAxis().equalsIgnoreCase("X"))
        {
          int bottom = (sc.getOuterRegion().y + sc.getOuterRegion().height) -
            (sc.getInnerRegion().y + sc.getInnerRegion().height);
          // The pointer's distance from the outer bottom edge is compared with 95% of the line's
          // pixel length. A pointer on most of the line moves only x; near its top end it moves
          // both.
          if (sc.getOuterRegion().y + sc.getOuterRegion().height - loc.y <
            (top + bottom) * percent)
            return DIRECTION_X;
          return DIRECTION_XY;
        }
        else
        {
          // On X2 the line hangs from the top. height minus top plus the top gap gives its pixel
          // length from the outer top edge.
          if (loc.y - sc.getOuterRegion().y <
            (sc.getInnerRegion2().height - top  + 
            sc.getInnerRegion2().y - sc.getOuterRegion().y) * percent)
            return DIRECTION_X;
          return DIRECTION_XY;
        }
      }
    }
    // Non-numeric maps, such as discrete axes, fall back to horizontal movement.
    return DIRECTION_X;
  }

  /**
   * Drop type 0 reads as "X"; any other type reads as "Y".
   */
  public String getDropTo()
  {
    DropLineOverlay line = (DropLineOverlay) overlay;
    int type = line.getDropType();
    if (type == 0) return "X";
    else return "Y";
  }

  /**
   * Any string other than X, matched without case, selects type 1. The attribute keeps the string
   * exactly as passed.
   */
  public void setDropTo(String to)
  {
    DropLineOverlay line = (DropLineOverlay) overlay;
    if (to.equalsIgnoreCase("X"))
      line.setDropType(0);
    else line.setDropType(1);
    updateAttr("dropTo", to);
    redraw();
  }

    @Override
  public void setXAxis(String axis, boolean disconnect)
  {
    // Choosing the current axis again only rewrites the attribute with the caller's casing; no
    // rebinding and no warning follow.
    if (axis.equalsIgnoreCase(overlay.getXAxis()))
    {
      if (elem != null) elem.setAttribute("xAxis", axis);
      return;
    }
    super.setXAxis(axis.toLowerCase(), disconnect);
    
    // Warns when the existing x value lies outside the new axis viewport; the value is not
    // clamped. A NaN value compares false and never warns.
    if( oc != null){
      //check if our ref line is outside the viewport
      double value = getXValue();
      boolean warning = false;
      double viewMin = overlay.getXAxis().equalsIgnoreCase("X") ? oc.getXAxis().getViewportMin() : oc.getX2Axis().getViewportMin();
      double viewMax = overlay.getXAxis().equalsIgnoreCase("X") ? oc.getXAxis().getViewportMax() : oc.getX2Axis().getViewportMax();
      if ((!Double.isNaN(viewMin)) && (value < viewMin))
         warning = true;
      if ((!Double.isNaN(viewMax)) && (value > viewMax))
         warning = true;
      if (warning) {
         JOptionPane.showMessageDialog(oc, RB.getStringResource("ReferencelineOutsideofViewportMSG.txt"),
                                          RB.getStringResource("WarningMSGTITLE.txt"),
                                          JOptionPane.WARNING_MESSAGE);
      }   
    }
  }

    @Override
  public void setXAxis(String axis)
  {
    // This overload lowercases and delegates directly, skipping the same-axis shortcut and the
    // viewport warning.
    super.setXAxis(axis.toLowerCase());
  }

    @Override
  public void setYAxis(String axis, boolean disconnect)
  {
    if (axis.equalsIgnoreCase(overlay.getYAxis()))
    {
      if (elem != null) elem.setAttribute("yAxis", axis);
      return;
    }
    super.setYAxis(axis.toLowerCase(), disconnect);
    
    if( oc != null){
      //check if our ref line is outside the viewport
      double value = getYValue();
      boolean warning = false;
      double viewMin = overlay.getYAxis().equalsIgnoreCase("Y") ? oc.getYAxis().getViewportMin() : oc.getY2Axis().getViewportMin();
      double viewMax = overlay.getYAxis().equalsIgnoreCase("Y") ? oc.getYAxis().getViewportMax() : oc.getY2Axis().getViewportMax();
      if ((!Double.isNaN(viewMin)) && (value < viewMin))
         warning = true;
      if ((!Double.isNaN(viewMax)) && (value > viewMax))
         warning = true;
      if (warning) {
         JOptionPane.showMessageDialog(oc, RB.getStringResource("ReferencelineOutsideofViewportMSG.txt"),
                                          RB.getStringResource("WarningMSGTITLE.txt"),
                                          JOptionPane.WARNING_MESSAGE);
      }   
    }   
  }

    @Override
  public void setYAxis(String axis)
  {
    super.setYAxis(axis.toLowerCase());
  }

  /**
   * The overlay stores null for no value, which this getter reports as NaN; setXValue writes NaN
   * back as null.
   */
  public double getXValue()
  {
    Object obj = ((DropLineOverlay) overlay).getXValue();
    if (obj == null) return Double.NaN;
    return ((Double) obj).doubleValue();
  }
  
  /**
   * Updates the drop-line, should be called only after making an 
   * update to the associated axis
   */
  public void updateLine(){
      ((ExtendedDropLineOverlay)overlay).updateLine();
  }

  public void setXValue(double value)
  {
    //non-positive values are not allowed on a logarithmic axis
    if ((value <= 0) && (overlay.getEncoder((byte) 1) != null) &&
        (overlay.getEncoder((byte) 1).getValueMap() instanceof ContinuousRangeToLogarithmicMap)){
      return;
    }
    // An unchanged value only refreshes the attribute. NaN never equals itself, so setting NaN
    // over NaN takes the full path below.
    if (value == getXValue())
    {
      if (!Double.isNaN(value))
        updateAttr("x", Double.toString(value));
      return;
    }

    // After the equality return, the value always differs here, so this flag depends only on
    // having a container with a composite.
    boolean updateRangeMerger = false;
    if (oc != null && oc.getComposite() != null && getXValue() != value)
      updateRangeMerger = true;

    RangeMerger rm = null;

    // The overlay's old x range is removed before the value changes and re-added afterwards, so
    // the merged axis range follows the new position. The cast expects the composite's input range
    // for that axis to be a RangeMerger.
    if (updateRangeMerger && oc.getComposite().contains(overlay))
    {
      VRectAxis vra = overlay.getXAxis().equalsIgnoreCase("X") ? oc.getXAxis() : oc.getX2Axis();
      rm = (RangeMerger) oc.getComposite().getInputRange(vra);
      rm.removeInputRange(overlay.getDataRange((byte) 1));
    }

    if (Double.isNaN(value))
      ((DropLineOverlay) overlay).setXValue(null);
    else ((DropLineOverlay) overlay).setXValue(new Double(value));
    updateAttr("x", Double.toString(value));

    if (updateRangeMerger)
    {
      // Margins are captured before fullUpdate and handed to checkAndUpdate, which receives the
      // pre-update margins.
      Insets inner = oc.getInnerMargin();
      Insets outer = oc.getOuterMargin();

      if (rm != null)
        rm.addInputRange(overlay.getDataRange((byte) 1));
      oc.fullUpdate();

      // Panel plots skip the margin check.
      if (!oc.graph.gdd.isPanelPlot())
        oc.checkAndUpdate(outer, inner);
    }
    else
    {
      // Without a container or composite, only the component is redrawn.
      super.redraw();
    }

    //check if dropline is inside the viewport
    if(oc != null){
      // The warning comes after the value is stored; an out-of-viewport value is kept, not
      // rejected.
      boolean warning = false;
      double viewMin = getOverlay().getXAxis().equalsIgnoreCase("X") ? oc.getXAxis().getViewportMin() : oc.getX2Axis().getViewportMin();
      double viewMax = getOverlay().getXAxis().equalsIgnoreCase("X") ? oc.getXAxis().getViewportMax() : oc.getX2Axis().getViewportMax();
      if ((!Double.isNaN(viewMin)) && (value < viewMin))
        warning = true;
      if ((!Double.isNaN(viewMax)) && (value > viewMax))
         warning = true;
      if (warning) {
         JOptionPane.showMessageDialog(oc, RB.getStringResource("DroplineOutsideofViewportMSG.txt"),
                                          RB.getStringResource("WarningMSGTITLE.txt"),
                                          JOptionPane.WARNING_MESSAGE);
      }
    }
  }

  public double getYValue()
  {
    Object obj = ((DropLineOverlay) overlay).getYValue();
    if (obj == null) return Double.NaN;
    return ((Double) obj).doubleValue();
  }

  /**
   * Mirrors setXValue on encoder 2 and the Y or Y2 axis, with the same log-axis rejection, NaN
   * handling and range-merger swap.
   */
  public void setYValue(double value)
  {
    //non-positive values are not allowed on a logarithmic axis
    if ((value <= 0) && (overlay.getEncoder((byte) 2) != null) &&
        (overlay.getEncoder((byte) 2).getValueMap() instanceof ContinuousRangeToLogarithmicMap)){
      return;
    }
    if (value == getYValue())
    {
      if (!Double.isNaN(value))
        updateAttr("y", Double.toString(value));
      return;
    }

    boolean updateRangeMerger = false;
    if (oc != null && oc.getComposite() != null && getYValue() != value)
      updateRangeMerger = true;

    RangeMerger rm = null;
    if (updateRangeMerger && oc.getComposite().contains(overlay))
    {
      VRectAxis vra = overlay.getYAxis().equalsIgnoreCase("Y") ?
        oc.getYAxis() : oc.getY2Axis();
      rm = (RangeMerger) oc.getComposite().getInputRange(vra);
      rm.removeInputRange(overlay.getDataRange((byte) 2));
    }

    if (Double.isNaN(value))
      ((DropLineOverlay) overlay).setYValue(null);
    else ((DropLineOverlay) overlay).setYValue(new Double(value));
    updateAttr("y", Double.toString(value));

    if (updateRangeMerger)
    {
      Insets inner = oc.getInnerMargin();
      Insets outer = oc.getOuterMargin();

      if (rm != null)
        rm.addInputRange(overlay.getDataRange((byte) 2));
      oc.fullUpdate();

      if (!oc.graph.gdd.isPanelPlot())
        oc.checkAndUpdate(outer, inner);
    }   
    else
    {
      super.redraw();
    }

    if(oc != null){
      //check if dropline is inside the viewport
      boolean warning = false;
      double viewMin = overlay.getYAxis().equalsIgnoreCase("Y") ? oc.getYAxis().getViewportMin() : oc.getY2Axis().getViewportMin();
      double viewMax = overlay.getYAxis().equalsIgnoreCase("Y") ? oc.getYAxis().getViewportMax() : oc.getY2Axis().getViewportMax();
      if ((!Double.isNaN(viewMin)) && (value < viewMin))
         warning = true;
      if ((!Double.isNaN(viewMax)) && (value > viewMax))
         warning = true;
      if (warning) {
         JOptionPane.showMessageDialog(oc, RB.getStringResource("DroplineOutsideofViewportMSG.txt"),
                                          RB.getStringResource("WarningMSGTITLE.txt"),
                                          JOptionPane.WARNING_MESSAGE);
      }   
    }
  }

  /**
   * Returns -1 when the overlay pattern equals the style element's default. For example, default 1
   * and current 1 give -1, which setLinePattern maps back to the default.
   */
  public int getLinePattern()
  {
    int s1 = getDefaultLinePattern();
    int s2 = ((DropLineOverlay) overlay).getLineStyle().
      getLinePattern();
    if (s1 == s2) return -1;
    return s2;
  }

  /**
   * -1 restores the default pattern and removes the bundle attribute, so the saved element stops
   * overriding the style.
   */
  public void setLinePattern(int lineStyle)
  {
    boolean defaultLine = lineStyle == -1;
    if (defaultLine) lineStyle = getDefaultLinePattern();
    ((DropLineOverlay) overlay).getLineStyle().
      setLinePattern(lineStyle);
    if (defaultLine) removeBundleAttribute("LineAttrs", "pattern");
    else setBundleAttribute("LineAttrs", "pattern",
      StatGraphContext.toLinePattern(lineStyle));
    needLegendUpdate = true;
    super.redraw();
  }

  /**
   * Null means the color is unset or has the same RGB as the default, mirroring setLineColor's
   * null input.
   */
  public Color getLineColor()
  {
    Color c1 = getDefaultLineColor();
    Color c2 = ((DropLineOverlay) overlay).getLineStyle().
      getColor();
    if (c2 == null || (c1 != null && c1.getRGB() == c2.getRGB())) return null;
    return c2;
  }

  /**
   * Null restores the default color and removes the bundle attribute; any other color is written
   * as a bundle color value.
   */
  public void setLineColor(Color c)
  {
    boolean defaultColor = (c == null);
    if (defaultColor) c = getDefaultLineColor();
    ((DropLineOverlay) overlay).getLineStyle().setColor(c);
    if (defaultColor) removeBundleAttribute("LineAttrs", "color");
    else setBundleAttribute("LineAttrs", "color",
      StatGraphContext.toSASColor(c));
      needLegendUpdate = true;
    super.redraw();
  }

  public int getLineThickness()
  {
    int s1 = getDefaultLineWidth();
    int s2 = ((DropLineOverlay) overlay).getLineStyle().
      getWidth();
    if (s1 == s2) return -1;
    return s2;
  }

  /**
   * -1 restores the default width. redraw(true) is used because a width change can alter the
   * margins.
   */
  public void setLineThickness(int thickness)
  {
    boolean defaultLine = thickness == -1;
    if (defaultLine) thickness = getDefaultLineWidth();
    ((DropLineOverlay) overlay).getLineStyle().setWidth(thickness);
    if (defaultLine) removeBundleAttribute("LineAttrs", "thickness");
    else setBundleAttribute("LineAttrs", "thickness",
      Integer.toString(thickness));
      needLegendUpdate = true;
    super.redraw(true); //recalculate the margins
  }

    @Override
  public CRD getCRD()
  {
    // Drop lines carry no CRD, so callers receive null.
    return null;
  }

    @Override
  public void clonePlotData(PlotComponent toPlot)
  {
    // Values go through the target's public setters, so the target's container may update its
    // ranges or show viewport warnings.
    DropLineComponent np = (DropLineComponent) toPlot;

    np.setXValue(getXValue());
    np.setYValue(getYValue());
    np.setDropTo(getDropTo());
    ((DropLineOverlay) np.getOverlay()).setLabelString(((DropLineOverlay) overlay).getLabelString());
  }

    @Override
  public PlotComponent clonePlot(boolean cloneData)
  {
    // The new component starts from constructor defaults; axes are set through the single-argument
    // overloads, which skip the viewport warning.
    DropLineComponent np = new DropLineComponent(graph);
    np.setSyntaxElement(getSyntaxElement());
    np.setElementName(getElementName());
    np.setXAxis(getOverlay().getXAxis());
    np.setYAxis(getOverlay().getYAxis());
    if (cloneData)
      clonePlotData(np);
    // Attributes are copied after the data, so values in this element's attributes replace those
    // written by the setters above.
    copyAllAttrs(this, np);
    return np;
  }

    @Override
  protected String[] getSyntaxNames()
  {
    return new String[] { "DropLine" };
  }

  public String getLineStyleElement()
  {
    // An empty lineAttrs attribute means the GraphReference style element; elem must be non-null
    // here.
    String str = elem.getAttribute("lineAttrs");
    return str.length() > 0 ? str : "GraphReference"; 
  }

  public void setLineStyleElement(String styleElemName)
  {
    boolean updateMargin = false;
    elem.setAttribute("lineAttrs", styleElemName);
    // Only values the bundle actually supplies are applied: a non-null color, and pattern or
    // thickness of zero or more.
    Color c = getBundleContrastColor("lineAttrs", "LineAttrs");
    if (c != null)
      ((DropLineOverlay) overlay).getLineStyle().setColor(c);
    int p = getBundleLinePattern("lineAttrs", "LineAttrs");
    if (p >= 0)
      ((DropLineOverlay) overlay).getLineStyle().setLinePattern(p);
    int lw = getBundleLineThickness("lineAttrs", "LineAttrs");
    // Margins are recalculated only when a thickness was applied, since only width affects them.
    if (lw >= 0) {
      ((DropLineOverlay) overlay).getLineStyle().setWidth(lw);
      updateMargin = true;
    }
    setStyleElementModified("lineAttrs");
    needLegendUpdate = true;
    super.redraw(updateMargin);
  }

  public Color getDefaultLineColor()
  {
    // Defaults come from the data style element named in lineAttrs, or GraphReference when the
    // attribute is empty; the pattern and width getters below follow the same rule.
    String str = elem.getAttribute("lineAttrs");
    if (str.length() == 0) str = "GraphReference";
    DataStyleElement ds = getDataStyleElement(str);
    return ds.getContrastColor();
  }

  public String getDefaultLineColorSource()
  {
    return RB_AUTO;
  }

  public int getDefaultLinePattern()
  {
    String str = elem.getAttribute("lineAttrs");
    if (str.length() == 0) str = "GraphReference";
    DataStyleElement ds = getDataStyleElement(str);
    return ds.getLineStyle();
  }

  public String getDefaultLinePatternSource()
  {
    return RB_AUTO;
  }

  public int getDefaultLineWidth()
  {
    String str = elem.getAttribute("lineAttrs");
    if (str.length() == 0) str = "GraphReference";
    DataStyleElement ds = getDataStyleElement(str);
    return ds.getLineThickness().getSizeValue();
  }

  public String getDefaultLineWidthSource()
  {
    return RB_AUTO;
  }

    @Override
  public void setDiscreteOffset(double offset)
  {
    // An unchanged offset is a no-op: no attribute write and no redraw.
    if (offset == ((DropLineOverlay) overlay).getDiscreteOffset())
      return;
    ((DropLineOverlay) overlay).setDiscreteOffset(offset);
    updateAttr("discreteOffset", Double.toString(offset));
    super.redraw();
  }

    @Override
  public double getDiscreteOffset()
  {
    return ((DropLineOverlay) overlay).getDiscreteOffset();
  }

    @Override
  public boolean isDiscreteOffsetSupported()
  {
    return true;
  }

  /**
   * Extend DropLineOverlay to expose connectVars, which updates the line.
   */
  static class ExtendedDropLineOverlay extends DropLineOverlay
  {
      
      /**
       * DropLineComponent.updateLine casts to this class, so it applies only when the overlay is
       * an ExtendedDropLineOverlay, as the one-argument constructor creates.
       */
      public void updateLine(){
          connectVars(); 
      }

    }
   /**
    * Builds a dropline statement with _id, x and y, a slash, common plot options, dropTo and
    * resolved lineattrs, all appended to the caller's buffer.
    */
   public static ArrayList toGTLCode(Element e, StringBuffer sb) {
    ArrayList list = new ArrayList();
    GTMLDocument.beginStatement("dropline",sb);
    GTMLDocument.addTemplateOption(e,"_id", sb, true);
    GTMLDocument.addTemplateOption(e,"x", sb);
    GTMLDocument.addTemplateOption(e,"y", sb);
    GTMLDocument.addSlash(sb);
    addCommonPlotOptions(e,sb);
    GTMLDocument.addTemplateOption(e,"dropTo", sb);
    String str = GTMLDocument.getLineAttrs(e,"lineAttrs","LineAttrs");
    GTMLDocument.addTemplateOption("lineattrs", str, sb);
   GTMLDocument.endStatement(sb);
    // The whole buffer is returned as one "code" entry, so any text already in sb is included in
    // it.
    list.add(new String[]{"code", sb.toString()});
    return list;
  }
}
