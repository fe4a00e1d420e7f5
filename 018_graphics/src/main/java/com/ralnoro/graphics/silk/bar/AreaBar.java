/*
 * Draws a bar chart in which each bar's extent along the category direction comes from the
 * "BarWidth" column of the summarized data, while its length shows the response statistic.
 * setDataSource installs an AreaBarModel and marks the chart dirty. prepareChartData then pulls
 * the summarized table, picks the category, response, subgroup, group, error, color index and tip
 * variables, configures both axes, the group axis and the legend, and sets dataPrepared.
 * getBoundingBox derives the data extents from those axes. The build methods turn observations
 * into Color, Rectangle, tip Point and error Line elements in displayList, and draw projects and
 * paints that list. The widthAxis flag chooses between two layouts: a continuous axis of
 * cumulative raw widths, or a category axis whose ticks sit at the centers of width-scaled bars.
 */
package com.ralnoro.graphics.silk.bar;

import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BarInterface;
import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

/**
 * Reuses the BarChart pipeline of properties, display list, axes, legend and selection, and
 * overrides data preparation, bounds, element building and drawing so bar thickness follows the
 * BarWidth values instead of a fixed unit slot.
 */
public class AreaBar extends BarChart {

    /**
     * Read by getBoundingBox, setMargins, the axis setup and every builder; changing it through
     * setAxisRole invalidates the display list, the bounds and the prepared data together.
     */
    protected boolean widthAxis;  // true when the width variable is used for the bar axis

    /**
     * Changed through setInnerLabelOn, which fires a redraw; draw only places inner labels when
     * isWidth also holds.
     */
    protected boolean showInnerLabelsOn = true;    // show labels inside the bar

    public AreaBar(Object dataObject) {
        super(dataObject);
        // A scaleFactor of 1.0 makes each bar fill its whole width slot; the builders inset a bar
        // by (1 - scaleFactor) / 2 of its width on each side, which is zero here.
        scaleFactor = 1.0;

        // The starting axis mode comes from the global areaBarAxisRole default, compared with
        // "Width" ignoring case; any other value keeps the category axis until setAxisRole changes
        // it.
        widthAxis = false;
        if (globalDefaults.areaBarAxisRole.equalsIgnoreCase("Width")) {
            widthAxis = true;
        }
    }

