package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.RangeMerger;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.ToolPallet;
import com.ralnoro.graphics.silk.util.TransformObject;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Base for charts drawn against X, X2, Y and Y2 axes. For each axis, an external AxisInterface,
 * when set, is used instead of the internal AxisComponent's axis, both for drawing reference lines
 * and ranges and for tooltip picking.
 */
public abstract class SILKXYComponent extends SILKComponent
   implements MarginListener, CellItemInterface, DataRangeInterface, ViewportInterface,
              ViewportListenerInterface, RedrawListener, RangeChangeListener
{
   private AxisComponent xAxis = null;
   private AxisComponent yAxis = null;
   private AxisComponent x2Axis = null;
   private AxisComponent y2Axis = null;

   protected AxisZoomPanHandler xAxisZoomHandler = null;
   protected AxisZoomPanHandler yAxisZoomHandler = null;

   private AxisInterface externalXAxis = null;
   private AxisInterface externalYAxis = null;
   private AxisInterface externalX2Axis = null;
   private AxisInterface externalY2Axis = null;

   protected Rectangle dataRegion = new Rectangle();
   protected Rectangle clipRect = null;
   Rectangle brush = null;

   protected Insets innerMargin = null;

   protected boolean blockPropertyEvent = false;

   protected ToolPallet pallet;


   /**
    * Fills X and Y reference ranges across the data region and draws their inclusive boundaries.
    * X2 and Y2 ranges are not drawn here. clipRect must be set, and innerMargin must be set
    * whenever a zoom handler has no viewport. The caller's clip is restored at the end.
    */
   protected void drawReferenceRanges(Graphics g)
   {
      AxisInterface x = null, y = null;
      if(xAxis != null && externalXAxis == null)
         x = xAxis.getInternalAxis();
      else if(externalXAxis != null)
         x = externalXAxis;
      if(yAxis != null && externalYAxis == null)
         y = yAxis.getInternalAxis();
      else if(externalYAxis != null)
         y = externalYAxis;


      // Nothing to draw unless at least one axis exists and has a range model.
      if(x == null && y == null)
         return;

      RangeModel xRangeModel = null, yRangeModel = null;

      if(x != null)
         xRangeModel = (RangeModel) x.getRangeModel(false);

      if(y != null)
         yRangeModel = (RangeModel) y.getRangeModel(false);


      if(xRangeModel == null && yRangeModel == null)
         return;

      // Used when the style has no "RangeFill" element and a range has no fill colour of its own.
      Color defaultColor = new Color(255, 255, 0, 128); // yellow, 50% transparent
      FillStyleElement fse = style.getFillStyleElement("RangeFill");
      LineStyleElement reference = style.getLineStyleElement("Reference");

      if(fse != null)
         defaultColor = fse.getFillColor();


      // Scratch arrays for projected points, reused across ranges: pvals holds the low value and
      // pvals1 the high value. Index 0 is the x pixel and index 1 is the y pixel.
      double[] pvals = new double[3];
      double[] pvals1 = new double[3];

      Rectangle oldClip = g.getClipBounds();
      Rectangle customClipRect = new Rectangle(clipRect);


      // without an x viewport, keep the inner margin out of the clip rectangle
      if(xAxisZoomHandler != null && !xAxisZoomHandler.hasViewport())
      {
         customClipRect.x += innerMargin.left;
         customClipRect.width -= (innerMargin.left + innerMargin.right);

      }

      g.setClip(customClipRect);


      if(xRangeModel != null)
      {
         // if there are any items in the range model, draw them now
         for(int i = 0; i < xRangeModel.ranges(); i++)
         {
            ReferenceRange range = xRangeModel.getRangeAt(i);

            Object low = range.getLowValue();
            Object high = range.getHighValue();

            if(low instanceof Number && high instanceof Number)
            {
               Color c = range.getFillColor();
               if(c == null)
                  c = defaultColor;

               g.setColor(c);

               TransformInterface ti = getTransform("X", null);
               if(ti == null)
                  continue;


               double l = ((Number) low).doubleValue();
               double h = ((Number) high).doubleValue();
               // A range whose low is not below its high counts as a single value: it gets no fill
               // and only its low boundary line. For example, low 5 and high 5 draw one line at 5,
               // and low 7 and high 3 draw one line at 7.
               boolean referenceValue = (l >= h);

               ti.project(l, 0.0, 0.0, pvals);
               ti.project(h, 0.0, 0.0, pvals1);

               int min = (int) pvals[0];
               int max = (int) pvals1[0];

               // Order the two pixel positions so the fill width is never negative, even when the
               // transform maps high values to smaller coordinates, as on a reversed axis.
               int temp1 = Math.min(min, max);
               max = Math.max(min, max);
               min = temp1;


               // clamp the projected values so they stay within drawable coordinates
               int maxValue = (int) Math.pow(2,15) - 100;
               // maxValue is 2^15 - 100 = 32668, so x fill edges are held to [-32668, 32668]. A
               // range far outside the view then still gives a bounded rectangle over the visible
               // part.
               int minValue = -maxValue;

               min = Math.max(minValue, Math.min(maxValue, min));
               max = Math.max(minValue, Math.min(maxValue, max));


               if(!referenceValue)
                  g.fillRect(min, dataRegion.y, max - min, dataRegion.height);

               // One segment, from the bottom to the top of the data region. The loop steps by 2
               // over start/end pairs, so it runs once.
               int[] yPoints = new int[2];
               yPoints[0] = dataRegion.y + dataRegion.height;
               yPoints[yPoints.length - 1] = dataRegion.y;


               for(int j = 0; j < yPoints.length; j += 2)
               {
                  if(range.getLowInclusive())
                  {
                     LineStyleInterface lsi = range.getLowLine();

                     if(g instanceof Graphics2D)
                        ((Graphics2D) g).setStroke(SASLinePatterns.getStroke(lsi.getWidth(),  lsi.getPattern()));


                     // Boundary lines take the colour of the "Reference" line style, not the
                     // range's fill colour. The stroke is set first so the line gets the range's
                     // width and pattern.
                     g.setColor(reference.getLineColor());

                     // The boundary lines use the unclamped projected positions (pvals, pvals1),
                     // not the clamped min and max.
                     g.drawLine((int) pvals[0], yPoints[j], (int) pvals[0], yPoints[j + 1]);
                  }

                  if(!referenceValue && range.getHighInclusive())
                  {
                     LineStyleInterface lsi = range.getHighLine();

                     if(g instanceof Graphics2D)
                        ((Graphics2D) g).setStroke(SASLinePatterns.getStroke(lsi.getWidth(),  lsi.getPattern()));

                     g.setColor(reference.getLineColor());

                     g.drawLine((int) pvals1[0], yPoints[j], (int) pvals1[0], yPoints[j + 1]);
                  }
               }

            }
         }
      }

      // reset the horizontal extent of the clip
      customClipRect.x = clipRect.x;
      customClipRect.width = clipRect.width;

      if(yAxisZoomHandler != null && !yAxisZoomHandler.hasViewport())
      {
         customClipRect.y += innerMargin.top;
         customClipRect.height -= (innerMargin.top + innerMargin.bottom);
      }

      g.setClip(customClipRect);


      if(yRangeModel != null)
      {
         // now do y ranges

         for(int i = 0; i < yRangeModel.ranges(); i++)
         {
            ReferenceRange range = yRangeModel.getRangeAt(i);

            Object low = range.getLowValue();
            Object high = range.getHighValue();

            if(low instanceof Number && high instanceof Number)
            {
               Color c = range.getFillColor();
               if(c == null)
                  c = defaultColor;


               TransformInterface ti = getTransform(null, "Y");
               if(ti == null)
                  continue;


               double l = ((Number) low).doubleValue();
               double h = ((Number) high).doubleValue();
               boolean referenceValue = (l >= h);


               ti.project(0.0, l, 0.0, pvals);
               ti.project(0.0, h, 0.0, pvals1);

               int min = (int) pvals[1];
               int max = (int) pvals1[1];

               int temp1 = Math.min(min, max);
               max = Math.max(min, max);
               min = temp1;


               int[] xPoints = new int[2];
               xPoints[0] = dataRegion.x;
               xPoints[xPoints.length - 1] = dataRegion.x + dataRegion.width;

               g.setColor(c);


               // draw fill
               if(!referenceValue)
                  g.fillRect(dataRegion.x, min, dataRegion.width, max - min);

               for(int j = 0; j < xPoints.length; j += 2)
               {
                  if(range.getLowInclusive())
                  {
                     LineStyleInterface lsi = range.getLowLine();

                     if(g instanceof Graphics2D)
                        ((Graphics2D) g).setStroke(SASLinePatterns.getStroke(lsi.getWidth(),  lsi.getPattern()));


                     g.setColor(reference.getLineColor());

                     g.drawLine(xPoints[j], (int) pvals[1], xPoints[j + 1], (int) pvals[1]);
                  }

                  if(!referenceValue && range.getHighInclusive())
                  {
                     LineStyleInterface lsi = range.getHighLine();

                     if(g instanceof Graphics2D)
                        ((Graphics2D) g).setStroke(SASLinePatterns.getStroke(lsi.getWidth(),  lsi.getPattern()));

                     g.setColor(reference.getLineColor());

                     g.drawLine(xPoints[j], (int) pvals1[1], xPoints[j + 1], (int) pvals1[1]);
                  }
               }

            }
         }
      }

      // oldClip may be null, which clears the clip again.
      g.setClip(oldClip);

   }


   /**
    * Tooltip for a reference line under the mouse. The pick area is a 3x3 box centred on the
    * point. Axes are tried in the order X, X2, Y, Y2, and the first line hit wins. Returns null
    * when no line is hit.
    */
   protected String getReferenceLineTipText(int screenX, int screenY)
   {

      Rectangle pickArea = new Rectangle(screenX - 1, screenY - 1, 3, 3);

      String rc = null;

      if(rc == null)
      {
         if(xAxis != null && externalXAxis == null)
            rc = getReferenceLineTipText(0, xAxis.getInternalAxis(), pickArea);
         else if(externalXAxis != null)
            rc = getReferenceLineTipText(0, externalXAxis, pickArea);
      }

      if(rc == null)
      {
         if(x2Axis != null && externalX2Axis == null)
            rc = getReferenceLineTipText(3, x2Axis.getInternalAxis(), pickArea);
         else if(externalX2Axis != null)
            rc = getReferenceLineTipText(3, externalX2Axis, pickArea);
      }

      if(rc == null)
      {
         if(yAxis != null && externalYAxis == null)
            rc = getReferenceLineTipText(1, yAxis.getInternalAxis(), pickArea);
         else if(externalYAxis != null)
            rc = getReferenceLineTipText(1, externalYAxis, pickArea);
      }

      if(rc == null)
      {
         if(y2Axis != null && externalY2Axis == null)
            rc = getReferenceLineTipText(4, y2Axis.getInternalAxis(), pickArea);
         else if(externalY2Axis != null)
            rc = getReferenceLineTipText(4, externalY2Axis, pickArea);
      }

      return rc;
   }


   /**
    * whichAxis codes: 0 is X, 3 is X2, 1 is Y and 4 is Y2. Any other code returns null. Lines
    * whose value is not a Number, or that project outside the data region, are never picked.
    */
   private String getReferenceLineTipText(int whichAxis, AxisInterface axis, Rectangle pickArea)
   {
      int numReflines = axis.getNumberReferenceLines();
      double[] pvals = new double[3];

      if(whichAxis == 0 || whichAxis == 3)
      {
         // lines on the x axes

         for(int i = 0; i < numReflines; i++)
         {
            TransformInterface ti = null;
            if(whichAxis == 0)
               ti = getTransform("X", null);
            else
               ti = getTransform("X2", null);

            if(ti == null)
               continue;

            ReferenceLineInterface line = axis.getReferenceLine(i);
            Object value = line.getValue();

            if(value instanceof Number)
            {
               ti.project(((Number) value).doubleValue(), 0.0, 0.0, pvals);

               // Lines outside the data region are invisible, so they must not yield a tooltip.
               if(pvals[0] < dataRegion.x || pvals[0] > dataRegion.x + dataRegion.width)
                  continue;


               if(pickArea.intersectsLine((int) pvals[0], dataRegion.y,
                                (int) pvals[0], dataRegion.y + dataRegion.height - 1))
               {
                  return line.getLabelString();
               }
            }
         } // for each reference line

      } // for x axes
      else if(whichAxis == 1 || whichAxis == 4)
      {
         // lines on the Y axes

         for(int i = 0; i < numReflines; i++)
         {
            TransformInterface ti = null;
            if(whichAxis == 1)
               ti = getTransform(null, "Y");
            else
               ti = getTransform(null, "Y2");


            if(ti == null)
               continue;

            ReferenceLineInterface line = axis.getReferenceLine(i);
            Object value = line.getValue();

            if(value instanceof Number)
            {
               ti.project(0.0, ((Number) value).doubleValue(), 0.0, pvals);

               if(pvals[1] < dataRegion.y || pvals[1] > dataRegion.y + dataRegion.height)
                  continue;

               if(pickArea.intersectsLine(dataRegion.x + 1, (int) pvals[1],
                                dataRegion.x + dataRegion.width - 1, (int) pvals[1]))
               {
                  return line.getLabelString();
               }
            }
         } // for each reference line -- on y
      } // for y axes


      return null;
   }



   /**
    * Order matters: later lines paint over earlier ones where they cross, so Y lines end up on top
    * and Y2 lines underneath. The integer codes match those of getReferenceLineTipText.
    */
   protected void drawReferenceLines(Graphics g)
   {
      // draw lines for the y2 axes
      if(y2Axis != null && externalY2Axis == null)
         drawReferenceLines(y2Axis.getInternalAxis(), g, 4);
      else if(externalY2Axis != null)
         drawReferenceLines(externalY2Axis, g, 4);


      // draw lines for the x axes
      if(xAxis != null && externalXAxis == null)
         drawReferenceLines(xAxis.getInternalAxis(), g, 0);
      else if(externalXAxis != null)
         drawReferenceLines(externalXAxis, g, 0);

      if(x2Axis != null && externalX2Axis == null)
         drawReferenceLines(x2Axis.getInternalAxis(), g, 3);
      else if(externalX2Axis != null)
         drawReferenceLines(externalX2Axis, g, 3);


      // draw lines for the y axes
      if(yAxis != null && externalYAxis == null)
         drawReferenceLines(yAxis.getInternalAxis(), g, 1);
      else if(externalYAxis != null)
         drawReferenceLines(externalYAxis, g, 1);

   }

   protected static DataRange mergeRange(DataRange range1, DataRange range2)
   {
      return RangeMerger.mergeRange(range1, range2);
   }


   /**
    * False when there is no data filter or the variable has no items. A multi-item variable is
    * numeric only if every item is. After the first non-numeric item the filter is no longer
    * asked, but the loop still runs to n.
    */
   protected boolean isNumericVariable(Object variable)
   {
      int type = Extract.getSourceType(variable);
      int n = Extract.getNumberItems(variable, type);

      if(dataFilter == null)
         return false;


      // ask the filter whether the variable is quantitative; a variable may
      // hold several items, in which case all of them must be numeric

      if(n == 1 && dataFilter.isNumericVariable(variable))
         return true;
      else if(n > 1)
      {
         boolean numeric = true;

         for(int i = 0; i < n; i++)
         {
            Object o = Extract.getObject(variable, i, type);

            // make sure all values are numeric
            numeric = numeric && dataFilter.isNumericVariable(o);
         }

         return numeric;
      }

      return false;
   }


   //
   // property dialog support
   //


   /** adds the property panels available for this chart component
    * to the given properties dialog
    *
    * @param id the tab which will hold these property tabs
    * @param dialog the properties dialog
    * @param category the classification for these tab panels
    * @return whether the method succeeded
    */
   @Override
   public boolean addTabs(Object id, java.awt.Dialog dialog, int category)
   {
      // This component is its own property listener.
      return addTabs(id, dialog, category, this);
   }


   /** adds the property panels available for this chart component
    * to the given properties dialog
    *
    * @param id the tab which will hold these property tabs
    * @param dialogIn the properties dialog
    * @param category the classification for these tab panels
    * @param listener an external property listener for changes in properties
    * @return whether the method succeeded
    */
   @Override
   public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener)
   {
      // Only the "Properties" id is handled. Whatever tabs are added, this method always returns
      // false.
      if(id == null || dialogIn == null)
         return false;

      if(id.equals("Properties"))
      {
         if(dialogIn instanceof TabbedPropertiesDialog)
         {
            boolean graph = false;
            boolean chart = false;
            boolean legend = false;
            boolean axes = false;
            boolean titles = false;

            // determine what panels are being added
            switch(category)
            {
               // Category 0 is graph, 1 chart, 2 axes, 3 legend and 4 titles, and 999 selects all
               // of them. Any other value adds nothing.
               case 0:
                  graph = true;
                  break;


               case 1:
                  chart = true;
                  break;


               case 2:
                  axes = true;
                  break;

               case 3:
                  legend = true;
                  break;

               case 4:
                  titles = true;
                  break;

               case 999:
                  titles = true;
                  axes = true;
                  legend = true;
                  chart = true;
                  graph = true;
                  break;

               default:
                  break;
            }


            // add the base class tabs
         
            TabbedPropertiesDialog tpd = (TabbedPropertiesDialog) dialogIn;
            TabPanelInterface tpi = null;
            

            if(graph)
               super.addTabs(id, dialogIn, 0, listener);

            if(chart)
            {
               // The chart gets a null listener when the listener is this component, so it does
               // not report changes back through this one.
               Object cht = getChart(null);
               if(cht instanceof BaseComponentInterface)
                  ((BaseComponentInterface) cht).addTabs(id, dialogIn, 1, (listener == this) ? null : listener);
            }


            // Panels report to the external listener when it can take property changes, otherwise
            // to this component.
            PropertyInterface pi = this;

            if(listener instanceof PropertyInterface)
               pi = (PropertyInterface) listener;


            if(axes)
            {
               // An existing axes tab is shared by adding another listener, so the dialog never
               // holds two axes tabs.
               if((tpi = tpd.getTab(AxisPanel.class)) != null)
                  tpi.addPropertyListener(pi);
               else
               {
                  AxisPanel p = new AxisPanel();
                  p.addPropertyListener(pi);

                  tpd.addTab(ResourceLoader.getResourceString(rb, "SILKXYComponent.Axes.txt", "Axes"), p);
               }
            }

            if(legend)
            {
               // only show the tab if the property value is not null

               if(getPropertyValue(24) != null)
               {
                  if((tpi = tpd.getTab(LegendPanel.class)) != null)
                     tpi.addPropertyListener(pi);
                  else
                     tpd.addTab( ResourceLoader.getResourceString(rb, "SILKXYComponent.Legend.txt", "Legend"), new LegendPanel(pi));
               }
            }

            // Titles are added last, which keeps tab order graph, chart, axes, legend, titles.
            if(titles)
               super.addTabs(id, dialogIn, 4, listener);
         }
         else if(dialogIn instanceof GraphPropertiesDialog)
         {
            // determine what panels are being added

            boolean graph = false;
            boolean chart = false;
            boolean legend = false;
            boolean axes = false;
            boolean titles = false;

            switch(category)
            {
               case 0:
                  graph = true;
                  break;


               case 1:
                  chart = true;
                  break;


               case 2:
                  axes = true;
                  break;

               case 3:
                  legend = true;
                  break;

               case 4:
                  titles = true;
                  break;

               case 999:
                  titles = true;
                  axes = true;
                  legend = true;
                  chart = true;
                  graph = true;
                  break;

               default:
                  break;
            }


            GraphPropertiesDialog gpd = (GraphPropertiesDialog) dialogIn;

            // add the base class tabs for graph

            if(graph)
               super.addTabs(id, dialogIn, 0, listener);


            if(chart)
            {
               Object cht = getChart(null);

               if(cht instanceof BaseComponentInterface)
                  ((BaseComponentInterface) cht).addTabs(id, dialogIn, 1, (listener == this) ? null : listener);
            }



            if(axes)
               gpd.updateAxesPanels(this, listener);

            if(legend)
            {
               // only show the tab if the property value is not null
               if(getPropertyValue(24) != null)
                  propertiesDialog.updateLegendPanels(this, listener);
            }

            // add the base class tabs for titles
            if(titles)
               super.addTabs(id, dialogIn, 4, listener);
         }
      }

      return false;
   }


   @Override
   public boolean resetComponent()
   {
      // The viewport is cleared before the base reset runs.
      resetViewport();

      return super.resetComponent();
   }


   @Override
   public boolean setActionMode(int mode)
   {
      // Any brush from the previous mode is discarded.
      brush = null;

      boolean rc = super.setActionMode(mode);

      // Runs after the mode change so the pallet reflects the new mode. pallet must be non-null.
      pallet.updateState(this);

      return rc;
   }


   /**
    * Resets the axis named by the role and every transform that uses it, alone and paired with
    * each axis of the other direction. Only the first matching role is handled. blockPropertyEvent
    * is true for the duration of the changes.
    */
   protected void resetTransformTypes(RoleEvent r)
   {
      blockPropertyEvent = true;


      // reset only the transforms that involve the axis of this role

      if(isAxisRole(new Integer(r.role), "X"))
      {
         if(xAxis != null)
            xAxis.setTransformType(1, null);

         TransformInterface t = getTransform("X", null);
         // The first argument of setTransformType is the axis code: 0 is X, 3 is X2, 1 is Y and 4
         // is Y2.
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(0, 1, null);

         t = getTransform("X", "Y");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(0, 1, null);

         t = getTransform("X", "Y2");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(0, 1, null);
      }
      else if(isAxisRole(new Integer(r.role), "X2"))
      {
         if(x2Axis != null)
            x2Axis.setTransformType(1, null);

         TransformInterface t = getTransform("X2", null);
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(3, 1, null);

         t = getTransform("X2", "Y");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(3, 1, null);

         t = getTransform("X2", "Y2");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(3, 1, null);
      }
      else if(isAxisRole(new Integer(r.role), "Y"))
      {
         if(yAxis != null)
            yAxis.setTransformType(1, null);

         TransformInterface t = getTransform(null, "Y");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(1, 1, null);

         t = getTransform("X", "Y");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(1, 1, null);

         t = getTransform("X2", "Y");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(1, 1, null);
      }
      else if(isAxisRole(new Integer(r.role), "Y2"))
      {
         if(y2Axis != null)
            y2Axis.setTransformType(1, null);

         TransformInterface t = getTransform(null, "Y2");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(4, 1, null);

         t = getTransform("X", "Y2");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(4, 1, null);

         t = getTransform("X2", "Y2");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(4, 1, null);
      }


      blockPropertyEvent = false;
   }
}
