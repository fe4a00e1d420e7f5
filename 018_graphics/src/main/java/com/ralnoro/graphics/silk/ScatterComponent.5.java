package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.Title;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.Enumeration;

import javax.swing.JComponent;

/**
 * A JComponent that lays out and displays a scatter chart together with its
 * axes, titles, footnotes and legends.
 * <P>
 */
public class ScatterComponent
    extends JComponent
    implements ActionListener,
	       CellItemInterface,
	       CustomBaseLineValueInterface,
               DataFilterListenerInterface,
	       DataRangeInterface,
	       GraphBackgroundInterface,
               LayerInterface,
               MouseListener, MouseMotionListener,
	       Printable,
	       PropertyInterface,
	       RedrawListener,
	       RoleInterface,
	       RoleListenerInterface,
	       ScatterComponentInterface,
	       TextListenerInterface,
	       TransformInterface,
	       UpdateInterface,
	       URLSourceInterface,
               ViewportInterface,
	       ViewportListenerInterface {

    protected boolean equalizeAxes;
    protected boolean resetView;
    protected boolean viewUpdate;
    protected boolean noMinMax;
    protected boolean mouseDown;
    protected boolean oneXRange;
    protected boolean oneYRange;
    protected int mouseMode;
    protected int compWidth;
    protected int compHeight;
    protected int viewportX;
    protected int viewportY;
    protected int viewportWidth;
    protected int viewportHeight;
    protected int xMargin;
    protected int yMargin;
    protected int xLegendMargin;
    protected int yLegendMargin;
    protected int maxLegendWidth;
    protected int maxLegendHeight;
    protected int lastLegendWidth1;
    protected int lastLegendWidth2;
    protected int lastLegendHeight1;
    protected int lastLegendHeight2;
    protected double xMin;
    protected double xMax;
    protected double yMin;
    protected double yMax;
    protected double xScale;
    protected double yScale;
    protected Boolean saveAutoCalculateXAxis;
    protected Boolean saveAutoCalculateYAxis;
    protected Graphics2D gBack;
    protected ScatterObjectJ2D chart;
    protected Axes xAxis;
    protected Axes yAxis;
    protected Title titles;
    protected Footnote footnotes;
    protected LegendObjectJ2D grpLegend;
    protected LegendObjectJ2D shpLegend;
    protected double[] temp;
    protected double[] chartBBox;
    protected Insets innerMargin;
    protected Insets outerMargin;
    protected DataRange xDataRange;
    protected DataRange yDataRange;

/**
 * Recalculate the axes, legend positions and viewport of the plot and return
 * the Insets for the requested inset type: 1 returns the margins around the
 * plot area, 2 returns the inner margins reserved for markers and labels, any
 * other value returns null.
 *
 * @param g		the graphics context; gBack is used when it is not a Graphics2D
 * @param insetType	the kind of Insets to return
 *
 */
    protected Insets updateViewParameters(Graphics g, int insetType) {
      boolean autoCalcX = true;
      boolean autoCalcY = true;
      boolean dataViewported = false;
      int halfMaxMkrSize;
      int labelHeight = 0;
      int minLeftWidth = 0;
      int minRightWidth = 0;
      int minBottomHeight = 0;
      int minTopHeight = 0;
      int legendWidth1 = 0;
      int legendHeight1 = 0;
      int legendWidth2 = 0;
      int legendHeight2 = 0;
      int vpWidthAdjust = 0;
      int vpHeightAdjust = 0;
      int vpXOffset = 0;
      int vpYOffset = 0;
      int titleHeight = 0;
      int footnoteHeight = 0;
      int scrollBarWidth = 0;
      int scrollBarHeight = 0;
      int pos1 = -1;
      int pos2 = -1;
      int lgW1 = maxLegendWidth;
      int lgH1 = maxLegendHeight;
      int lgW2 = lgW1;
      int lgH2 = lgH1;
      
      Enumeration e;
      Font f;
      Graphics2D g2d = null;
      Insets inset = null;
      Object[] catValues = null;
      Object[] respValues = null;
      Rectangle rect;
      TextStyleInterface ts;
      
      // A non-Graphics2D context falls back to gBack, which may itself be null. Every measurement
      // below checks g2d or passes it on as it is.
      if ((g != null) && (g instanceof Graphics2D)) {
	  g2d = (Graphics2D)g;
      }
      else {
	  g2d = gBack;
      }

      if ((chart != null) && (xAxis != null) && (yAxis != null) &&
          (compWidth > 0) && (compHeight > 0)) {

/*
 *Reserve the height of the chart label font above the plot area, except
 * for bubble style plots.
 */
	  if (chart.getLabel() != null) {
	      ts = chart.getLabelText();
              if (ts == null && g2d != null) {
		  f = g2d.getFont();
	      }
	      else if ((f = ts.getFont()) == null && g2d != null) {
		  f = g2d.getFont();
	      }
	      
	      if (!chart.isBubbleStylePlot() && f != null) {
		  FontMetrics fm;
		  // Without font metrics the point size of the font stands in for the label height.
		  if (g2d != null && (fm = g2d.getFontMetrics(f)) != null) {
		      labelHeight = fm.getHeight();
		  }
		  else  {
		      labelHeight = f.getSize();
		  }
	      }
	  }

          dataViewported = chart.isDataViewported();
/*
 *Decide whether the axes are auto-calculated. While the mouse is down in
 * mode 3 or 4, or while the data is viewported, the axes keep their ranges.
 */
	  catValues = chart.getValues(RoleInterface.ROLE_X);
	  respValues = chart.getValues(RoleInterface.ROLE_Y);
	  // While the mouse is down in mode 3 or 4 the axes keep their current ranges. This check
	  // comes before resetView, so a pending reset waits until the mouse is released.
	  if (mouseDown && (mouseMode == 4 || mouseMode == 3)) {
	      autoCalcX = autoCalcY = false;
	  }
	  else if (resetView) {
	      if (saveAutoCalculateXAxis != null) {
		  autoCalcX = saveAutoCalculateXAxis.booleanValue();
		  saveAutoCalculateXAxis = null;
	      }
	      if (saveAutoCalculateYAxis != null) {
		  autoCalcY = saveAutoCalculateYAxis.booleanValue();
		  saveAutoCalculateYAxis = null;
	      }
	  }
	  else if (dataViewported) {
	      autoCalcX = autoCalcY = false;
	  }
	  else {
	      autoCalcX = xAxis.isAxisAutoCalculated();
	      autoCalcY = yAxis.isAxisAutoCalculated();
	  }
	  // Without a bounding box no layout is done and the default insets are returned. resetView
	  // stays set, so a pending reset is applied on the next full pass.
	  if ((chartBBox = chart.getBoundingBox()) == null) {
	      viewUpdate = false;
	      switch (insetType) {
		  case 1:
		      inset = new Insets(yMargin, xMargin, yMargin, xMargin);
		      break;
		  
		  case 2:
		      inset = new Insets(0, 0, 0, 0);
		      break;
	      }
	      return inset;
	  }
	  
	  // Indices 0 and 1 hold the minimum x and y, and 3 and 4 hold the maximum. Indices 2 and 5
	  // are not read here.
	  double chartMinX = chartBBox[0];
	  double chartMinY = chartBBox[1];
	  double chartMaxX = chartBBox[3];
	  double chartMaxY = chartBBox[4];
	  double axisMinX = chartMinX;
	  double axisMinY = chartMinY;
	  double axisMaxX = chartMaxX;
	  double axisMaxY = chartMaxY;
	  
	  if (chart.isBubbleStylePlot()) {
	      halfMaxMkrSize = 0;
	  }
	  else if ((halfMaxMkrSize = chart.getLargestMarkerDrawn()) < 0) {
	      halfMaxMkrSize = chart.getMaximumMarkerSize();
	  }
	  // Halved and rounded up, so a 9 pixel marker reserves 5 pixels on each side.
	  halfMaxMkrSize = (int)Math.ceil((double)halfMaxMkrSize / 2.0);
	  
        noMinMax = false;
        /*
         * Space taken by the titles and footnotes, if any.
         */
	if (titles != null &&
	    (rect = titles.getBounds()) != null) {
	    titleHeight = rect.height;
	}
	if (footnotes != null &&
	    (rect = footnotes.getBounds()) != null) {
	    footnoteHeight = rect.height;
	}

/*
 *Use the current x axis end points when the axis is not auto-calculated.
 */
	double[] xEnds;
	// These end points come from the axis as set on the previous pass.
	if (!autoCalcX && (xEnds = xAxis.getEndPoint(false, false)) != null) {
	    axisMinX = xEnds[0];
	    axisMaxX = xEnds[1];
	}

	  // A NaN end point switches the axis back to auto-calculation and falls back to the chart
	  // extent. Viewported data or a reset always uses the chart extent, even when the end point
	  // is valid.
	  if (Double.isNaN(axisMinX)) {
	      autoCalcX = true;
	      axisMinX = chartMinX;
	  }
	  else {
	      if (dataViewported || resetView) {
		  axisMinX = chartMinX;
	      }
	  }
	  if (Double.isNaN(axisMaxX)) {
	      autoCalcX = true;
	      axisMaxX = chartMaxX;
	  }
	  else {
	      if (dataViewported || resetView) {
		  axisMaxX = chartMaxX;
	      }
	  }

/*
 *Use the current y axis end points when the axis is not auto-calculated.
 */
        double[] yEnds;
	if (!autoCalcY && (yEnds = yAxis.getEndPoint(false, false)) != null) {
	    axisMinY = yEnds[0];
	    axisMaxY = yEnds[1];
	}
	
	if (Double.isNaN(axisMinY)) {
	    autoCalcY = true;
	    axisMinY = chartMinY;
	}
	else {
	    if (dataViewported || resetView) {
		axisMinY = chartMinY;
	    }
	}
	if (Double.isNaN(axisMaxY)) {
	    autoCalcY = true;
	    axisMaxY = chartMaxY;
	}
	else {
	    if (dataViewported || resetView) {
		axisMaxY = chartMaxY;
	    }
	}
	
	// Both axes take the union of their ranges. For example, x [0, 10] and y [-5, 4] both become
	// [-5, 10].
	if (chart.isBubbleStylePlot() && equalizeAxes) {
	    double min = Math.min(axisMinX, axisMinY);
	    double max = Math.max(axisMaxX, axisMaxY);
	    axisMinX = axisMinY = min;
	    axisMaxX = axisMaxY = max;
	}
	
	// A data range overrides the end points and chart extent found above, unless the data is
	// viewported. A discrete range replaces the chart's category values with its own values, in
	// enumeration order.
	if (xDataRange != null && dataViewported == false) {
	    if (xDataRange instanceof ContinuousRange) {
		axisMinX = ((ContinuousRange)xDataRange).getMin();
		axisMaxX = ((ContinuousRange)xDataRange).getMax();
	    }
	    else if (xDataRange instanceof DiscreteRange) {
		int n;
		if ((n = ((DiscreteRange)xDataRange).getValuesSize()) > 0) {
		    if ((catValues = new Object[n]) != null) {
			int i = 0;
			if ((e = ((DiscreteRange)xDataRange).getEnumeration()) != null) {
			    while (e.hasMoreElements()) {
				catValues[i++] = e.nextElement();
			    }
			}
		    }
		}
            }
        }
        
	if (yDataRange != null && dataViewported == false) {
	    if (yDataRange instanceof ContinuousRange) {
		axisMinY = ((ContinuousRange)yDataRange).getMin();
		axisMaxY = ((ContinuousRange)yDataRange).getMax();
	    }
	    else if (yDataRange instanceof DiscreteRange) {
		int n;
		if ((n = ((DiscreteRange)yDataRange).getValuesSize()) > 0) {
		    if ((respValues = new Object[n]) != null) {
			int i = 0;
			if ((e = ((DiscreteRange)yDataRange).getEnumeration()) != null) {
			    while (e.hasMoreElements()) {
				respValues[i++] = e.nextElement();
			    }
			}
		    }
		}
            }
        }
        
	xAxis.setAxis(new Double(axisMinX), new Double(axisMaxX), -1, -1,
		      catValues, new Boolean(autoCalcX), new Boolean(false));
	yAxis.setAxis(new Double(axisMinY), new Double(axisMaxY), -1, -1,
		      respValues, new Boolean(autoCalcY), new Boolean(false));
	
	// With more than one category value, the x axis end points are set directly from the computed
	// range.
	if (catValues != null && catValues.length > 1) {
	    xAxis.setAxisEndPoints(axisMinX, axisMinY, 0.0, axisMaxX, axisMaxY, 0.0);
	}

        /*
         * Determine the size of the objects that could be in the margin of the
         * viewport
         */
	
	if (grpLegend != null && grpLegend.isVisible()) {
	    pos1 = grpLegend.getPosition();
	}
	if (shpLegend != null && shpLegend.isVisible()) {
	    pos2 = shpLegend.getPosition();
	}
/*
 *Legend positions: 1 = top, 2 = bottom, 3 = right, 4 = left.
 * When both legends share a side, each gets half of the available size.
 */

	if (pos1 == pos2) {
	    switch (pos1) {
		case 1:
		case 2:
		    if (lgW1 < 0) {
			lgW1 = lgW2 = (int)(compWidth * .5);
		    }
		    else {
			lgW1 = lgW2 = (int)(lgW1 * .5);
		    }
		    break;
		
		case 3:
		case 4:
		    if (lgH1 < 0) {
			lgH1 = lgH2 = (int)(compHeight * .5);
		    }
		    else {
			lgH1 = lgH2 = (int)(lgH1 * .5);
		    }
		    break;
	    }
	}

	if (grpLegend != null) {
	    Dimension dim1 = setLegendDimension(grpLegend, lgW1, lgH1);
	    legendWidth1 += dim1.width;
	    legendHeight1 += dim1.height;
	    // A legend with no size is treated as hidden, so no margin is reserved for it.
	    if (dim1.width <= 0 && dim1.height <= 0) {
		pos1 = -1;
	    }
	}
	if (shpLegend != null) {
	    Dimension dim2 = setLegendDimension(shpLegend, lgW2, lgH2);
	    legendWidth2 += dim2.width;
	    legendHeight2 += dim2.height;
	    if (dim2.width <= 0 && dim2.height <= 0) {
		pos2 = -1;
	    }
	}
/*
 *Notify listeners when the legend sizes have changed.
 */
	
	if (lastLegendWidth1 != legendWidth1 ||
	    lastLegendHeight1 != legendHeight1 ||
	    lastLegendWidth2 != legendWidth2 ||
	    lastLegendHeight2 != legendHeight2) {
	    lastLegendWidth1 = legendWidth1;
	    lastLegendHeight1 = legendHeight1;
	    lastLegendWidth2 = legendWidth2;
	    lastLegendHeight2 = legendHeight2;
	    throwMarginChangeEvent();
	}
	
	// Top legends sit below the titles and bottom legends sit above the footnotes. vpHeightAdjust
	// is the total vertical space the legends take, and vpYOffset is the part of it above the
	// plot. vpWidthAdjust and vpXOffset do the same for width and the left side. With no visible
	// legend all four stay 0.
	switch (pos1) {
	    case 1:
		switch (pos2) {
		    case 1:
			// The first legend is centered in the left half and the second in the right half. For
			// example, with compWidth 600 and legendWidth1 200 the first legend starts at x 50,
			// and the second is offset by a further 300.
			grpLegend.
			    setStartPoint((compWidth / 2 - legendWidth1) / 2,
					  yMargin + titleHeight);
			shpLegend.
			    setStartPoint((compWidth / 2 - legendWidth2) / 2 + compWidth / 2,
					  yMargin + titleHeight);
			vpHeightAdjust = Math.max(legendHeight1, legendHeight2) + yLegendMargin;
			vpYOffset = Math.max(legendHeight1, legendHeight2) + yLegendMargin;
			break;
			
		    case 2:
			grpLegend.
			    setStartPoint((compWidth - legendWidth1) / 2,
					  yMargin + titleHeight);
			shpLegend.
			    setStartPoint((compWidth - legendWidth2) / 2,
					  compHeight - legendHeight2 - yMargin - footnoteHeight);
			vpHeightAdjust = legendHeight1 + legendHeight2 + yLegendMargin;
			vpYOffset = legendHeight1 + yLegendMargin;
			break;
		    
		    case 3:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2, yMargin + titleHeight);
			shpLegend.setStartPoint(compWidth - legendWidth2 - xMargin, (compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth2 + xLegendMargin;
			vpHeightAdjust = legendHeight1 + yLegendMargin;
			vpYOffset = legendHeight1 + yLegendMargin;
			break;
		    
		    case 4:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2, yMargin + titleHeight);
			shpLegend.setStartPoint(xMargin, (compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth2 + xLegendMargin;
			vpHeightAdjust = legendHeight1 + yLegendMargin;
			vpYOffset = legendHeight1 + yLegendMargin;
			vpXOffset = legendWidth2 + xLegendMargin;
			break;
			
		    default:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2, yMargin + titleHeight);
			vpHeightAdjust = legendHeight1 + yLegendMargin;
			vpYOffset = legendHeight1 + yLegendMargin;
			break;
		}
		break;
		
	    case 2:
		switch (pos2) {
		    case 1:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2,
						compHeight - legendHeight1 - yMargin -
						footnoteHeight);
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						yMargin + titleHeight);
			vpHeightAdjust = legendHeight1 + legendHeight2 + yLegendMargin;
			vpYOffset = legendHeight2 + yLegendMargin;
			break;
		    
		    case 2:
			grpLegend.
			    setStartPoint((compWidth / 2 - legendWidth1) / 2,
					  compHeight - legendHeight1 - yMargin - footnoteHeight);
			shpLegend.
			    setStartPoint((compWidth / 2 - legendWidth2) / 2 + compWidth / 2,
					  compHeight - legendHeight2 - yMargin - footnoteHeight);
			// Both legends are at the bottom, so nothing is added above the plot and vpYOffset
			// stays 0.
			vpHeightAdjust = Math.max(legendHeight1, legendHeight2) + yLegendMargin;
			break;
			
		    case 3:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2,
						compHeight - legendHeight1 - yMargin - footnoteHeight);
			shpLegend.setStartPoint(compWidth - legendWidth2 - xMargin,
						(compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth2 + xLegendMargin;
			vpHeightAdjust = legendHeight1 + yLegendMargin;
			break;
			
		    case 4:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2,
						compHeight - legendHeight1 - yMargin - footnoteHeight);
			shpLegend.setStartPoint(xMargin, (compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth2 + xLegendMargin;
			vpHeightAdjust = legendHeight1 + yLegendMargin;
			vpXOffset = legendWidth2 + xLegendMargin;
			break;
			
		    default:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2,
						compHeight - legendHeight1 - yMargin - footnoteHeight);
			vpHeightAdjust = legendHeight1 + yLegendMargin;
			break;
		}
		break;
		
	    case 3:
		switch (pos2) {
		    case 1:
			grpLegend.setStartPoint(compWidth - legendWidth1 - xMargin,
						(compHeight - legendHeight1) / 2);
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						yMargin + titleHeight);
			vpWidthAdjust = legendWidth1 + xLegendMargin;
			vpHeightAdjust = legendHeight2 + yLegendMargin;
			vpYOffset = legendHeight2 + yLegendMargin;
			break;
		    
		    case 2:
			grpLegend.setStartPoint(compWidth - legendWidth1 - xMargin,
						(compHeight - legendHeight1) / 2);
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						compHeight - legendHeight2 - yMargin - footnoteHeight);
			vpWidthAdjust = legendWidth1 + xLegendMargin;
			vpHeightAdjust = legendHeight2 + yLegendMargin;
			break;
			
		    case 3:
			grpLegend.setStartPoint(compWidth - legendWidth1 - xMargin, (compHeight / 2 - legendHeight1) / 2);
			shpLegend.setStartPoint(compWidth - legendWidth2 - xMargin, (compHeight / 2 - legendHeight2) / 2 + compHeight / 2);
			vpWidthAdjust = Math.max(legendWidth1, legendWidth2) + xLegendMargin;
			break;
			
		    case 4:
			grpLegend.
			    setStartPoint(compWidth - legendWidth1 - xMargin,
					  (compHeight - legendHeight1) / 2);
			shpLegend.
			    setStartPoint(xMargin, (compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth1 + legendWidth2 + xLegendMargin;
			vpXOffset = legendWidth2 + xLegendMargin;
			break;
			
		    default:
			grpLegend.setStartPoint(compWidth - legendWidth1 - xMargin, (compHeight - legendHeight1) / 2);
			vpWidthAdjust = legendWidth1 + xLegendMargin;
			break;
		}
		break;
		
	    case 4:
		switch (pos2) {
		    case 1:
			grpLegend.setStartPoint(xMargin, (compHeight - legendHeight1) / 2);
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						yMargin + titleHeight);
			vpWidthAdjust = legendWidth1 + xLegendMargin;
			vpHeightAdjust = legendHeight2 + yLegendMargin;
			vpYOffset = legendHeight2 + yLegendMargin;
			vpXOffset = legendWidth1 + xLegendMargin;
			break;
		    
		    case 2:
			grpLegend.setStartPoint(xMargin, (compHeight - legendHeight1) / 2);
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						compHeight - legendHeight2 - yMargin - footnoteHeight);
			vpWidthAdjust = legendWidth1 + xLegendMargin;
			vpHeightAdjust = legendHeight2 + yLegendMargin;
			vpXOffset = legendWidth1 + xLegendMargin;
			break;
			
		    case 3:
			grpLegend.setStartPoint(xMargin, (compHeight - legendHeight1) / 2);
			shpLegend.setStartPoint(compWidth - legendWidth2 - xMargin,
						(compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth1 + legendWidth2 + xLegendMargin;
			vpXOffset = legendWidth1 + xLegendMargin;
			break;
			
		    case 4:
			grpLegend.setStartPoint(xMargin, (compHeight / 2 - legendHeight1) / 2);
			shpLegend.setStartPoint(xMargin, (compHeight / 2 - legendHeight2) / 2 + compHeight / 2);
			vpWidthAdjust = Math.max(legendWidth1, legendWidth2) + xLegendMargin;
			vpXOffset = Math.max(legendWidth1, legendWidth2) + xLegendMargin;
			break;
			
		    default:
			grpLegend.setStartPoint(xMargin, (compHeight - legendHeight1) / 2);
			vpWidthAdjust = legendWidth1 + xLegendMargin;
			vpXOffset = legendWidth1 + xLegendMargin;
			break;
		}
		break;
		
	    default:
		switch (pos2) {
		    case 1:
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						yMargin + titleHeight);
			vpHeightAdjust = legendHeight2 + yLegendMargin;
			vpYOffset = legendHeight2 + yLegendMargin;
			break;
		    
		    case 2:
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						compHeight - legendHeight2 - yMargin - footnoteHeight);
			vpHeightAdjust = legendHeight2 + yLegendMargin;
			break;
			
		    case 3:
			shpLegend.setStartPoint(compWidth - legendWidth2 - xMargin,
						(compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth2 + xLegendMargin;
			break;
			
		    case 4:
			shpLegend.setStartPoint(xMargin, (compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth2 + xLegendMargin;
			vpXOffset = legendWidth2 + xLegendMargin;
			break;
		}
		break;
	}
	// The title height is added only after legend placement, because the legend cases count only
	// the legend space above the plot.
	vpYOffset += titleHeight;
/*
 *The axis offsets come from the inner margin when one is set and insetType
 * is not 2; otherwise they leave room for half the largest marker and the label.
 */
	if (insetType != 2 && innerMargin != null) {
	    xAxis.setOffset(innerMargin.left, innerMargin.right);
	    yAxis.setOffset(innerMargin.bottom, innerMargin.top);
	}
	else {
	    xAxis.setOffset(halfMaxMkrSize, halfMaxMkrSize);
	    yAxis.setOffset(halfMaxMkrSize, halfMaxMkrSize + labelHeight);
	}
/*
 *Determine the width of the plotting area by subtracting the margins,
 * legends and the left and right axis widths from the component width.
 */
	if (yAxis.getAxisLength() <= 0.0) {
	    yAxis.setAxisLength(compHeight - (yMargin * 2) - labelHeight - (halfMaxMkrSize * 2) -
				vpHeightAdjust - titleHeight - footnoteHeight);
	}
	minLeftWidth = yAxis.getLeftWidth(g2d);
	// The right side is at least half as wide as an x value label.
	minRightWidth = Math.max(yAxis.getRightWidth(g2d), xAxis.getValueWidth(g2d, -1) / 2) +
	    scrollBarWidth;
	minTopHeight = xAxis.getTopHeight(g2d) + scrollBarHeight;
	// An outer margin, when set and insetType is not 1, fixes the viewport edges directly and
	// ignores the legend and title adjustments.
	if (insetType != 1 && outerMargin != null) {
	    viewportX = outerMargin.left + xAxis.getStartOffset();
	    viewportY = outerMargin.top + yAxis.getEndOffset();
	    viewportWidth = compWidth - outerMargin.right - viewportX - xAxis.getEndOffset();
	}
	else {
	    viewportX = xMargin + minLeftWidth + halfMaxMkrSize + vpXOffset;
	    viewportY = yMargin + halfMaxMkrSize +
		vpYOffset + minTopHeight + labelHeight;
	    viewportWidth = compWidth - minLeftWidth -
		minRightWidth - (xMargin * 2) -
		(halfMaxMkrSize * 2) - vpWidthAdjust;
	}
	// The x length must be set before the bottom height is read, because that height is measured
	// from the x axis.
	xAxis.setAxisLength(viewportWidth);
	minBottomHeight = xAxis.getBottomHeight(g2d);
/*
 *Determine the height of the plotting area by subtracting the y-margins,
 * the legends, titles, footnotes, the bottom and top axes and the marker
 * size from the component height.
 */
	if (insetType != 1 && outerMargin != null) {
	    viewportHeight = compHeight - outerMargin.bottom - viewportY - yAxis.getStartOffset();
	}
	else {
	    // For example, compHeight 500 with bottom 30, top 0, yMargin 10, label 12, marker half 5,
	    // legends 40, title 20 and footnote 15 gives 500-30-0-20-12-10-40-20-15 = 353.
	    viewportHeight = compHeight - minBottomHeight - minTopHeight - (yMargin * 2) -
		labelHeight - (halfMaxMkrSize * 2) - vpHeightAdjust -
		titleHeight - footnoteHeight;
	}
	yAxis.setAxisLength(viewportHeight);

/*
 *Set the final data ranges from the viewported data, a continuous data
 * range, the category values or the axis end points.
 */
      if (dataViewported) {
	  xMin = axisMinX;
	  xMax = axisMaxX;
      }
      else if (xDataRange == null || oneXRange ||
	  (xDataRange != null && xDataRange instanceof DiscreteRange)) {
	  if (catValues != null && catValues.length > 1) {
	      xMin = axisMinX;
	      xMax = axisMaxX;
	  }
	  else {
	      // Reading the end points back picks up any range the axis auto-calculated in setAxis.
	      if ((xEnds = xAxis.getEndPoint(false, false)) != null) {
		  xMin = axisMinX = xEnds[0];
		  xMax = axisMaxX = xEnds[1];
	      }
	  }
	}
	else if (xDataRange instanceof ContinuousRange) {
	    xMin = axisMinX = ((ContinuousRange)xDataRange).getMin();
	    xMax = axisMaxX = ((ContinuousRange)xDataRange).getMax();
	}

	if (dataViewported) {
	    yMin = axisMinY;
	    yMax = axisMaxY;
	}
        else if (yDataRange == null || oneYRange ||
	  (yDataRange != null && yDataRange instanceof DiscreteRange)) {
	  if (respValues != null && respValues.length > 1) {
	      yMin = axisMinY;
	      yMax = axisMaxY;
	  }
	  else {
	      if ((yEnds = yAxis.getEndPoint(false, false)) != null) {
		  yMin = axisMinY = yEnds[0];
		  yMax = axisMaxY = yEnds[1];
	      }
	  }
	}
	else if (yDataRange instanceof ContinuousRange) {
	    yMin = axisMinY = ((ContinuousRange)yDataRange).getMin();
	    yMax = axisMaxY = ((ContinuousRange)yDataRange).getMax();
	}

	// The integer width is promoted to double here. If xMin equals xMax the scale becomes infinite
	// or NaN rather than throwing.
	xScale = viewportWidth / (xMax - xMin);
	yScale = viewportHeight / (yMax - yMin);
/*
 *Bubble style plots shrink one side of the viewport so both axes use the
 * same scale.
 */
	if (chart.isBubbleStylePlot()) {
	    double xlen = xMax - xMin;
	    double ylen = yMax - yMin;
	    int n;
	    if (ylen < xlen) {
		n = (int)((viewportHeight * ylen) / xlen);
		viewportY = ((viewportHeight - n) / 2) + viewportY;
		viewportHeight = n;
		yAxis.setAxisLength(viewportHeight);
	    }
	    else {
		n = (int)((viewportWidth * xlen) / ylen);
		viewportX = ((viewportWidth - n) / 2) + viewportX;
		viewportWidth = n;
		xAxis.setAxisLength(viewportWidth);
	    }
	    // The scales are recomputed because the viewport has just changed size.
	    xScale = viewportWidth / (xMax - xMin);
	    yScale = viewportHeight / (yMax - yMin);
	}

	Point p;
	// Once the final viewport is known, legends that fit are re-centered along the plot area, not
	// the whole component. The other coordinate is kept from the placement above, and a legend
	// that does not fit stays where it was placed.
	if (pos1 == pos2 && pos1 > 0) {
	    switch (pos1) {
		case 1:
		case 2:
/*
 *Center each legend in its half of the plot area when both fit.
 */
		    if (legendWidth1 + legendWidth2 <= viewportWidth) {
			p = grpLegend.getStartPoint();
			grpLegend.setStartPoint((viewportWidth / 2 - legendWidth1) / 2 + viewportX, p.y);
			p = shpLegend.getStartPoint();
			shpLegend.setStartPoint((viewportWidth / 2 - legendWidth2) / 2 +
						viewportWidth / 2 + viewportX, p.y);
		    }
		    break;
		    
		case 3:
		case 4:
		    if (legendHeight1 + legendHeight2 <= viewportHeight) {
			p = grpLegend.getStartPoint();
			grpLegend.setStartPoint(p.x, (viewportHeight / 2 - legendHeight1) / 2 + viewportY);
			p = shpLegend.getStartPoint();
			shpLegend.setStartPoint(p.x, (viewportHeight / 2 - legendHeight2) / 2 +
						viewportHeight / 2 + viewportY);
		    }
		    break;
	    }
	}
	else {
	    Point p1;
	    switch (pos1) {
		case 1:
		case 2:
/*
 *Center each legend along the plot area when it fits.
 */
		    if (legendWidth1 <= viewportWidth) {
			p = grpLegend.getStartPoint();
			grpLegend.setStartPoint((viewportWidth - legendWidth1) / 2 + viewportX, p.y);
		    }
		    break;
		    
		case 3:
		case 4:
		    if (legendHeight1 <= viewportHeight) {
			p = grpLegend.getStartPoint();
			grpLegend.setStartPoint(p.x, (viewportHeight - legendHeight1) / 2 + viewportY);
		    }
		    break;
	    }
	    switch (pos2) {
		case 1:
		case 2:
		    if (legendWidth2 <= viewportWidth) {
			p1 = shpLegend.getStartPoint();
			shpLegend.setStartPoint((viewportWidth - legendWidth2) / 2 + viewportX, p1.y);
		    }
		    break;
		    
		case 3:
		case 4:
		    if (legendHeight2 <= viewportHeight) {
			p1 = shpLegend.getStartPoint();
			shpLegend.setStartPoint(p1.x, (viewportHeight - legendHeight2) / 2 + viewportY);
		    }
		    break;
	    }
	}

        /*
         * The chart border area is the axis range widened by half the largest
         * marker on every side and by the label height at the top, converted
         * to screen space and back to data space.
         */

	project(axisMinX, axisMinY, 0.0, temp);
	unProject(temp[0] - halfMaxMkrSize, temp[1] + halfMaxMkrSize, 0d, temp);
	double cbMinX = temp[0];
	double cbMinY = temp[1];
	project(axisMaxX, axisMaxY, 0.0, temp);
	unProject(temp[0] + halfMaxMkrSize,
		  temp[1] - halfMaxMkrSize - labelHeight, 0d, temp);
	double cbMaxX = temp[0];
	double cbMaxY = temp[1];

        chart.setChartBorderArea(cbMinX, cbMinY, cbMaxX, cbMaxY);

/*
 *The axes' screen area is the viewport extended by the axis offsets.
 */
        xAxis.setScreenArea(viewportX - xAxis.getStartOffset(),
                            viewportY - yAxis.getEndOffset(),
                            viewportWidth + xAxis.getStartOffset() + xAxis.getEndOffset(),
                            viewportHeight + yAxis.getStartOffset() + yAxis.getEndOffset());
        yAxis.setScreenArea(viewportX - xAxis.getStartOffset(),
                            viewportY - yAxis.getEndOffset(),
                            viewportWidth + xAxis.getStartOffset() + xAxis.getEndOffset(),
                            viewportHeight + yAxis.getStartOffset() + yAxis.getEndOffset());

        // The view flags are cleared only after a full layout. resetView must be cleared here, or
        // the next pass would again ignore the axis end points.
        viewUpdate = false;
	resetView = false;
	
	// Type 1 gives the distance from each component edge to the axes' screen area. Type 2 gives
	// the room reserved for markers and the label.
	switch (insetType) {
	    case 1:
		inset = new Insets(viewportY - yAxis.getEndOffset(),
			       viewportX - xAxis.getStartOffset(),
                            compHeight - (viewportY + viewportHeight + yAxis.getStartOffset()),
                            compWidth - (viewportX + viewportWidth + xAxis.getEndOffset()));
		break;
	    
	    case 2:
		inset = new Insets(halfMaxMkrSize + labelHeight,
				   halfMaxMkrSize,
                                   halfMaxMkrSize,
				   halfMaxMkrSize);
		break;
	}
      }
      else {
	  // Without a chart, both axes and a positive size, no layout is done and only the default
	  // insets are returned.
	  viewUpdate = false;
	  switch (insetType) {
	      case 1:
		  inset = new Insets(yMargin, xMargin, yMargin, xMargin);
		  break;
	      
	      case 2:
		  inset = new Insets(0, 0, 0, 0);
		  break;
	  }
      }
      
      return inset;
  }

}