    public AreaBar() {
        // Passes null as the data object, so a data source has to be supplied later through
        // setDataSource.
        this(null);
    }

    
    /**
     * Set the data source for the chart
     *
     * @param obj A reference to the data source
     * @return true if the object type is supported
     */
    public boolean setDataSource(Object obj) {
        
        // Only DataFilterReadInterface inputs are accepted; null or any other type leaves the
        // current source and all flags untouched and returns false.
        if ((obj != null) && obj instanceof DataFilterReadInterface) {
            dataIn = (DataFilterReadInterface) obj;
            // An existing model is kept and only pointed at the new source; a fresh AreaBarModel
            // is created only when none exists yet.
            if (barModel == null)
                barModel = new AreaBarModel();
            if (barModel != null) {
                barModel.setDataSource(dataIn);
                // Clearing dataOut makes prepareChartData fetch the model's summarized output
                // again instead of reusing the previous table.
                dataOut = null;
            }
            // All three flags are needed: rebuildRequired redoes the display list, dataChanged
            // makes getBoundingBox recompute, and clearing dataPrepared lets prepareChartData run
            // its body again.
            rebuildRequired = true;
            dataChanged = true;
            dataPrepared = false;
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Get the supported roles for a specific role id.
     *
     * @param role The role id of the variable.
     * @param discrete True for a discrete variable, false otherwise
     *
     * @return Array of objects that are supported for the input role id.
     */
    public Object[] getSupportedRoles(Object role, boolean discrete) { 

        // The list depends only on the discrete flag and on which error and subgroup variables are
        // already assigned; the role argument is not consulted.
        List roleList = new ArrayList();
        
        if (discrete == true) {
                    
            // Only discrete variables may take the category role, which is the main difference
            // from the continuous list below.
            roleList.add(roles.getRoleObject("ROLE_CATEGORY"));

            roleList.add(roles.getRoleObject("ROLE_FREQUENCY"));
            roleList.add(roles.getRoleObject("ROLE_RESPONSE"));

            roleList.add(roles.getRoleObject("ROLE_WIDTH"));

            // In the discrete list, subgroup is offered only while neither error role is assigned,
            // and the error roles only while no subgroup is assigned, so this list never proposes
            // both at once.
            if(getVariable(RoleInterface.ROLE_ERROR_LOW) == null &&
               getVariable(RoleInterface.ROLE_ERROR_HIGH) == null) {    
                roleList.add(roles.getRoleObject("ROLE_SUBGROUP"));
            }

            roleList.add(roles.getRoleObject("ROLE_COLOR_INDEX"));
            roleList.add(roles.getRoleObject("ROLE_TIP"));
            
            // if subgroup is present and variable has been assigned to subgroup, 
            // then the errors bars are not drawn
            // so no point putting them
            if(getVariable(RoleInterface.ROLE_SUBGROUP) == null) {
                roleList.add(roles.getRoleObject("ROLE_ERROR_HIGH"));
                roleList.add(roles.getRoleObject("ROLE_ERROR_LOW"));
            }
        }
        else {
            // Continuous variables get the numeric roles, including both error roles, whatever is
            // already assigned.
            roleList.add(roles.getRoleObject("ROLE_FREQUENCY"));
            roleList.add(roles.getRoleObject("ROLE_RESPONSE"));
            roleList.add(roles.getRoleObject("ROLE_WIDTH"));
            roleList.add(roles.getRoleObject("ROLE_COLOR_INDEX"));
            roleList.add(roles.getRoleObject("ROLE_ERROR_HIGH"));
            roleList.add(roles.getRoleObject("ROLE_ERROR_LOW"));    
        }
        
        // A new array is built on each call from the role objects looked up by name.
        return roleList.toArray(new Object[0]);

    }


    
    /**
     * Determines whether the property value is supported by the chart
     *
     * @param idx Index id of the property to be applied
     *
     * @return true if the property is supported
     */
    public boolean isPropertySupported(int idx) {
        
        // The axis-role property is offered only when isWidth holds, that is when a BarWidth
        // column exists and there is neither a group variable nor multiple responses; inner labels
        // are supported in every case.
        switch (idx) {
            case BarPropertyInterface.AXISROLE:
                return isWidth();

            case BarPropertyInterface.SHOW_BAR_INNER_LABELS:
              return true;

            default:
                return super.isPropertySupported(idx);
        }
    }

    /**
     * Gets the property value from the property id value
     *
     * @param idx Index id of the property to be gotten
     *
     * @return property value
     */
    public Object getPropertyValue(int idx) {
        
        // Values held in the parallel propertyIndex and propertyValue vectors take priority over
        // the chart's current fields, so a caller reads back a value it queued even before
        // applyPropertyChanges runs.
        int i = propertyIndex.indexOf(new Integer(idx));

        if (i >= 0)
            return propertyValue.elementAt(i);

        // Without a queued value the current state is reported: the width role when widthAxis is
        // set, else the category role.
        switch (idx) {

            case BarPropertyInterface.AXISROLE:
                if (widthAxis) {
                    return RoleInterface.ROLE_WIDTH;
                } else
                    return RoleInterface.ROLE_CATEGORY;

            case BarPropertyInterface.SHOW_BAR_INNER_LABELS:
              return new Boolean(showInnerLabelsOn);

            default:
                return super.getPropertyValue(idx);
        }

    }


    /**
     * Apply the property on the chart.
     *
     * @return false if there are no pending properties, otherwise the
     *         result of the super class
     */
    public boolean applyPropertyChanges() {
        
        // With nothing queued the superclass is not consulted at all and false is returned.
        if (propertyIndex.size() <= 0)
            return false;     

        // Each queued key is paired with the value at the same position; only the two area-bar
        // keys are handled here, and the superclass call at the end gets its chance at the rest.
        for (int i = 0; i < propertyIndex.size(); i++) {
            
            int propertyKey = ((Integer) propertyIndex.elementAt(i)).intValue();
            Object propertyValueObject = propertyValue.elementAt(i);
            
            switch (propertyKey) {

                case BarPropertyInterface.AXISROLE:
                    // A non-Number value is ignored; setAxisRole only invalidates the chart when
                    // the role actually changes.
                    if (propertyValueObject != null && propertyValueObject instanceof Number)
                        setAxisRole((Number) propertyValueObject);
                    break;
                case BarPropertyInterface.SHOW_BAR_INNER_LABELS:
                    // Non-Boolean values, including null, are skipped silently.
                    if (propertyValueObject instanceof Boolean)
                        setInnerLabelOn(((Boolean) propertyValueObject).booleanValue());
                    break;
                default:
                   break;

            }
        }

        return super.applyPropertyChanges();
    }


    /**
     * Get an array containing the bounds of the chart extents.
     * 
     * The array can be set with axis tick or category values or it can be
     * set as a device point or normalized point.
     * 
     * Points are: xmin,ymin,zmin,xmax,ymax,zmax
     * 
     * @return double[] The bounds of the chart extents
     */

    public double[] getBoundingBox() {

        // The cached box is returned until dataChanged is set; this method does not clear that
        // flag itself.
        if (dataChanged != true)
            return chartBBox;

        // Returns null when the data cannot be prepared, for example without a model, a data
        // source, a Width role or a category variable.
        if (prepareChartData() == false)
            return null;


        // Handle no contents
        if (barModel.isZeroObservation()) {

            yMin = 0.0;
            xMin = 0.0;
            yMax = 1.0;
            xMax = 1.0;

            chartBBox[0] = xMin;
            chartBBox[1] = yMin;
            chartBBox[2] = 0.0;
            chartBBox[3] = xMax;
            chartBBox[4] = yMax;
            chartBBox[5] = 0.0;

            return chartBBox;
        }

        // Get tick interval
        if (chartType == BarInterface.VERTICAL_BAR) {

            // Vertical bars: the category axis spans one unit per category, e.g. 5 categories give
            // 0..5 and numberBars 5.
            xMin = 0.0;
            xMax = barModel.getXValueCount();
            numberBars = (int) xMax;

            // Check for non contiguous width values
            if (isWidth() && widthAxis) 
            {
                double []ends = adjustXMinXMax();
                xMin = ends[0];
                xMax = ends[1];
                
            }           
                                             
            // Check for equal axis values
            double[] ends = yAxis.getMinMaxTickMarkValues();
            // A zero-width range is widened by one unit away from zero, e.g. ticks 5..5 become
            // 5..6 and -3..-3 become -4..-3, so the axis keeps a non-zero span.
            if (ends[0] == ends[1]) {
                if (ends[1] >= 0.0)
                    ends[1] += 1.0;
                else
                    ends[0] -= 1.0;
            }

            // Set the yMin/yMax from the axis
            yMin = ends[0];
            // A positive top gets 2% of the span as headroom, e.g. ticks 0..50 give yMax 51; a top
            // at or below zero stays on the last tick.
            yMax = (ends[1] > 0.0) ? ends[1] + (0.02 * (ends[1] - ends[0])) :
                   ends[1];

            // If bar labels are displayed, adjust the max value so that they
            // fit properly in the plot area.
            if (barLabel && subgroupVariable == null) {

                // Room for the value labels is the label font size converted to data units: font
                // size 12, span 0..50 and a 300 pixel plot height add 12 * 50 / 300 = 2.
                yMax += (getBarLabelFontSize() * (ends[1] - ends[0])) /
                         chartAreaDimension.height;
            }

            // Save adjustments
            respTickmarkOffset = yMax - ends[1];
        }
        else {
                
            // Horizontal bars put categories on y. With multiple responses each category holds one
            // slot per response plus one gap between categories: 3 responses and 4 categories give
            // 3 * 4 + 3 = 15.
            if (barModel.isMultiResponses() == true) {

                yMin = 0.0;
                yMax = ((barModel.getNumberResponses() *
                         barModel.getNumberCategories())
                        + (barModel.getNumberCategories() - 1));
            }
            else if (groupVariable == null) {
                yMin = 0.0;
                yMax = barModel.getNumberCategories();
            }
            else {
                // The grouped layout likewise leaves one gap between groups: 4 categories in 2
                // groups give 4 * 2 + 1 = 9.
                int size = barModel.getNumberGroups();
                yMin = 0.0;
                yMax = ((barModel.getNumberCategories() * size)
                        + (size - 1));
            }

            numberBars = (int) yMax;

            if (isWidth() && widthAxis) // Check for non contiguous width values
            {
                // Horizontal bars with the width axis take their category extent from
                // adjustYMinYMax instead.
                double []ends = adjustYMinYMax();
                yMin = ends[0];
                yMax = ends[1];
            }                
            
            // Check for equal axis values
            double[] ends = xAxis.getMinMaxTickMarkValues();
            if (ends[0] == ends[1]) {
                if (ends[1] >= 0.0)
                    ends[1] += 1.0;
                else
                    ends[0] -= 1.0;
            }

            // Set the xMin/xMax from the axis
            xMin = ends[0];
            xMax = (ends[1] > 0.0) ? ends[1] + (0.02 * (ends[1] - ends[0])) :
                   ends[1];

            // Save adjustments
            respTickmarkOffset = xMax - ends[1];

        }

        // Update bounding box

        chartBBox[0] = xMin;
        chartBBox[1] = yMin;
        // Indices 2 and 5 are the z extents, kept at 0 for this flat chart.
        chartBBox[2] = 0.0;

        chartBBox[3] = xMax;
        chartBBox[4] = yMax;
        chartBBox[5] = 0.0;

        return chartBBox;

    }


    /**
     * Draws the chart onto the specified rendering object.
     * 
     * @param render Any Java object - use Graphics2D, but object is
     *                untyped to support environments where class is not
     *                available at runtime
     * @param applyHighlight true to also draw the highlight
     * 
     */

    public void draw(Object render, boolean applyHighlight) {

        // Nothing is drawn unless the target is a Graphics2D, a projection object exists, the
        // chart is visible and a display list has been built.
        if ((render == null) || !(render instanceof Graphics2D) ||
              (transObj == null) || (visible == false)) {
            return;
        }

        if (displayList == null)
            return;


        // The context is also kept in the graphics2D field, which setMargins uses to measure axis
        // values.
        Graphics2D g = graphics2D = (Graphics2D) render;

        // set composite object
        Composite comp = g.getComposite();
        // Opacity below 1 blends the chart over what is already drawn with SRC_OVER at that alpha,
        // e.g. 0.5 draws it half transparent.
        if (opacity < 1.0) {
            AlphaComposite ac =
                AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) opacity);

            g.setComposite(ac);
        }

        FontRenderContext frc = g.getFontRenderContext();

        // Once set, hideBarLabel suppresses the value label on every bar in this draw, not only on
        // the bar that did not fit.
        boolean hideBarLabel = false;

        int elements = displayList.size();

        // One flag per category records that the category already claimed its inner label, so each
        // category is labeled at most once even when it has several observations.
        boolean hideWidth[] =
            new boolean[((AreaBarModel) barModel).getNumberCategories()];

        // Check for bar labels.  If there is bar label and space could not be
        // found horizontally, do not do the bar label.
        if (barLabel && subgroupVariable == null) {
            // This pre-pass measures each vertical bar's value label and stops at the first that
            // is wider than the room available; in horizontal mode nothing is measured.
            for (int i = 0; (i < elements && !hideBarLabel); i++) {
                BarElement e = (BarElement) displayList.elementAt(i);
        
                if (e.element instanceof Rectangle2D.Double) {

                    Rectangle2D.Double rect2D = (Rectangle2D.Double) e.element;
                                       
                    // Bars lying fully left of floor(xMin) or right of ceil(xMax) are not
                    // measured.
                    if (!(chartType == BarInterface.VERTICAL_BAR &&
                                 ((rect2D.x + 1.0) < Math.floor(xMin) ||
                                  rect2D.x > Math.ceil(xMax)))) {
                        
                  
                        // Gets the bar label (The Y value) of this bar
                        if (chartType == BarInterface.VERTICAL_BAR) {
                            
                            Object format = dataOut.getFormat(yVariable,
                                                              SASFormat.class);
                            
                            // The text is the rectangle's top y in the response format; for a bar
                            // below the base that top is the base value.
                            String label = dataOut.getFormattedValue(yVariable, new Double(rect2D.y), format);
                            
                            label = label.trim();

                            // Measure the text string
                            TextLayout textString =
                                new TextLayout(label, barLabelFont, frc);
                            
                            double labelWidth =
                                textString.getVisibleAdvance();
                            // Projecting x = 0 and x = 1 at the bar's height gives the pixel width
                            // of one data unit, not the bar's own width, as the room for the
                            // label.
                            transObj.project(0.0, rect2D.y, 0.0, scr1);
                            transObj.project(1.0, rect2D.y, 0.0, scr2);

                            // e.g. a 30 pixel label over 25 pixel units hides every value label.
                            if (labelWidth > scr2[0] - scr1[0])
                                hideBarLabel = true;
                        }
                    }
                }
            }
        }
        
        // t numbers the queued inner labels 0, 1, 2, ...; the three maps keyed by t hold each
        // laid-out text and its position so all inner labels can be drawn after every bar.
        int t = 0;
        
        LinkedHashMap catStr = new LinkedHashMap();
        LinkedHashMap catXPos = new LinkedHashMap();
        LinkedHashMap catYPos = new LinkedHashMap();
        
        // clr tracks the current fill color and starts from the context color in case a rectangle
        // comes before any Color element.
        Color clr = g.getColor();
        
        for (int i = 0; i < elements; i++) {
          
            BarElement e = (BarElement) displayList.elementAt(i);
          
            // The builders add each Color element just before its rectangle, so the color set here
            // is the fill for the next bar.
            if (e.element instanceof Color) {
              
                // A single chart color replaces per-bar colors only when nothing else needs
                // distinguishing: no subgroup, no multiple responses and no color index variable.
                if ((colorByChart) && subgroupVariable == null &&
                    barModel.isMultiResponses() == false && colorIndexVariable == null) {
                    
                    clr = barColor;
                }
                else
                    clr = (Color) e.element;
                
                g.setColor(clr);
            }
            else if (e.element instanceof Rectangle2D.Double) {

              Rectangle2D.Double rect2D = (Rectangle2D.Double) e.element;

              // projectedRect is stored on the element for code that works in screen coordinates
              // after drawing.
              e.projectedRect = null;
              // Rectangles are stored with y at the top edge and height going down, so the corners
              // are (x, y) and (x + width, y - height); reversed axes swap the corners so the
              // projected width and height come out positive.
              double xVal1 = rect2D.x;
              double xVal2 = rect2D.x + rect2D.width;
              double yVal1 = rect2D.y;
              double yVal2 = rect2D.y - rect2D.height;

              if (transObj.isReverse(0)) {
                  xVal1 = rect2D.x + rect2D.width;
                  xVal2 = rect2D.x;
              }
              if (transObj.isReverse(1)) {
                  yVal1 = rect2D.y - rect2D.height;
                  yVal2 = rect2D.y;
              }

              // scr1 and scr2 are scratch arrays reused by every projection in this method, so
              // their contents are only meaningful right after the project calls.
              transObj.project(xVal1, yVal1, 0.0, scr1);
              transObj.project(xVal2,
                               yVal2, 0.0, scr2);
              e.projectedRect =
                  new Rectangle2D.Double(scr1[0], scr1[1], scr2[0] - scr1[0],
                                         scr2[1] - scr1[1]);

              // A vertical bar under 1.5 pixels wide is drawn as one line along its left edge
              // instead of a fill.
              if (chartType == BarInterface.VERTICAL_BAR &&
                  e.projectedRect.getWidth() < 1.5) {
                  g.drawLine((int) scr1[0], (int) scr1[1],
                             (int) scr1[0], (int) scr2[1]);
              }
              else if (chartType == BarInterface.HORIZONTAL_BAR &&
                       e.projectedRect.getHeight() < 1.5) {
                  // A horizontal bar under 1.5 pixels high is drawn as one line along its top
                  // edge.
                  g.drawLine((int) scr1[0], (int) scr1[1],
                             (int) scr2[0], (int) scr1[1]);
              }
              else {
                  // Create gradient object
                  if (!gradientDisable && gradient) {
                      // Create gradient color
                      Color bclr = ColorUtilities.brighter(clr, 0.2);

                      GradientPaint gp;
                      Color clr1 = clr;
                      Color clr2 = bclr;

                      if (chartType == BarInterface.VERTICAL_BAR) {
                          // With base 0 this puts the brighter end at the bar's far end from zero:
                          // a positive bar's top y is non-zero so its top is bright, while a
                          // negative bar's top is 0 so its bottom is; a reversed y axis inverts
                          // the test.
                          if (((rect2D.y != 0.0) && !transObj.isReverse(1)) ||
                              ((rect2D.y == 0.0) && transObj.isReverse(1))) {
                              clr1 = bclr;
                              clr2 = clr;
                          }

                          // Both gradient points share one x, so the color changes only
                          // vertically, from the bar's top edge to its bottom edge.
                          gp = new GradientPaint((float) ((scr2[0] - scr1[0]) /
                                                          2.0), (float) scr1[1],
                                                 clr1,
                                                 (float) ((scr2[0] - scr1[0]) /
                                                          2.0), (float) scr2[1],
                                                 clr2);
                      }
                      else {
                          // Horizontal bars use the same rule along x: a negative bar, whose left
                          // x is below zero, gets its bright end on the left, and a reversed x
                          // axis inverts the test.
                          if (((rect2D.x < 0.0) && !transObj.isReverse(0)) ||
                              ((rect2D.x >= 0.0) && transObj.isReverse(0))) {
                              clr1 = bclr;
                              clr2 = clr;
                          }

                          // Both points share one y, so the color changes only horizontally, from
                          // the left edge to the right edge.
                          gp = new GradientPaint((float) scr1[0],
                                                 (float) ((scr2[1] -
                                                           scr1[1]) /
                                                          2.0), clr1,
                                                 (float) scr2[0],
                                                 (float) ((scr2[1] -
                                                           scr1[1]) /
                                                          2.0), clr2);
                      }
                      // setPaint replaces the current solid color, so the fill uses the gradient;
                      // the next setColor brings back a solid paint.
                      g.setPaint(gp);
                  }

                  // Fill the bar when its projected size is large enough
                  g.fill(e.projectedRect);
      
                    // Gets the bar label (The Y value) of this bar
                    if (!hideBarLabel && barLabel && subgroupVariable == null) {
                      
                        Object format = dataOut.getFormat(yVariable,
                                                          SASFormat.class);
                        
                        String label = dataOut.getFormattedValue(yVariable, new Double(rect2D.y), format);
                        
                        label = label.trim();
    
                        // Draw the text string
                        TextLayout textString = new TextLayout(label, barLabelFont, frc);
                        
                        double labelWidth = textString.getVisibleAdvance();
                        
                        g.setColor(barLabelColor);
    
                        // Draw the barlabel for the Vertical Chart
                        if (chartType == BarInterface.VERTICAL_BAR) {
        
                            // The text is centered on the bar and lifted by its descent above the
                            // top edge: a bar from 100 to 140 pixels with a 20 pixel label starts
                            // it at 120 - 10 = 110.
                            textString.draw(g, (int) (scr1[0] +
                                ((scr2[0] - scr1[0]) / 2.0)) - (int) (labelWidth / 2), (int) scr1[1] -
                                                                   textString.
                                                                   getDescent());
                        }
                    }

                  
                  
                    // Inner labels need the BarWidth column and the flag. The category slot is the
                    // observation number modulo the category count, e.g. observation 7 with 5
                    // categories maps to slot 2.
                    if ((isWidth()) && showInnerLabelsOn) {
                        
                        int num =
                            (int) (e.obsNo % ((AreaBarModel) barModel).getNumberCategories());
                        
                        if (!hideWidth[num]) {
                            
                            double []scrW = new double [3];
                            // scrW is the screen position of the data origin, used to put the
                            // label just inside the bar next to the zero line.
                            transObj.project(0.0, 0.0, 0.0, scrW);
                            
                            // The slot is claimed before the label is measured, so if this bar is
                            // too small for it, later bars of the same category do not try again.
                            hideWidth[num] = true;
                            
                            String label;
                                                        
                            // With the width axis the label is the category value, because the
                            // axis already shows widths; otherwise it is the formatted width,
                            // because the axis already shows categories.
                            if(widthAxis) {
                                Object xObj = dataOut.getValue(xVariable, e.obsNo);
                                dataOut.getFormat(xVariable, SASFormat.class);
                                
                                label = getValueLabel(xVariable, xObj);
                            }
                            else {
                                // The BarWidth value of this observation is formatted with the
                                // Width variable's format.
                                Object wObj = dataOut.getValue("BarWidth", e.obsNo);

                                Object format = dataOut.getFormat(barModel.getVariableInModel("Width"), SASFormat.class);
                                label = dataOut.getFormattedValue("BarWidth", wObj, format);
                            }

                            label = label.trim();
    
                            // Labels that trim to empty text are not queued.
                            if (label.length() > 0) {
                            
                                int labelFontSize = 0;
                                                            
                                int h = 0;
                                
                                // The font size grows with the square root of the plot height: 400
                                // pixels and an adjust factor of 1 give 0.5 * 20 = 10. Sizes below
                                // the suppression size drop the label.
                                h = (int) (0.5 * Math.sqrt(((double) chartAreaDimension.height)) * axisDefaults.fontSizeAdjust);
    
                                if (h >= axisDefaults.adjustedValueSuppressionSize) {
                                
                                    labelFontSize = h;
                                    
                                    // The size is clamped to the configured value font range, e.g.
                                    // a computed 30 with a maximum of 14 draws at 14.
                                    labelFontSize = Math.max(axisDefaults.minAdjustedValueFontSize, Math.min(axisDefaults.maxAdjustedValueFontSize, labelFontSize));
                                                
                                    Font font = FontManager.getFont(axisDefaults.valueFontName, axisDefaults.valueFontType, labelFontSize);
                                    
                                    // Lay out the text string
                                    TextLayout textString = new TextLayout(label, font, frc);
                                    
                                    double labelWidth = textString.getVisibleAdvance();
                                    
                                    // Position the inner label of the Vertical Chart
                                    if (chartType == BarInterface.VERTICAL_BAR) {
        
                                        // A vertical label is queued only if its advance is
                                        // narrower than the projected bar.
                                        if(labelWidth < e.projectedRect.getWidth()) {
      
                                            int pos;
                                            
                                            if (transObj.isReverse(1)) {

                                                // A reversed y axis flips which side of the zero
                                                // line is inside the bar, so the two placements
                                                // swap; each sits 5 pixels from the line.
                                                if (rect2D.y == 0.0) {          // before zero
                                                    pos = (int) scrW[1] - 5;    
                                                }
                                                else {                          // after zero
                                                    pos = (int) (scrW[1] + textString.getAscent()) +  5; 
                                                }
                                            } else {

                                                if (rect2D.y == 0.0) {                                                    
                                                    pos = (int) (scrW[1] + textString.getAscent()) + 5;        // after zero
                                                }
                                                else {                                                    
                                                    pos = (int) scrW[1] - 5;                                   // before zero
                                                }
                                            }
                                            
                                            // Labels are queued rather than drawn so that bars
                                            // painted later cannot cover them.
                                            catStr.put(new Integer(t), textString);
                                            catXPos.put(new Integer(t), new Integer ((int) (
                                                  scr1[0] + ((scr2[0] - scr1[0]) / 2.0)) -
                                                  (int) (labelWidth / 2)));
                                            catYPos.put(new Integer(t), new Integer(pos));
                                            t++;
                                        }
                                    }
                                    else {
                                        // A horizontal label needs the bar's pixel height to
                                        // exceed ascent plus descent. It is centered vertically
                                        // and placed 5 pixels right of the zero line for a
                                        // positive bar, or ending 4 pixels left of it for a
                                        // negative one, swapped on a reversed x axis.
                                        if(textString.getAscent() + textString.getDescent() < e.projectedRect.getHeight()) {
                                            int pos;

                                            if (transObj.isReverse(0)) {
                                                if (rect2D.x < 0.0) {
                                                    pos = (int)scrW[0] + 5;
                                                }
                                                else {
                                                    pos = (int)(scrW[0] - textString.getVisibleAdvance() - 4);
                                                }
                                            } else {

                                                if (rect2D.x < 0.0) { 
                                                    pos = (int) (scrW[0] - textString.getVisibleAdvance() - 4);
                                                }                                              
                                                else {                                                    
                                                    pos = (int)scrW[0] + 5;
                                                }
                                            }
    
                                            catStr.put(new Integer(t), textString);
                                            catXPos.put(new Integer(t), new Integer(pos));
                                            catYPos.put(new Integer(t), new Integer ((int) (scr1[1] + ((scr2[1] - scr1[1]) / 2.0) + textString.getAscent() / 2.0F)));
                                            t++;
                                        }
                                    }
                                    
                                }                                                               
                            }
                            
                        }
                    }
                }

                // draw bar outline if bar width meets threshold
                if (outlineOn && (((chartType == BarInterface.VERTICAL_BAR) &&
                                      e.projectedRect.getWidth() >=
                                      3.0) ||
                                      (chartType == BarInterface.HORIZONTAL_BAR &&
                                       e.projectedRect.getHeight() >=
                                       3.0))) {
                    // Outlines use the outline color and are added only for bars at least 3 pixels
                    // across, after either the line or the fill path.
                    g.setColor(outlineColor);
                  g.draw(e.projectedRect);

                }
            }
            else if (e.element instanceof Line2D.Double) {
              
                // Error lines are the only Line2D elements the builders add; each is drawn as a
                // stem followed by a cap.
                Line2D.Double line2D = (Line2D.Double) e.element;

                if ((chartType == BarInterface.VERTICAL_BAR)) {
                    // Vertical error lines more than half a unit outside the rounded x range are
                    // skipped.
                    if (((line2D.x1 + 0.5) < Math.floor(xMin) ||
                        (line2D.x1 - 0.5) > Math.ceil(xMax))) {
                        continue;
                    }
                }
                else {
                    // Horizontal error lines are tested against the rounded y range in the same
                    // way.
                    if (((line2D.y1 + 0.5) < Math.floor(yMin) ||
                        (line2D.y1 - 0.5) > Math.ceil(yMax))) {
                        continue;
                    }
                }

                // scr1 is the screen point at the response value and scr2 the point at the error
                // end.
                transObj.project(line2D.x1, line2D.y1, 0.0, scr1);
                transObj.project(line2D.x2, line2D.y2, 0.0, scr2);
                e.projectedLineH =
                        new Line2D.Double(scr1[0], scr1[1], scr2[0], scr2[1]);
                
                g.setColor(outlineColor);
                g.draw(e.projectedLineH);

                // Draw caps on the error bar
                if (chartType == BarInterface.VERTICAL_BAR) {
                    // The same Line2D is reused for the cap: a 6 pixel horizontal tick centered on
                    // the stem at its error end.
                    e.projectedLineH.setLine(scr1[0] - 3.0,
                              scr2[1],
                              scr1[0] + 3.0, scr2[1]);
                }
                else                           // Horizontal bar chart
                    e.projectedLineH.setLine(scr2[0],
                              scr2[1] - 3.0, scr2[0],
                              scr2[1] + 3.0);


                g.draw(e.projectedLineH);
            }
        }

        // Queued labels are drawn last, in queue order, each twice: once in the outline color and
        // again offset one pixel right and down in the wall color.
        if(isWidth() && showInnerLabelsOn) {
        
            int num = catStr.size();
            
            for(int i=0; i<num; i++) {
                TextLayout txtStr = (TextLayout)catStr.get(new Integer(i));
                int xPos = ((Number)catXPos.get(new Integer(i))).intValue();
                int yPos = ((Number)catYPos.get(new Integer(i))).intValue();
        
                g.setColor(outlineColor);
                txtStr.draw(g, xPos, yPos);
                
                g.setColor(chartWallColor);
                txtStr.draw(g, xPos + 1, yPos + 1);
                
            }
        } 
        
      if (chartBorderOn) {
              
            g.setColor(chartBorderColor);
            // The border spans the full data box from (xMin, yMin) to (xMax, yMax); on an
            // unreversed plot scr2[1] is the top edge.
            transObj.project(xMin, yMin, 0.0, scr1);
            transObj.project(xMax, yMax, 0.0, scr2);
            g.drawRect((int) scr1[0], (int) scr2[1], (int) (scr2[0] - scr1[0]),
                       (int) (scr1[1] - scr2[1]));
        }
        
        // Draw reference line for base
        if(!Double.isNaN(baseValue)) {
    
            // A base value, which prepareChartData sets to 0 for subgroups or for responses that
            // straddle zero, gets a reference line across the whole plot.
            Object obj = null;
          
            // The line is horizontal for vertical bars and vertical for horizontal bars, in the
            // response axis's line color.
            if ((chartType == BarInterface.VERTICAL_BAR)) {
        
                transObj.project( xMin, baseValue, 0.0, scr1 );
                transObj.project( xMax, baseValue, 0.0, scr2 );
                obj = xAxis.getPropertyValue(AxisPropertyInterface.AXIS_LINE_COLOR);
            }
            else {
              
                transObj.project( baseValue, yMin, 0.0, scr1 );
                transObj.project( baseValue, yMax, 0.0, scr2 );
                obj = yAxis.getPropertyValue(AxisPropertyInterface.AXIS_LINE_COLOR);
            }
    
            Line2D.Double line = new Line2D.Double( scr1[0], scr1[1], scr2[0], scr2[1] );
    
            // Black is used when the axis reports no Color.
            g.setColor((obj instanceof Color) ? (Color) obj : Color.black);
    
            g.draw(line);
        }

        if (applyHighlight) {
            // The highlight is drawn before the composite is restored, so it also gets the chart
            // opacity.
            drawHighlight(render);
        }
      
        // restore composite object
        g.setComposite(comp);

        redraw = false;

    }

    
    /**
     * Get formatted string for displaying tool tip information for the
     * specified coordinate.
     *
     * The coordinates are relative to the canvas on which the tool tip will
     * be drawn.
     *
     * @param mouseX X mouse coordinate
     * @param mouseY Y mouse coordinate
     *
     * @return String value
     */

    public String getToolTipText(int mouseX, int mouseY) {

        // Returns null when hidden, before any table is prepared, or when no display element lies
        // under the point.
        if (!visible || dataOut == null)
            return null;


        String desc = null;
        // getIndexOfDisplayList maps the point to a display list index, negative when nothing is
        // hit.
        int index = getIndexOfDisplayList(mouseX, mouseY);

        if (index >= 0) {
            BarElement e = (BarElement) displayList.elementAt(index);
          
            desc = e.description;
          
            // An element's own description wins; otherwise one is built from the observation's
            // values.
            if (desc == null) {

              Object xObj = dataOut.getValue(xVariable, e.obsNo);
              Object yObj = dataOut.getValue(yVariable, e.obsNo);
              Object fObj = dataOut.getValue("Frequency", e.obsNo);
              // The response shown follows the applied statistic: percent is the frequency as a
              // share of the total for bars of positive width, e.g. 30 of 120 gives 25, and
              // frequency shows the raw count.
              if(statistic2 == BarInterface.STAT_PERCENT && fObj!= null) {
                  yObj = new Double((((Double) fObj).doubleValue()*100)/getValidFrequency());
              }
              if(statistic2 == BarInterface.STAT_FREQUENCY && fObj!= null) {
                  yObj = new Double(((Double) fObj).doubleValue());
              }
              // Mean divides the summed response by the frequency, e.g. 42 over 6 gives 7, and
              // gives 0 for a zero count.
              if (yObj != null && fObj != null && statistic2 == BarInterface.STAT_MEAN) {
                  double f = ((Double) fObj).doubleValue();
                  double y = ((Double) yObj).doubleValue();
                  
                  y = (f != 0.0) ? y / f : 0.0;
                  yObj = new Double(y);
              }
              
              Object sObj = dataOut.getValue(subgroupVariable, e.obsNo);
              Object gObj = dataOut.getValue(groupVariable, e.obsNo);
              Object tObj = dataOut.getValue(tipVariable, e.obsNo);
              // The width shown comes from the Width role's variable in the model, not from the
              // BarWidth column.
              Object wObj = dataOut.getValue(barModel.getVariableInModel("Width"), e.obsNo);
    
              desc = getDescription(xObj, yObj, sObj, gObj, tObj, wObj);
            }                                                                                              
        }

        return desc;
    }


    /**
     * Retrieves the bar chart bar description.
     *
     * @param x Category value
     * @param y Response value
     * @param s Subgroup Category value
     * @param g Group Category value
     * @param t Tip Category value
     * @param w Width value
     *
     * @return String value
     */
    protected String getDescription(Object x, Object y,
                                    Object s, Object g, Object t, Object w) {
        String xstr;
        String ystr;
        String sstr;
        String gstr;
        String tstr;
        String wstr;
        // Each line fills a "{0} : {1}" pattern, loaded from the resource bundle with that text as
        // the default, with a role description and a value label.
        Message probeMessage = new Message(ResourceLoader.getResourceString(rb,
                "Bar.Probe.fmt.txt", "{0} : {1}"));

        // The first line has no leading newline; every later line starts with one.
        xstr =
            probeMessage.toString((String) barModel.getVariableDescription("Category"),
                                  getValueLabel(xVariable, x));


        // A response described as "Percent" is divided by 100 and formatted with a Percent8.2
        // format object: 25 becomes 0.25 before formatting.
        if (((String) barModel.getVariableDescription("Response")).
            trim().equals("Percent")) {
            Object format = "Percent8.2";

            format = SASFormat.getInstance( (String) format);
            double p = ((Number) y).doubleValue();
              p = p/100;
            Object obj = dataOut.getFormattedValue(yVariable, new Double(p), format);
            ystr = "\n" + probeMessage.toString((String) barModel.getVariableDescription("Response"),
                                  obj);
        }
        else {
            ystr = "\n" + probeMessage.toString((String) barModel.getVariableDescription("Response"),
                                  getValueLabel(yVariable, y));
        }

        // The optional lines appear only for non-null values, in the order subgroup, group, tip
        // and width.
        sstr = (s == null) ? "" :
               "\n" + probeMessage.toString((String) barModel.getVariableDescription("Subgroup"),
                                  getValueLabel(subgroupVariable, s));

        gstr = (g == null) ? "" :
               "\n" + probeMessage.toString((String) barModel.getVariableDescription("Group"),
                                  getValueLabel(groupVariable, g));

        tstr = (t == null) ? "" :
               "\n" + probeMessage.toString((String) barModel.getVariableDescription("Tip"),
                                  getValueLabel(tipVariable, t));

        wstr = (w == null) ? "" :
                 "\n" + probeMessage.toString((String) barModel.getVariableDescription("Width"),
                                  getValueLabel(barModel.getVariableInModel("Width"), w));

        String str = xstr + ystr + sstr + gstr + tstr + wstr;

        // Equals signs and opening brackets are padded with tabs, e.g. "a=b" becomes "a\t=\tb".
        str = str.replaceAll("=", "\t=\t");
        str = str.replaceAll("\\[", "\t \t\\[");

        return str;
    }


    // Whether a variable has been assigned the Width role
 
   public boolean isWidthRolePresent() {
      
       // prepareChartData refuses to prepare the chart when this returns false.
       if(barModel.getVariable(RoleInterface.ROLE_WIDTH)!= null)
           return true;
       
       return false;
   
   }

    /**
     * Binds the data, request filtered data stats, requests and sorts unique
     * values.
     *
     * A method that prepares the chart data for subsequent display list
     * generation. Follows a pull model so that the data is prepared only
     * when needed.
     *
     * @return boolean value
     */
    protected boolean prepareChartData() {

        // Runs in full only once per invalidation: dataPrepared short-circuits later calls until
        // setDataSource, setAxisRole or the statistic getters clear it.
        if (dataPrepared == true)
            return true;

        if (barModel == null)
            return false;

        // The listener moves from the old output table to the new one, so the chart listens only
        // to the current table.
        if (dataOut != null) {
            dataOut.removeDataFilterListener(this);
        }
        dataOut = (DataFilterReadInterface) barModel.getDataSource();

        // Without a table from the model nothing is prepared and dataPrepared stays false.
        if (dataOut == null)
            return false;
        
        // The negative-width scan runs before the role checks and changes how the response range
        // and percentages are computed below.
        boolean negativeWidth = isWidthNegative();

        dataOut.addDataFilterListener(this);

        // Without a Width role nothing is prepared and dataPrepared stays false, so each later
        // call tries again.
        if (isWidthRolePresent() == false)
            return false;
        
            
        xVariable = (String) barModel.getVariableInModel("Category");
        if (xVariable == null)
            return false;

        // A missing or discrete response, or the frequency statistic, falls back to the model's
        // Frequency column; statistic2 is the statistic actually applied to the summary values.
        yVariable = (String) barModel.getVariableInModel("Response");
        if (yVariable == null || isDiscrete("Y") || statistic == BarInterface.STAT_FREQUENCY) {
            yVariable = "Frequency";
            statistic2 = BarInterface.STAT_FREQUENCY;
        }
        else
            statistic2 = statistic;

        // Frequency and percent read the Frequency column; percent keeps its own statistic2 so
        // values are turned into percentages when bars are built.
        if(statistic == BarInterface.STAT_FREQUENCY || statistic == BarInterface.STAT_PERCENT) {
            yVariable = "Frequency";
            if(statistic == BarInterface.STAT_PERCENT) {
                statistic2 = BarInterface.STAT_PERCENT;
            } else {
                statistic2 = BarInterface.STAT_FREQUENCY;
            }
        }

        // The model receives the applied statistic, which can differ from the requested one.
        barModel.setStatistic(statistic2);

        subgroupVariable = (String) barModel.getVariableInModel("Subgroup");
        groupVariable = (String) barModel.getVariableInModel("Group");

        errorHighVariable = null;
        errorLowVariable = null;

        // Error variables are read only without a subgroup, matching getSupportedRoles; with a
        // subgroup they stay null and no error lines are built.
        if (subgroupVariable == null) {
            errorHighVariable =
                (String) barModel.getVariableInModel("ErrorHigh");
            errorLowVariable =
                (String) barModel.getVariableInModel("ErrorLow");
        }

        colorIndexVariable =
               (String) barModel.getVariableInModel("ColorIndex");

        // Tips are dropped when there are multiple responses.
        tipVariable = (barModel.isMultiResponses() == true) ? null :
                      (String) barModel.getVariableInModel("Tip");


        // Stacked subgroups start at 0. Otherwise the base becomes 0 only when the responses
        // straddle zero, e.g. min -4 and max 10, and is left unchanged when all values share a
        // sign.
        if (subgroupVariable != null) {
            baseValue = 0.0;
        }
        else {

            // Adjust the base value to the minimum/maximum value
            double min, max;

            // Multiple responses take the range across all responses, passed as a null variable,
            // unless the statistic is frequency.
            if ((barModel.isMultiResponses() == true) && statistic != BarInterface.STAT_FREQUENCY) {
                  min = barModel.getMinimumValue(null);
                  max = barModel.getMaximumValue(null);
            }
            else {

                  min = barModel.getMinimumValue(yVariable);
                  max = barModel.getMaximumValue(yVariable);
            }

            if ((min <= 0.0) && (max > 0.0)) {
              baseValue = 0.0;
          }
        }

        // Set up the properties of the x and y axis
        xAxis.setDataSource( (DataFilterReadInterface) barModel.getDataSource());
        yAxis.setDataSource( (DataFilterReadInterface) barModel.getDataSource());

        // Vertical: the response goes on y with the base value and a format; the frequency
        // statistic uses an NLNUM8.0 format so tick labels show whole numbers.
        if (chartType == BarInterface.VERTICAL_BAR) {

          yAxis.setRole(yVariable, "YAxis");
          yAxis.setBaseValue(baseValue);
          
          // Frequency repsonse is always an integer so inorder to draw tickmarks for
          // real numbers we need to set the response format so that it is not fractional.
          if(statistic == BarInterface.STAT_FREQUENCY)
          {
              SASFormat sf = SASFormat.getInstance("NLNUM8.0");
              yAxis.setFormat(sf);
          }
          
          else
              yAxis.setFormat( (SASFormat) dataOut.getFormat(yVariable,
                  SASFormat.class));
          
          if (isWidth()) {
              
              // Width axis: x is a continuous scale from 0 to the model's total bar width, labeled
              // with the Width variable's description.
              if(widthAxis) {
                  xAxis.setRole(barModel.getVariableInModel("Width"), "XAxis");
                  xAxis.setAxis(new Double(0.0),
                                new Double(((AreaBarModel)barModel).getTotalBarWidthScale()), -1, -1,
                                null, null, null);
                  xAxis.setLabel(buildAxisLabel(true, "BarWidth"));
              }
              else {
                  // Category axis with widths: each category's tick sits at the center of its
                  // width-scaled bar and is labeled with the category value.
                  xAxis.setRole(xVariable, "XAxis");
                  Object []widthArray = null;
                  Object []namesArray = null;
                  
                  Vector mappedNames = new Vector();
                  
                  // getBarWidths and the sorted names are paired by position.
                  widthArray = getBarWidths().toArray();
                  
                  Vector names = barModel.getSortedCategoryNames();
                  namesArray = names.toArray();
                  
                  for (int i=0; i<widthArray.length; i++) {
                    
                      // Categories whose center is NaN, because the width is missing or zero, get
                      // no tick.
                      if(!Double.isNaN(((Number) widthArray[i]).doubleValue())) {
                        
                          Object []val = new Object[2];
                          
                          val[0] = widthArray[i];
                          
                          // Numeric category values are turned into their display labels; others
                          // are used as they are.
                          if (namesArray[i] instanceof Number) {
                              val[1] = getValueLabel(xVariable, namesArray[i]);
                          }
                          else {
                              val[1] = namesArray[i];
                          }
                          
                          mappedNames.addElement(val);
                      }
                  }
                  // The axis runs 0..number of categories because the scaled widths add up to that
                  // count.
                  xAxis.setAxis(new Double(0.0),
                                new Double(names.size()), -1, -1,
                                mappedNames.toArray(), null, Boolean.FALSE);
                  xAxis.setLabel(buildAxisLabel(true, "XAxis"));
              }                                                          
          }
          else {
            
              // Plain category axis: ticks centered on unit slots 0..n-1, with group and response
              // counts passed to the axis.
              xAxis.setRole(xVariable, "XAxis");
            
              Vector names = barModel.getSortedCategoryNames();
          
              if(getVariable("Group") != null && groupAxis != null) {
                  xAxis.setNumberOfGroups(barModel.getNumberGroups());
              }
              else {
                  xAxis.setNumberOfGroups(0);
              }
              xAxis.setNumberOfResponses( (barModel.isMultiResponses() == true) ?
                  barModel.getNumberResponses() : 0);
              // Category ticks sit at slot centers while the response axis keeps its ticks on
              // values.
              xAxis.setTickInCenter(true, 0.0);
              yAxis.setTickInCenter(false, 0.0);
              xAxis.setAxis(new Double(0.0),
                            new Double(names.size() - 1), -1, -1,
                            names.toArray(), null, null);
              xAxis.setLabel(buildAxisLabel(true, "XAxis"));

          }

          // The response range always includes zero, e.g. values 3..8 give 0..8 and -2..5 stays
          // -2..5.
          double min, max;

          // Multiple responses take the range over all response columns, passed as a null
          // variable, across every observation.
          if (barModel.isMultiResponses() == true) {
              min = Math.min(0.0,
                             barModel.getMinimumValue(null, 0,
                  dataOut.getNumberObservations(-1)));
              max = Math.max(0.0,
                             barModel.getMaximumValue(null, 0,
                  dataOut.getNumberObservations(-1)));
          }
          else {
            
              min = Math.min(0.0,
                             barModel.getMinimumValue(yVariable, 0,
                  dataOut.getNumberObservations(-1)));
                  
              if(negativeWidth) {
                  max = getMaxFrequency();
                  max = Math.max(0.0,
                                 barModel.getMaximumValue(yVariable, 0,
                  dataOut.getNumberObservations(-1))); 
              }
              else {
                  max = Math.max(0.0,
                                 barModel.getMaximumValue(yVariable, 0,
                  dataOut.getNumberObservations(-1)));
              }        
          }

          // Percent ranges are rescaled like bar values: with negative widths the total counts
          // only bars of positive width.
          if(statistic == BarInterface.STAT_PERCENT){
              if(negativeWidth) {
                  min = (min * 100)/getValidFrequency();
                  max = (max * 100)/getValidFrequency();
              }
              else {
                  // Without negative widths the denominator is the model's total frequency, e.g.
                  // max 30 of 150 gives 20.
                  min = (min * 100)/barModel.getTotalFreqVal();
                  max = (max * 100)/barModel.getTotalFreqVal();
              }
          }
          
          // The range is widened upward by the largest high error and downward by the largest low
          // error.
          if(errorHighVariable != null)
              max += barModel.getMaximumValue(errorHighVariable);
          if(errorLowVariable != null)
              min -= barModel.getMaximumValue(errorLowVariable);

          yAxis.setAxis(new Double(min), new Double(max), -1, -1,
                        null, new Boolean(true), null);
          yAxis.setLabel(buildAxisLabel(false, "YAxis"));
        }

        else {
          
            // Horizontal: the same setup with axes swapped, the response on x and categories or
            // widths on y.
            xAxis.setRole(yVariable, "XAxis");
            xAxis.setBaseValue(baseValue);

          // Frequency repsonse is always an integer so inorder to draw tickmarks for
          // real numbers we need to set the response format so that it is not fractional.
          if(statistic == BarInterface.STAT_FREQUENCY)
          {
                  SASFormat sf = SASFormat.getInstance("NLNUM8.0");
                  xAxis.setFormat(sf);
          }
          
          else
              xAxis.setFormat( (SASFormat) dataOut.getFormat(yVariable,
                                  SASFormat.class));
          
          Vector names = barModel.getSortedCategoryNames();
                    
          if(getVariable("Group") != null && groupAxis != null) {
              yAxis.setNumberOfGroups(barModel.getNumberGroups());
          }
          else {
              yAxis.setNumberOfGroups(0);
          }
          
          if (isWidth()) {
              if(widthAxis) {
                  yAxis.setRole(barModel.getVariableInModel("Width"), "YAxis");
                  yAxis.setAxis(new Double(0.0),
                                new Double(((AreaBarModel)barModel).getTotalBarWidthScale()), -1, -1,
                                null, null, null);
                  yAxis.setLabel(buildAxisLabel(true, "BarWidth"));
              }
              else {
                  yAxis.setRole(xVariable, "YAxis");
                  Object []widthArray = null;
                  Object []namesArray = null;
                  
                  Vector mappedNames = new Vector();
                  
                  widthArray = getBarWidths().toArray();
                  
                  names = barModel.getSortedCategoryNames();
                  namesArray = names.toArray();
                  
                  for (int i=0; i<widthArray.length; i++) {
                    
                      if(!Double.isNaN(((Number) widthArray[i]).doubleValue())) {
                        
                          Object []val = new Object[2];
                          
                          val[0] = widthArray[i];
                          
                          if (namesArray[i] instanceof Number) {
                              val[1] = getValueLabel(xVariable, namesArray[i]);
                          }
                          else {
                              val[1] = namesArray[i];
                          }
                          
                          mappedNames.addElement(val);
                      }
                  }
                  // As in the vertical case, the category axis spans 0..n so the scaled widths
                  // fill it.
                  yAxis.setAxis(new Double(0.0),
                                new Double(names.size()), -1, -1,
                                mappedNames.toArray(), null, Boolean.FALSE);
                  yAxis.setLabel(buildAxisLabel(true, "XAxis"));
              }                                              
          }
          else {

              yAxis.setRole(xVariable, "YAxis");

              yAxis.setNumberOfResponses( (barModel.isMultiResponses() == true) ?
                  barModel.getNumberResponses() : 0);
              yAxis.setTickInCenter(true, 0.0);
              xAxis.setTickInCenter(false, 0.0);

              yAxis.setAxis(new Double(0.0),
                            new Double(names.size() - 1), -1, -1,
                            names.toArray(), null, null);

              yAxis.setLabel(buildAxisLabel(true, "XAxis"));
          }
          // The same zero-inclusive range, percent rescaling and error widening as the vertical
          // branch, applied to the x axis.
          double min, max;
          if (barModel.isMultiResponses()) {
              min = Math.min(0.0,
                             barModel.getMinimumValue(null, 0,
                  dataOut.getNumberObservations(-1)));
              max = Math.max(0.0,
                             barModel.getMaximumValue(null, 0,
                  dataOut.getNumberObservations(-1)));
          }
          else {
              min = Math.min(0.0,
                             barModel.getMinimumValue(yVariable, 0,
                  dataOut.getNumberObservations(-1)));
              if(negativeWidth) {
                  max = getMaxFrequency();
                  max = Math.max(0.0,
                                 barModel.getMaximumValue(yVariable, 0,
                  dataOut.getNumberObservations(-1))); 
              }
              else {
                  max = Math.max(0.0,
                                 barModel.getMaximumValue(yVariable, 0,
                  dataOut.getNumberObservations(-1)));
              }        
          }
         if(statistic == BarInterface.STAT_PERCENT){
              if(negativeWidth) {
                  min = (min * 100)/getValidFrequency();
                  max = (max * 100)/getValidFrequency();
              }
              else {
                  min = (min * 100)/barModel.getTotalFreqVal();
                  max = (max * 100)/barModel.getTotalFreqVal();
              }
          }
          if(errorHighVariable != null)
              max += barModel.getMaximumValue(errorHighVariable);
          if(errorLowVariable != null)
              min -= barModel.getMaximumValue(errorLowVariable);
          xAxis.setAxis(new Double(min), new Double(max), -1, -1,
                        null, new Boolean(true), null);
          xAxis.setLabel(buildAxisLabel(false, "YAxis"));

        }

        // This default may be turned off below when a group axis is shown under vertical bars.
        xAxis.setDefaultLabelPosition(true);

        // Set up the margins of the chart
        setMargins();


        // Group axis
        
        if(getVariable("Group") != null && groupAxis != null) {

            // A group axis is shown only when a group variable is assigned and the axis object
            // exists; it has no line or major ticks and lists the group names on ticks 0..n-1.
            groupAxis.setDataSource((DataFilterReadInterface) barModel.getDataSource());

            groupAxis.setRole(groupVariable, "GroupAxis");
            groupAxis.setDirection(chartType == BarInterface.VERTICAL_BAR ? true : false);

            groupAxis.setDefaultLabelPosition(false);

            // The group names define the ticks; the category count is passed to the axis as well.
            Vector names = barModel.getGroupNames();
            groupAxis.setGroupAxis(true);

            groupAxis.setNumberOfCategories(barModel.getNumberCategories());

            groupAxis.setGridLines(new Boolean(false));
            groupAxis.setAxis(new Double(0.0), new Double(names.size() - 1),
                          -1, -1, names.toArray(), null, null);

            groupAxis.setLabel(buildAxisLabel(true, "GroupAxis"));
            groupAxis.getLine().setVisible(false);
            groupAxis.getMajorTicks().setVisible(false);
            // Each orientation passes its own collision resolution setting to the group axis.
            if (chartType == BarInterface.VERTICAL_BAR) {

                groupAxis.setCollisionResolution(2);
            }
            else {
                groupAxis.setCollisionResolution(5);    
            }

            // For vertical bars the x axis gives up the default label position while the group
            // axis is shown.
            if(chartType == BarInterface.VERTICAL_BAR) {
                xAxis.setDefaultLabelPosition(false);
            }
        }

        // Hide the legend for a single colored chart without subgroup,
        // multiple responses or color index variable
        if ((subgroupVariable == null && barModel.isMultiResponses() == false &&
            colorByChart && colorIndexVariable == null)) {

            // A single-colored chart without subgroup, multiple responses or color index clears
            // the legend values and hides it.
            legend.setValues(null, null, null,(boolean []) null, false);
            legend.setVisible( false);
        }
        else {
          
            Object varId = null;
            String variable = null;
            Vector items = null;
            String title = null;

            // get the legend title and items
            if (subgroupVariable != null) {
                // Legend items come, in order of priority, from subgroup values, response
                // descriptions or sorted categories, together with the variable whose format
                // labels them.
                varId = subgroupVariable;
                items = barModel.getSubgroupNames();
                title = (String) barModel.getVariableDescription(
                    "Subgroup");
                variable = (String) getVariable("Subgroup");
                ((LegendObjectJ2D)legend).setData(dataIn, variable);
            }
            else if (barModel.isMultiResponses() == true) {
                varId = null;
                items = barModel.getResponseDescriptions();
                title = null;
                variable = null;
                ((LegendObjectJ2D)legend).setData(dataIn, variable);
            }
            else {
                varId = xVariable;
                items = barModel.getSortedCategoryNames();
                title = (String) barModel.getVariableDescription("Category");
                variable = (String) getVariable("Category");
                ((LegendObjectJ2D)legend).setData(dataIn, variable);
            }

            Color []colors = null;
            Vector clrVector = null;


            // With a color index variable each item takes the palette color at its index modulo
            // the palette size, e.g. index 7 with 5 colors uses color 2.
            if (colorIndexVariable != null) {

                colors = new Color[items.size()];


                legendValues = new String[items.size()];

                HashMap map = barModel.getColorIndexNamesByVariable(varId, colorIndexVariable );

                for(int i=0; i<items.size(); i++) {

                    legendValues[i] = (String) items.get(i);

                    Integer colorValue = (Integer)map.get(legendValues[i]);
                    colors[i] = dataColors[(colorValue.intValue() % dataColors.length)];
                }
            }

            // No color index variable
            else {


                // legendValues is replaced with one slot per item, as is the color array.
                int size = items.size();
  
                legendValues = new Object[size];
                colors = new Color[size];

  	    // Whether items are numeric is judged from the first item only; numeric items are stored
  	    // as Double legend values.
  	    boolean itemsAreNumber = false;

  	    if(size > 0)
  	    {
  		    itemsAreNumber = items.elementAt(0) instanceof Number;
  	    }

                // Multiple responses take style colors by position, so response i gets the i-th
                // data style.
                if ((barModel.isMultiResponses() == true)) {

                    for (int i = 0; i < size; i++) {

  		    legendValues[i] = (itemsAreNumber) ? (Object)(new Double(((Number) items.elementAt(i)).doubleValue())) : items.elementAt(i);

  		    String attrValueStr = legendValues[i].toString();
  		    DataStyleElement dse =	SILKUtilities.getStyleElement(attrValueStr,
  							i,
  							2,
  							style, styleElement, null).
  							getAsDataStyle();

  		    colors[i] = dse.getFillColor();
                    }

                }
        	else {

        	    // Other items look up their position in the variable's unique value list, ordered
        	    // by the value the model holds under limit key 55, and take the data style at that
        	    // position.
        	    Object o = barModel.getLimit(new Integer(55));
        	    int order = (o != null && (o instanceof Number)) ? ((Number)o).intValue() : 0;
        	    Object [] uniqueValuesArray = ((DataFilterInfoInterface) dataIn).getUniqueValues(variable, false, order);

        	    LinkedHashMap uniqueValueList;
        	    // When no unique values come back, every item gets the Missing fill.
        	    if (uniqueValuesArray != null) {
        		uniqueValueList = new LinkedHashMap();
        		for (int i=0; i<uniqueValuesArray.length; i++) {
        		    uniqueValueList.put(uniqueValuesArray[i], new Integer(i));
        		}
        	    }
        	    else {
        		uniqueValueList = null;
        	    }

         	    for (int i = 0; i < size; i++) {

         		legendValues[i] = (itemsAreNumber) ? (Object)(new Double(((Number) items.elementAt(i)).doubleValue())) : items.elementAt(i);

        		int index = -1;
         		if (uniqueValueList != null) {
         		    // Items are matched by equals on the original item, before any conversion to
         		    // Double.
         		    Object val = uniqueValueList.get(items.elementAt(i));
         		    index = (val != null && (val instanceof Number)) ? ((Number)val).intValue() : -1;
         		    
         		    String attrValueStr = legendValues[i].toString();

         		    if (index > -1) {
         			DataStyleElement dse =	SILKUtilities.getStyleElement(attrValueStr,
               							index,
               							2,
               							style, styleElement, null).getAsDataStyle();
               
               		    colors[i] = dse.getFillColor();
                                
         		    }
         		    else {
         			// Items absent from the unique value list use the Missing fill.
         			colors[i] = style.getFillStyleElement("Missing").
                                getFillColor();
                     		}
         		}
         		else {
         		    colors[i] = style.getFillStyleElement("Missing").
         		    getFillColor();
         		}

         	    }
        	}
            }

            // Set the legend
            
            boolean isLegVis = legend.isVisible();
            // The legend is labeled with the item variable's format and given colors and values in
            // the same order, one per item.
            legend.setLabel( (SASFormat) dataOut.getFormat(varId,
                    SASFormat.class));
            legend.setValues(colors, null, legendValues, (boolean[]) null, false);
            legend.setTitle(title);
            legend.setVisible(true);
            
            // The legend is hidden again for plain per-category coloring without subgroup,
            // multiple responses or color index.
            if (subgroupVariable == null && barModel.isMultiResponses() == false &&
                ((colorByChart == false) &&
                (colorIndexVariable == null))) {
                
                    legend.setVisible(false);
            }

            // A colorBy setting brings the legend back when it was visible before this call.
            if (colorBy != null && isLegVis)
                legend.setVisible(true);

        }

        // The flag is set only after axes and legend are configured, so an early return above
        // leaves the chart to try again.
        dataPrepared = true;
        return true;

    }


    /**
     * Sets the data colors and updates the legend colors.
     *
     * @param dataColor the data colors
     *
     */


    public void setDataColors(Color[] dataColor) {

        // A null palette is ignored. Otherwise it replaces the colors, forces a rebuild and,
        // unless the user set sign colors, takes entry 0 as the positive and entry 1 as the
        // negative color.
        if (dataColor == null)
            return;

        dataColors = dataColor;
        rebuildRequired = true;
        
        if (userSetSignColors == false) {
            colorNegative = dataColors[1];
            colorPositive = dataColors[0];
        }

        if (legend != null) {

            // Colors are recomputed for the existing legendValues from the last preparation; with
            // none, the legend gets empty arrays.
            int size = (legendValues == null) ? 0 : legendValues.length;
            
            Color colors[] = new Color[size];
            Vector clrVector = null;

            // Color index mapping uses the subgroup variable when present, else the category
            // variable, and takes the palette entry at index modulo the palette size.
            if ((colorIndexVariable != null) && size > 0) {

                HashMap colorMapByVar = null;

                if (subgroupVariable != null) {
                    colorMapByVar = barModel.getColorIndexNamesByVariable(
                        subgroupVariable, colorIndexVariable);
                }
                else {
                    colorMapByVar = barModel.getColorIndexNamesByVariable(
                        xVariable, colorIndexVariable);
                }

                for (int i = 0; i < size; i++) {
                    Integer colorVal = (Integer) colorMapByVar.get(
                        legendValues[i]);

                    colors[i] = 
                        dataColors[(colorVal.intValue() %
                                    dataColors.length)];
                }
            }
            else {

    	    Vector items = null;
                // Multiple responses refresh the legend values from the response descriptions,
                // converting numeric ones to Double.
                if ((barModel.isMultiResponses() == true)) {

    	        items = barModel.getResponseDescriptions();

                    boolean itemsAreNumber = false;

          	    if(size > 0)
          	    {
          		    itemsAreNumber = items.elementAt(0) instanceof Number;
          	    }

                    if (itemsAreNumber) {

                        for (int i = 0; i < size; i++) {
                            legendValues[i] = new Double(((Number) items.elementAt(
                                i)).doubleValue());

              		    String attrValueStr = legendValues[i].toString();
              		    DataStyleElement dse =	SILKUtilities.getStyleElement(attrValueStr,
              							i,
              							2,
              							style,
              							styleElement, null).getAsDataStyle();

              		    colors[i] = dse.getFillColor();
                        }


                    }
                    else {
                        for (int i = 0; i < size; i++) {
                            legendValues[i] = items.elementAt(i);

         		        String attrValueStr = legendValues[i].toString();
         		        DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr,
         		    				    i,1,
         							style, styleElement, null).getAsDataStyle();
         		    		    		    
           		        colors[i] = dse.getFillColor();
                        }
                    }
                }

                else if (colorBy != null && colorBy.equals(responseSign)) {
                    colors[0] = colorNegative;
                    colors[1] = colorPositive;
                }

               else {
                 
                    // Otherwise subgroup or category items are colored as in prepareChartData, by
                    // their position in the variable's unique value list.
                    String variable = null;

                    // Define the variable and legend elements
                    if (subgroupVariable != null) {
                   
                        items = barModel.getSubgroupNames();
                        variable = (String) getVariable("Subgroup");
                    }
                    else if(colorByChart == false){
                      
                        items = barModel.getSortedCategoryNames();
                        variable = (String) getVariable("Category");
                    }                                        

                    	    Object o = barModel.getLimit(new Integer(55));
                    	    int order = (o != null && (o instanceof Number)) ? ((Number)o).intValue() : 0;
                    	    Object [] uniqueValuesArray = ((DataFilterInfoInterface) dataIn).getUniqueValues(variable, false, order);

                    	    LinkedHashMap uniqueValueList;
                    	    if (uniqueValuesArray != null) {
                    		uniqueValueList = new LinkedHashMap();
                    		for (int i=0; i<uniqueValuesArray.length; i++) {
                    		    uniqueValueList.put(uniqueValuesArray[i], new Integer(i));
                    		}
                    	    }
                    	    else {
                    		uniqueValueList = null;
                    	    }

             	    // The loop does nothing when no item list was chosen.
             	    for (int i = 0; i < size && items != null; i++) {
             		
      	            int index = -1;
             	    if (uniqueValueList != null) {
             		Object val = uniqueValueList.get(items.elementAt(i));
             		index = (val != null && (val instanceof Number)) ? ((Number)val).intValue() : -1;
             		    
             		String attrValueStr = legendValues[i].toString();

             		if (index > -1) {
             		    DataStyleElement dse =	SILKUtilities.getStyleElement(attrValueStr,
             							index,
             							2,	
             							style, styleElement, null).getAsDataStyle();

                   		    colors[i] = dse.getFillColor();           
             		}
             		else {
             		    colors[i] = style.getFillStyleElement("Missing").
             		    getFillColor();
                     		}
             	    }
             	    else {
             		colors[i] = style.getFillStyleElement("Missing").
             		getFillColor();
             	    }

             	    }
     	    
          }
            }

           // The legend gets the new colors, and listeners receive a redraw event.
           legend.setValues(colors, null, legendValues, (boolean[]) null, false);
        }        
        fireRedrawEvent(new RedrawEvent(this));

    }


  /**
   * Method not used
   *
   */
  public void setNumberDisplayBars(int n) {
  }

  /**
   * Method not used
   *
   */
  public void setDisplayBarRange(int startIndex, int endIndex) {
  }
  
  /**
   * Returns the largest Frequency among observations whose width is present and not below zero, or
   * 0 for an empty table; a zero width counts.
   */
  private double getMaxFrequency() {
     
      long obs = dataOut.getNumberObservations(-1);
      int wIdx = dataOut.getVariableIndex(barModel.getVariableInModel("Width"));
      
      int fIdx = dataOut.getVariableIndex("Frequency");
      
      double maxFreq = 0;
      double freq = 0;
     
      if (obs != 0) {
                           
          for (int i = 0; i < obs; i++) {

              Object wObj = dataOut.getValue(wIdx, i);
              Object fObj = dataOut.getValue(fIdx, i);
             
              if (wObj != null && !(((Double)wObj).doubleValue() < 0)) {
                  
                  freq = ((Double)fObj).doubleValue();
                  
                  if (freq > maxFreq) {
                      maxFreq = freq;
                  }
              }
          }
          
          return maxFreq;
        }       
      
      return 0;      
  }
  
  /**
   * Sums Frequency over observations with a strictly positive width, the denominator for percent
   * values; e.g. frequencies 10, 20, 30 with widths 2, 0, 1 give 40. The table is rescanned on
   * each call.
   */
  private double getValidFrequency() {
     
      long obs = dataOut.getNumberObservations(-1);
      int fIdx = dataOut.getVariableIndex("Frequency");
      int wIdx = dataOut.getVariableIndex(barModel.getVariableInModel("Width"));
      double freq = 0;
     
      if (obs != 0) {
                           
          for (int i = 0; i < obs; i++) {

              Object fObj = dataOut.getValue(fIdx, i);
              Object wObj = dataOut.getValue(wIdx, i);
                          
              if (wObj != null && ((Double)wObj).doubleValue() > 0) {
                  freq += ((Double)fObj).doubleValue();
              }                            
          }
          
          return freq;
        }       
      
      return 0;      
  }
  
  /**
   * Reports whether any observation's width is below zero, stopping at the first one; missing
   * widths are ignored and an empty table gives false.
   */
  private boolean isWidthNegative() {

      long obs = dataOut.getNumberObservations(-1);
      int wIdx = dataOut.getVariableIndex(barModel.getVariableInModel("Width"));

      if (obs != 0) {
                 
          boolean negativeWidth = false;    
          
          for (int i = 0; i < obs; i++) {

              Object wObj1 = dataOut.getValue(wIdx, i);

              if (wObj1 != null && ((Double) wObj1).doubleValue() < 0) {
                  negativeWidth = true;
                  break;
              }
          }

        return negativeWidth;
      }

      return false;
  }
    
  /**
   * Build a vertical Bar chart
   *
   * @return boolean value
   */
 protected boolean buildVerticalBarChart() {

      // For each observation with a non-missing, non-zero response this adds a Color element, a
      // Rectangle element, a tip Point and up to two error Lines, in that order; draw relies on
      // the color preceding its rectangle.
      long obs = dataOut.getNumberObservations(-1);

      int xIdx = dataOut.getVariableIndex(xVariable);
      int yIdx = dataOut.getVariableIndex(yVariable);
      int fIdx = dataOut.getVariableIndex("Frequency");

      int eHIdx = dataOut.getVariableIndex(errorHighVariable);
      int eLIdx = dataOut.getVariableIndex(errorLowVariable);
      int wIdx = dataOut.getVariableIndex(barModel.getVariableInModel("Width"));

      int cIdx = dataOut.getVariableIndex(colorIndexVariable);
      int wdIdx = dataOut.getVariableIndex("BarWidth");
      double x = 0.0, y = 0.0, f = 0.0, s = 0.0;
      double eH = 0.0, eL = 0.0;

      BarElement e = null;

      for (long i = 0; i < obs; i++) {

          Object xObj = dataOut.getValue(xIdx, i);
          Object yObj = dataOut.getValue(yIdx, i);
          Object fObj = dataOut.getValue(fIdx, i);
          Object eHObj = dataOut.getValue(eHIdx, i);
          Object eLObj = dataOut.getValue(eLIdx, i);
          Object wObj = dataOut.getValue(wIdx, i);
          Object cObj = dataOut.getValue(cIdx, i);

          // Observations with a missing response are skipped before any element is added.
          if (dataOut.isMissing(yIdx, yObj))
              continue;

          // The bar slot is the observation's sorted index, so bars follow the model's sort order
          // rather than table order.
          x = barModel.getSortedIndex((int) i);

          y = ((Double) yObj).doubleValue();
          f = ((Double) fObj).doubleValue();
          // selectedValues holds the selected part of each observation's frequency; the selection
          // entry below stores it as a fraction of f.
          s = selectedValues[(int) i];

          // If the response statistic is a line/mean statistic, divide by the
          // frequency value.
          if (statistic2 == BarInterface.STAT_MEAN) {
              // Mean divides the summed response by the frequency, giving 0 for a zero count.
              y = (f != 0.0) ? y / f : 0.0;
          }
          if(statistic2 == BarInterface.STAT_PERCENT) {
              // Percent replaces the value by the frequency's share of the positive-width total,
              // e.g. 30 of 120 gives 25.
              y = (f*100)/getValidFrequency();
          }

          // Bars with a zero response are dropped before any element is added.
          if (y == 0.0)
              continue;

          Color color;
          
          // A color index value picks the style at that index; otherwise the category value's
          // position in the model's unique value list does.
          if(cObj != null) {
          
              int clrIndex = ((Integer) cObj).intValue();
              
              String cValueStr = cObj.toString();
              DataStyleElement dse = SILKUtilities.getStyleElement(cValueStr,
                  clrIndex, 2, style,
                  styleElement, null).getAsDataStyle();

              color = dse.getFillColor();
          }
          else {

                    int index = barModel.getUniqueValueListIndex(xObj);
          
                    String xValueStr = xObj.toString();
                    DataStyleElement dse = SILKUtilities.getStyleElement(xValueStr,
                        index, 2, style,
                        styleElement, null).getAsDataStyle();
          
                         color = dse.getFillColor();
          
                }

          e = new BarElement(color);
          displayList.addElement(e);
          
          // Without a width value the bar is one unit wide at its slot.
          double fullBarWidth = 1.0;
          double xo;
          
          // If width role is present, use the value as mentioned in the table
          
          if (wObj != null) {
              
              if(widthAxis) {
                  // Width axis: the bar starts at the sum of the raw widths of the bars sorted
                  // before it, e.g. widths 2, 3 and 5 start the third bar at 5.
                  xo = getBarStartPosition(obs, (int)x);
                  
                  Object wdObj = dataOut.getValue(wdIdx, i);
    
                  fullBarWidth = ((Number)wdObj).doubleValue();
                  
                  // A NaN or zero width skips the rest of this observation.
                  if (Double.isNaN(fullBarWidth)) continue;
                
                  if (fullBarWidth == 0) continue;
                  
                  xo += (fullBarWidth * ((1.0 - scaleFactor) / 2.0));
              }
              else {
                  // Category axis: start and width are scaled by obs / total width, e.g. 4 bars
                  // with total width 8 give a factor of 0.5, so a width of 2 becomes 1.
                  double widthFac = obs / ((AreaBarModel)barModel).getTotalBarWidthScale();
                  
                  xo = getBarStartPosition(obs, (int)x) * widthFac;
                  
                  Object wdObj = dataOut.getValue(wdIdx, i);

                  fullBarWidth = ((Number)wdObj).doubleValue() * widthFac;
    
                  if (Double.isNaN(fullBarWidth)) continue;
                
                  if (fullBarWidth == 0) continue;
                  
                  xo += (fullBarWidth * ((1.0 - scaleFactor) / 2.0));
              }
          }
          else {
              
              // Without a width the bar sits at its unit slot, inset by the scale factor.
              xo = x + (fullBarWidth * ((1.0 - scaleFactor) / 2.0));
          }
          
          // get starting point for width
                    
          double wt = fullBarWidth * scaleFactor;

          double yo;
          double ht;

          // If base value is set
          if (!Double.isNaN(baseValue)) {
              // With a base value the bar spans from the base to the value and its top is the
              // larger of the two: y = -3 with base 0 gives top 0 and height 3.
              yo = Math.max(y, baseValue);
              ht = Math.abs(y - baseValue);
          }

          // No Base Value
          else {

              // Without a base, positive bars grow up from yMin and negative bars hang down from
              // yMax.
              yo = (y >= 0.0) ? y : yMax;
              ht = (y >= 0.0) ? y - yMin : yMax - y;
          }

          // The rectangle's y is its top edge and its height extends downward, the convention draw
          // relies on.
          Rectangle2D.Double rect2D = new Rectangle2D.Double(xo, yo, wt, ht);
          e = new BarElement(rect2D);
          displayList.addElement(e);
          e.obsNo = i;
          // The rectangle's index is kept for the selection entry, since the tip point and error
          // lines are appended after it.
          int rectIndex = displayList.size() - 1;

          // Set point for data tip
          Point pt = new Point((int) xo, (int) (yo + ht));
          e = new BarElement(pt, "foo");
          displayList.addElement(e);

          // Do positive error bar
          if (eHObj != null) {
              eH = ((Double) eHObj).doubleValue();

              // Only a positive high error draws a line; its x is the center of the bar,
              // recomputed from the start and the unscaled width.
              if ((eH > 0.0)) {
                  
                  fullBarWidth = 1.0;
                  
                  if (wObj != null) {
                      
                      xo = getBarStartPosition(obs, (int)x);
                      
                      Object wdObj = dataOut.getValue(wdIdx, i);
        
                      fullBarWidth = ((Number)wdObj).doubleValue();
                    
                      // Widths are scaled here only for the category axis, matching how the bar
                      // itself was placed.
                      if(!widthAxis) {
                          
                          double widthFac = obs / ((AreaBarModel)barModel).getTotalBarWidthScale();
                          
                              xo = xo * widthFac;
                              fullBarWidth = fullBarWidth * widthFac;
                      }
                      
                          if (Double.isNaN(fullBarWidth)) continue;
                        
                          if (fullBarWidth == 0) continue;

                          // e.g. start 2 and width 1 put the line at x = 2.5.
                          xo += fullBarWidth/2.0;
                  }
                  else {
                      
                      // Without widths the line sits at the slot center x + 0.5.
                      xo = x + (fullBarWidth / 2.0);
                  }
                  
                  yo = y;
                  // The line runs up from the response value by eH.
                  Line2D.Double line2D = new Line2D.Double(xo, yo, xo,
                          (yo + eH));
                  
                  e = new BarElement(line2D);
                  displayList.addElement(e);
              }
          }

          // Do Negative error bar
          if (eLObj != null) {

              eL = ((Double) eLObj).doubleValue();
              // Only a positive low error draws a line, placed the same way as the high one.
              if ((eL > 0.0)) {
                  
                  fullBarWidth = 1.0;
                  if (wObj != null) {


                      xo = getBarStartPosition(obs, (int)x);
                      
                      Object wdObj = dataOut.getValue(wdIdx, i);
        
                      fullBarWidth = ((Number)wdObj).doubleValue();
                      
                      if(!widthAxis) {
                          
                          double widthFac = obs / ((AreaBarModel)barModel).getTotalBarWidthScale();
                          
                              xo = xo * widthFac;
                              fullBarWidth = fullBarWidth * widthFac;
                      }
                    
                          if (Double.isNaN(fullBarWidth)) continue;
                        
                          if (fullBarWidth == 0) continue;
                          
                          xo += fullBarWidth/2.0;
                  }
                  else {
                      
                      xo = x + (fullBarWidth / 2.0);
                  }
                  
                  yo = y;
                  // The line runs down from the response value by eL.
                  Line2D.Double line2D = new Line2D.Double(xo, yo, xo,
                          (yo - eL));
                  
                  e = new BarElement(line2D);
                  displayList.addElement(e);
              }
          }

          // Do selection
          if (s != 0.0) {
              // The entry pairs the rectangle's display index with the selected fraction s / f,
              // e.g. 3 selected of 12 gives 0.25.
              Object[] tmp = new Object[] {
                  new Integer(rectIndex),
                  new Double((s / f)) };

              selectionList.addElement(tmp);
          }
      }

      return true;
  }

  /**
   * Build segmented vertical Bar chart
   *
   * @return boolean value
   */

  protected boolean buildVerticalSegmentedBarChart() {

      // Stacks one segment per observation onto the bar of its category; segments are only Color
      // and Rectangle elements, with no tip points or error lines.
      long obs = dataOut.getNumberObservations(-1);

      int yIdx = dataOut.getVariableIndex(yVariable);
      int gIdx = dataOut.getVariableIndex(subgroupVariable);
      int cIdx = dataOut.getVariableIndex(colorIndexVariable);
      int fIdx = dataOut.getVariableIndex("Frequency");

      double y = 0.0, f = 0.0, s = 0.0;
      int x = 0;

      BarElement e = null;

      // lastPY and lastNY are the running top of the positive stack and bottom of the negative
      // stack per category slot; the counts record how many segments each stack holds.
      int nCat = barModel.getNumberCategories();
      double[] lastNY = new double[nCat];
      double[] lastPY = new double[nCat];
      int[] countNY = new int[nCat];
      int[] countPY = new int[nCat];

      int wIdx = dataOut.getVariableIndex(barModel.getVariableInModel("Width"));
      int wdIdx = dataOut.getVariableIndex("BarWidth");
      
      for (int i = 0; i < nCat; i++) {
        
          // Both stacks start at the base value, or at yMin when there is none.
          lastNY[i] = lastPY[i] = Double.isNaN(baseValue) ? yMin : baseValue;
          
      }

      for (long i = 0; i < obs; i++) {

          Object yObj = dataOut.getValue(yIdx, i);
          Object gObj = dataOut.getValue(gIdx, i);
          Object cObj = dataOut.getValue(cIdx, i);
          Object fObj = dataOut.getValue(fIdx, i);
          Object wObj = dataOut.getValue(wIdx, i);

          if (dataOut.isMissing(yIdx, yObj))
              continue;

          // Observation i falls into category slot i mod nCat, e.g. with 3 categories observations
          // 0, 3 and 6 share slot 0, which is then mapped through the sort order.
          x = (int) (i % nCat);
          
          x = barModel.getSortedIndex(x);

          y = ((Double) yObj).doubleValue();
          f = ((Double) fObj).doubleValue();
          s = selectedValues[(int) i];

          // If the response statistic is a line/mean statistic, divide by the
          // frequency value.
          if (statistic2 == BarInterface.STAT_MEAN) {
              // Mean and percent are applied exactly as in the unsegmented builder.
              y = (f != 0.0) ? y / f : 0.0;
          }
          if(statistic2 == BarInterface.STAT_PERCENT) {
                  y = (f*100)/getValidFrequency();
          }

          // Don't do anything for zero Response values
          if (y == 0.0)
              continue;

          // Draw a Bar
          Color color;

          if(cObj != null) {
          
              int clrIndex = ((Integer) cObj).intValue();
              
              String cValueStr = cObj.toString();
              DataStyleElement dse = SILKUtilities.getStyleElement(cValueStr,
                  clrIndex, 2, style,
                  styleElement, null).getAsDataStyle();

              color = dse.getFillColor();
          }
          else {

                    // Without a color index the subgroup value's position in the model's unique
                    // value list picks the style.
                    int index = barModel.getUniqueValueListIndex(gObj);
          
                    String cValueStr = gObj.toString();
                    DataStyleElement dse = SILKUtilities.getStyleElement(cValueStr,
                        index, 2, style,
                        styleElement, null).getAsDataStyle();
          
                         color = dse.getFillColor();
          
                }

          e = new BarElement(color);
          displayList.addElement(e);

          // Set the starting coordinate and sizes of the rectangular bar
          // and gradient object

          double fullBarWidth = 1.0;
          double xo;
          
          // If width role is present, use the value as mentioned in the table
          
          if (wObj != null) {
              
              if(widthAxis) {
                  xo = getBarStartPosition(obs, x);
                  
                  Object wdObj = dataOut.getValue(wdIdx, i);
    
                  fullBarWidth = ((Number)wdObj).doubleValue();
                  
                  if (Double.isNaN(fullBarWidth)) continue;
                
                  if (fullBarWidth == 0) continue;
                  
                  xo += (fullBarWidth * ((1.0 - scaleFactor) / 2.0));
              }
              else {
                  // In the segmented layout the scale factor is nCat / total width, not obs /
                  // total width.
                  double widthFac = nCat / ((AreaBarModel)barModel).getTotalBarWidthScale();
                  
                  xo = getBarStartPosition(obs, x) * widthFac;
                  
                  Object wdObj = dataOut.getValue(wdIdx, i);

                  fullBarWidth = ((Number)wdObj).doubleValue() * widthFac;
    
                  if (Double.isNaN(fullBarWidth)) continue;
                
                  if (fullBarWidth == 0) continue;
                  
                  xo += (fullBarWidth * ((1.0 - scaleFactor) / 2.0));
              }
          }
          else {
              
              xo = x + (fullBarWidth * ((1.0 - scaleFactor) / 2.0));
          }
          
          // get starting point for width
                    
          double wt = fullBarWidth * scaleFactor;

          double ht, yo;

          // A positive value stacks upward: with base 0, values 3 then 2 give tops 3 and 5. A
          // second segment in any stack turns gradients off for the whole chart.
          if (y > 0) { // positive response so stack above the base

              countPY[x]++;

              if (countPY[x] > 1)
                  gradientDisable = true;

              yo = y + lastPY[x];
              lastPY[x] = yo;
              ht = y;
          }
          else { // negative response so stack below the base

              // A negative value hangs below: the segment's top is the current bottom, which then
              // drops by |y|; values -1 then -2 give tops 0 and -1.
              countNY[x]++;

              if (countNY[x] > 1)
                  gradientDisable = true;

              yo = lastNY[x];
              lastNY[x] = yo + y;
              ht = -y;
          }

          Rectangle2D.Double rect2D = new Rectangle2D.Double(xo, yo, wt, ht);
          e = new BarElement(rect2D);
          displayList.addElement(e);
          e.obsNo = i;

          // Do selection
          if (s != 0) {
              // The index is that of the rectangle just added, so the selection entry points at
              // the segment.
              Object[] tmp = new Object[] {
                  new Integer(displayList.size() - 1),
                  new Double((s / f)) };
              selectionList.addElement(tmp);
          }
      }

      return true;

  }

  /**
   * Build Horizontal Bar chart
   *
   * @return boolean value
   */

  protected boolean buildHorizontalBarChart() {

      // Mirrors the vertical builder with axes swapped: the response becomes x, the sorted
      // category index becomes y, and rectangles keep y as their top edge.
      long obs = dataOut.getNumberObservations(-1);

      // The index names are swapped: yIdx reads the category variable and xIdx the response.
      int yIdx = dataOut.getVariableIndex(xVariable);
      int xIdx = dataOut.getVariableIndex(yVariable);
      int fIdx = dataOut.getVariableIndex("Frequency");

      int eHIdx = dataOut.getVariableIndex(errorHighVariable);
      int eLIdx = dataOut.getVariableIndex(errorLowVariable);

      int cIdx = dataOut.getVariableIndex(colorIndexVariable);

      int wIdx = dataOut.getVariableIndex(barModel.getVariableInModel("Width"));      
      int wdIdx = dataOut.getVariableIndex("BarWidth");
      
      double x = 0.0, y = 0.0, f = 0.0, s = 0.0;
      double eH = 0.0, eL = 0.0;

      
      BarElement e = null;

      for (long i = 0; i < obs; i++) {

          Object xObj = dataOut.getValue(xIdx, i);
          Object yObj = dataOut.getValue(yIdx, i);
          Object fObj = dataOut.getValue(fIdx, i);
          Object eHObj = dataOut.getValue(eHIdx, i);
          Object eLObj = dataOut.getValue(eLIdx, i);
          Object wObj = dataOut.getValue(wIdx, i);
          Object cObj = dataOut.getValue(cIdx, i);          

          // Observations with a missing response are skipped before any element is added.
          if (dataOut.isMissing(xIdx, xObj))
              continue;

          x = ((Double) xObj).doubleValue();
          y = barModel.getSortedIndex((int) i);

          f = ((Double) fObj).doubleValue();
          s = selectedValues[(int) i];

          // If the response statistic is a line/mean statistic, divide by the
          // frequency value.
          if (statistic2 == BarInterface.STAT_MEAN) {
              x = (f != 0.0) ? x / f : 0.0;
          }
          if(statistic2 == BarInterface.STAT_PERCENT) {
              x = (f*100)/getValidFrequency();
          }
          // Bars with a zero response are dropped before any element is added.
          if (x == 0.0)
              continue;

          Color color;
          
          if(cObj != null) {
          
              int clrIndex = ((Integer) cObj).intValue();
              
              String cValueStr = cObj.toString();
              DataStyleElement dse = SILKUtilities.getStyleElement(cValueStr,
                  clrIndex, 2, style,
                  styleElement, null).getAsDataStyle();

              color = dse.getFillColor();
          }
          else {

                    int index = barModel.getUniqueValueListIndex(yObj);
          
                    String xValueStr = xObj.toString();
                    DataStyleElement dse = SILKUtilities.getStyleElement(xValueStr,
                        index, 2, style,
                        styleElement, null).getAsDataStyle();
          
                         color = dse.getFillColor();
          
                }

          e = new BarElement(color);
          displayList.addElement(e);
          
          double fullBarWidth = 1.0;
          double yo;
          
          if (wObj != null) {

              if(widthAxis) {
                  // Width axis: the bar's lower edge is the sum of the raw widths sorted before
                  // it.
                  yo = getBarStartPosition(obs, (int)y);
                  
                  Object wdObj = dataOut.getValue(wdIdx, i);
    
                  fullBarWidth = ((Number)wdObj).doubleValue();
                  
                  if (Double.isNaN(fullBarWidth)) continue;
                
                  if (fullBarWidth == 0) continue;
                  
                  // With scaleFactor 1, (1 + scaleFactor) / 2 is 1, so yo = start + width is the
                  // top edge of a bar covering start..start + width.
                  yo += (fullBarWidth * ((1.0 + scaleFactor) / 2.0)); 
              }
              else {
                  // Category axis: start and width are scaled by obs / total width, as in the
                  // vertical builder.
                  double widthFac = obs / ((AreaBarModel)barModel).getTotalBarWidthScale();
                  
                  yo = getBarStartPosition(obs, (int)y) * widthFac;
                  
                  Object wdObj = dataOut.getValue(wdIdx, i);

                  fullBarWidth = ((Number)wdObj).doubleValue() * widthFac;
    
                  if (Double.isNaN(fullBarWidth)) continue;
                
                  if (fullBarWidth == 0) continue;
                  
                  yo += (fullBarWidth * ((1.0 + scaleFactor) / 2.0));
              }
          }
          else {
              
              // Without a width, slot 2 gets top 3 and covers 2..3.
              yo = y + (fullBarWidth * ((1.0 + scaleFactor) / 2.0));
          }
          
          // get starting point for width
            
          double ht = fullBarWidth * scaleFactor;

          double wt;
          double xo;

          // If base value is set
          if (!Double.isNaN(baseValue)) {
              // With a base value the bar starts at the smaller of value and base: x = 4 with base
              // 0 gives start 0 and width 4.
              xo = Math.min(x, baseValue);
              wt = Math.abs(x - baseValue);
          }
          else {
              // Without a base, positive bars grow from xMin and negative bars end at xMax.
              xo = (x >= 0.0) ? xMin : x;
              wt = (x >= 0.0) ? x - xMin : xMax - x;
          }

          // Draw Horizontal bar
          Rectangle2D.Double rect2D = new Rectangle2D.Double(xo, yo, wt, ht);
          e = new BarElement(rect2D);
          displayList.addElement(e);
          e.obsNo = i;
          int rectIndex = displayList.size() - 1;


          // Draw positive error bar
          if (eHObj != null) {
              eH = ((Double) eHObj).doubleValue();
              
              // Only a positive high error draws a line, running right from the value by eH at the
              // bar's vertical center.
              if ((eH > 0.0)) {
                  
                  if (wObj != null) {
                      
                      yo = getBarStartPosition(obs, (int)y);
                      
                      Object wdObj = dataOut.getValue(wdIdx, i);
        
                      fullBarWidth = ((Number)wdObj).doubleValue();
                    
                      if(!widthAxis) {
                          
                          double widthFac = obs / ((AreaBarModel)barModel).getTotalBarWidthScale();
                          
                              yo = yo * widthFac;
                              fullBarWidth = fullBarWidth * widthFac;
                      }
                    
                          if (Double.isNaN(fullBarWidth)) continue;
                        
                          if (fullBarWidth == 0) continue;
                          
                          // e.g. start 2 and width 1 put the line at y = 2.5.
                          yo += fullBarWidth/2.0;
                  }
                  else {
                      
                          yo = y + (fullBarWidth / 2.0);
                  }
                  xo = x;
                  
                  Line2D.Double line2D = new Line2D.Double(xo, yo,
                          (xo + eH), yo);
                  
                  e = new BarElement(line2D);
                  displayList.addElement(e);
              }
          }

          // Draw Negative error bar
          if (eLObj != null) {
              eL = ((Double)eLObj).doubleValue();
              
              // Only a positive low error draws a line, running left from the value by eL.
              if ((eL > 0.0)) {
                  
                  if (wObj != null) {
                      
                      yo = getBarStartPosition(obs, (int)y);
                      
                      Object wdObj = dataOut.getValue(wdIdx, i);
        
                      fullBarWidth = ((Number)wdObj).doubleValue();
                    
                      if(!widthAxis) {
                          
                          double widthFac = obs / ((AreaBarModel)barModel).getTotalBarWidthScale();
                          
                              yo = yo * widthFac;
                              fullBarWidth = fullBarWidth * widthFac;
                      }
                    
                          if (Double.isNaN(fullBarWidth)) continue;
                        
                          if (fullBarWidth == 0) continue;
                          
                          yo += fullBarWidth/2.0;
                  }
                  else {
                      
                          yo = y + (fullBarWidth / 2.0);
                  }
                  
                  xo = x;
                  
                  Line2D.Double line2D = new Line2D.Double(xo, yo,
                          (xo - eL), yo);
                  
                  e = new BarElement(line2D);
                  displayList.addElement(e);
              }
          }

          // Do selection
          if (s != 0.0) {
              Object[] tmp = new Object[] {
                  new Integer(rectIndex),
                  new Double((s / f)) };
              selectionList.addElement(tmp);
          }
      }

      return true;

  }

  /**
   * Build segmented Horizontal Bar chart
   *
   * @return boolean value
   */

  protected boolean buildHorizontalSegmentedBarChart() {

      // Like the vertical segmented builder, with stacks running along x for each category slot i
      // mod nCat.
      long obs = dataOut.getNumberObservations(-1);

      int xIdx = dataOut.getVariableIndex(yVariable);
      int gIdx = dataOut.getVariableIndex(subgroupVariable);
      int cIdx = dataOut.getVariableIndex(colorIndexVariable);
      int fIdx = dataOut.getVariableIndex("Frequency");

      double x = 0.0, f = 0.0, s = 0.0;
      int y = 0;

      BarElement e = null;

      int nCat = barModel.getNumberCategories();
      double[] lastNX = new double[nCat];
      double[] lastPX = new double[nCat];
      int[] countNX = new int[nCat];
      int[] countPX = new int[nCat];

      int wIdx = dataOut.getVariableIndex(barModel.getVariableInModel("Width"));      
      int wdIdx = dataOut.getVariableIndex("BarWidth");
      
      for (int i = 0; i < nCat; i++) {
          // Both stacks start at the base value, or at xMin when there is none.
          lastNX[i] = lastPX[i] = Double.isNaN(baseValue) ? xMin : baseValue;
      }

      for (long i = 0; i < obs; i++) {

          Object xObj = dataOut.getValue(xIdx, i);
          Object gObj = dataOut.getValue(gIdx, i);
          Object cObj = dataOut.getValue(cIdx, i);
          Object fObj = dataOut.getValue(fIdx, i);
          Object wObj = dataOut.getValue(wIdx, i);          // variable Width

          if (dataOut.isMissing(xIdx, xObj))
              continue;

          // The category slot is i mod nCat mapped through the sort order, and it becomes the
          // bar's y position.
          y = (int) (i % nCat);
          y = barModel.getSortedIndex(y);
          
          x = ((Double) xObj).doubleValue();
          f = ((Double) fObj).doubleValue();
          s = selectedValues[(int) i];

          // If the response statistic is a line/mean statistic, divide by the
          // frequency value.
          if (statistic2 == BarInterface.STAT_MEAN) {
              x = (f != 0.0) ? x / f : 0.0;
          }
          if(statistic2 == BarInterface.STAT_PERCENT) {
                  x = (f*100)/getValidFrequency();
          }
          
          if (x == 0.0)
              continue;

          Color color;

          if(cObj != null) {
          
              int clrIndex = ((Integer) cObj).intValue();
              
              String cValueStr = cObj.toString();
              DataStyleElement dse = SILKUtilities.getStyleElement(cValueStr,
                  clrIndex, 2, style,
                  styleElement, null).getAsDataStyle();

              color = dse.getFillColor();
          }
          else {

                    int index = barModel.getUniqueValueListIndex(gObj);
          
                    String cValueStr = gObj.toString();
                    DataStyleElement dse = SILKUtilities.getStyleElement(cValueStr,
                        index, 2, style,
                        styleElement, null).getAsDataStyle();
          
                         color = dse.getFillColor();
          
                }

          e = new BarElement(color);
          displayList.addElement(e);

          // Set the starting coordinate and sizes of the rectangular bar
          // and gradient object

          double fullBarWidth = 1.0;
          double yo;
          
          // If width role is present, use the value as mentioned in the table
          
          if (wObj != null) {

              if(widthAxis) {
                  yo = getBarStartPosition(obs, y);
                  
                  Object wdObj = dataOut.getValue(wdIdx, i);
    
                  fullBarWidth = ((Number)wdObj).doubleValue();
                  
                  if (Double.isNaN(fullBarWidth)) continue;
                
                  if (fullBarWidth == 0) continue;
                  
                  yo += (fullBarWidth * ((1.0 + scaleFactor) / 2.0));
              }
              else {
                  // As in the vertical segmented builder, the scale factor is nCat / total width.
                  double widthFac = nCat / ((AreaBarModel)barModel).getTotalBarWidthScale();
                  
                  yo = getBarStartPosition(obs, y) * widthFac;
                  
                  Object wdObj = dataOut.getValue(wdIdx, i);

                  fullBarWidth = ((Number)wdObj).doubleValue() * widthFac;
    
                  if (Double.isNaN(fullBarWidth)) continue;
                
                  if (fullBarWidth == 0) continue;
                  
                  yo += (fullBarWidth * ((1.0 + scaleFactor) / 2.0));
                  
              }
          }
          else {
              
              yo = y + (fullBarWidth * ((1.0 + scaleFactor) / 2.0));
          }
          
          // get starting point for width        
          
          double ht = fullBarWidth * scaleFactor;

          double wt, xo;

          // A positive segment starts at the current right end, e.g. base 0 with values 3 then 2
          // gives segments starting at 0 and 3. A second segment in any stack turns gradients off.
          if (x > 0) {
            
              countPX[y]++;

              if (countPX[y] > 1)
                  gradientDisable = true;

              xo = lastPX[y];
              lastPX[y] = xo + x;
              wt = x;
          }
          else {
            
              countNX[y]++;
              if (countNX[y] > 1)
                  gradientDisable = true;

              // A negative segment starts at the current left end plus x, e.g. -2 from 0 starts at
              // -2 with width 2, and that start becomes the new left end.
              xo = lastNX[y] + x;
              lastNX[y] = xo;
              wt = -x;
          }

          Rectangle2D.Double rect2D = new Rectangle2D.Double(xo, yo, wt, ht);
          e = new BarElement(rect2D);
          displayList.addElement(e);
          e.obsNo = i;

          // Do selection
          if (s != 0) {

              Object[] tmp = new Object[] {
                  new Integer(displayList.size() - 1),
                  new Double((s / f)) };
              selectionList.addElement(tmp);
          }
      }

      return true;

  }

  /**
   * The "BarWidth" axis is labeled with the Width role's variable description; other labels come
   * from the superclass.
   */
  protected String buildAxisLabel(boolean nominal, String str) {

      if(str.equalsIgnoreCase("BarWidth"))
      {
              return (String) barModel.getVariableDescription("Width");
      }

    return super.buildAxisLabel(nominal, str);
  }
  
    /**
     * Returns the sum of the raw BarWidth values of observations 0..size-1 whose sorted index is
     * below index, skipping missing and NaN widths; e.g. sorted widths 2, 3 and 5 give starts 0, 2
     * and 5. The result is unscaled, so callers apply their own width factor.
     */
    protected double getBarStartPosition(long size, int index) {

    double prev = 0;
    int wdIdx = dataOut.getVariableIndex("BarWidth");   
        
    for(int i = 0; i < size; i++) {
      
        int tmpIndex = barModel.getSortedIndex(i);
    
        if(index > tmpIndex) {

            Object wdObj = dataOut.getValue(wdIdx, i);
                    
            if (wdObj != null) {

                double fullBarWidth = ((Double)wdObj).doubleValue();

                if (!Double.isNaN(fullBarWidth)) {
                      prev += fullBarWidth;
                  }
            }
        }
    }
    return prev;
  }

    
  /**
   * True only once a table exists that has a BarWidth column, with no group variable and no
   * multiple responses; before preparation it is false.
   */
  public boolean isWidth() {
    
    if (dataOut == null)
      return false;
    
    int wdIdx = dataOut.getVariableIndex("BarWidth");
    
    if(wdIdx > -1 && getVariable("Group") == null && barModel.isMultiResponses() == false) {      
        return true;
    }
    
    return false;
  }

  
  /**
   * Returns, for each index 0..nCat-1, the center of its width-scaled bar on a 0..nCat axis, or
   * NaN when the width is missing or zero; e.g. widths 1 and 3 with a total width scale of 4 scale
   * by 0.5 to give centers 0.25 and 1.25.
   */
  private Vector getBarWidths() {
   
    int wdIdx = dataOut.getVariableIndex("BarWidth");
    
    int nCat = barModel.getNumberCategories();
    
    Vector v = new Vector();
    
    for(int i=0; i<nCat; i++) {

        double widthFac = nCat / ((AreaBarModel)barModel).getTotalBarWidthScale();

        // The factor nCat / total width makes all widths together span nCat units; the start sums
        // the widths of the bars sorted before this one.
        double xo = getBarStartPosition(nCat, i) * widthFac;

        Object wdObj = dataOut.getValue(wdIdx, i);

        double fullBarWidth;
        if (wdObj == null) {
            fullBarWidth = Double.NaN;
        }
        else {
            fullBarWidth = ((Number)wdObj).doubleValue() * widthFac;
        }

        // Missing, NaN and zero widths give NaN, which the axis setup uses to skip that tick.
        if (Double.isNaN(fullBarWidth) || fullBarWidth == 0) {
            
            v.add(new Double(Double.NaN));
        }
        else {
            xo += fullBarWidth/2.0;
            
            v.add(new Double(xo));
        }       
    }

    return v;
  }


  /**
   * Sets the role of the bar chart axis.
   *
   */
  public void setAxisRole(Number axisRole) {

      // Only a value equal to the width role constant, judged by its equals method, selects the
      // width axis; null or any other number selects categories. A real change invalidates the
      // display list, the bounds and the prepared data.
      boolean flag;

      if (RoleInterface.ROLE_WIDTH.equals(axisRole))
          flag = true;
      else
          flag = false;

      if (flag != widthAxis) {

          widthAxis = flag;
          rebuildRequired = true;
          dataChanged = true;
          dataPrepared = false;
      }

  }


  /**
   * Returns the role of the bar chart axis.
   *
   */
  public Number getAxisRole() {
    
      if (widthAxis)
          return RoleInterface.ROLE_WIDTH;
      else
          return RoleInterface.ROLE_CATEGORY;
  }


  /**
   * Sets up the rectangular regions that bound the outer, plot and axis
   * regions of the chart.
   */

  protected void setMargins() {

    // Set the margin from the super class
    super.setMargins();

    // Add room for the width axis values on the right or top
    if(isWidth() && widthAxis) {
      
      if(chartType == BarInterface.VERTICAL_BAR) {      
        int right;
            
        // graphics2D is the context kept by the last draw. Vertical bars widen the right margin by
        // half the widest x value label, e.g. a 40 pixel label adds 20.
        right = (int) ( (double) xAxis.getValueWidth(graphics2D, -1) * 0.5 );
  
        outerMargin.right += right;
      }
    
      else {
          int top;
          
          // Horizontal bars widen the top margin by a quarter of the y value height.
          top = (int) ( (double) yAxis.getValueHeight(graphics2D, -1) * 0.25 );
          
          outerMargin.top += top;
      }
    }
  }


  /**
   * Delegates to setRole only when a model exists and the role is non-null; otherwise returns
   * false without changing anything.
   */
  public boolean addRole(Object id, Object role) {
    
    if (barModel != null && role != null) {
        return setRole(id, role);
    }
    else
        return false;
}
  
  /**
   * Get the statistic used to compute the response axis values.
   */

  public String getStatistic() {

      // Reading the statistic clears dataPrepared, so the next prepareChartData call runs in full
      // with whatever statistic is current then.
      dataPrepared = false;
      return super.getStatistic();
  }

  /**
   * Get the statistic used to compute the response axis values.
   */

  public SILKNumber getStatisticObject() {

      // Clears dataPrepared in the same way as getStatistic.
      dataPrepared = false;
      return super.getStatisticObject();

  }

/**
   * Method to display the bar-inner labels on display.
   *
   * The width or category labels are drawn inside the bars when this
   * flag is set to true. Otherwise, they are not drawn.
   *
   * @param flag true to show the inner labels
   */
  public void displayBarInnerLabels(boolean flag) {

      setInnerLabelOn(flag);

  }

  /**
   * Method to determine if the bar-inner labels are on display
   *
   * @return boolean
   */
  public boolean isInnerLabelsOn() {
      return showInnerLabelsOn;
  }

    /**
     * Setting the current value does nothing. A change records the property as user set and fires
     * a redraw without a rebuild, because inner labels are placed only during draw.
     */
    public void setInnerLabelOn(boolean onOff) {

        if (showInnerLabelsOn == onOff)
            return;

        showInnerLabelsOn = onOff;
        userSetProperties.set(BarPropertyInterface.SHOW_BAR_INNER_LABELS);
        fireRedrawEvent(new RedrawEvent(this));

    }


}
