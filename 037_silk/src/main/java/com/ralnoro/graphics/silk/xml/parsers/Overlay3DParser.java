/*
 * Loads an overlay element into a SILK3DComponent that takes in the 3D charts declared inside it.
 * It first clears the charts already listed in the context. Then it marks the context as inside an
 * overlay while SILKParser loads the nested elements, moves each resulting SILK3DChart into the
 * overlay and re-adds the earlier charts. Next it applies the top-level axis option elements and
 * ReferenceLine children to the overlay's axes. Finally it stores the overlay in the context under
 * its name. Both XML output hooks return null, so this parser writes no XML.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.SILK3DComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.silk3d.SILK3DChart;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.util.ColorParse;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

public class Overlay3DParser extends ChartParser
{
   /**
    * Created on first use by loadFromStatgraph or getObject unless setObject has supplied one
    * first.
    */
   private SILK3DComponent overlay = null;

   protected Element getODSXML(Hashtable context, Object object)
   {
      // doesn't support odsgraphics
      return null;
   }

   protected Element getStatgraphXML(Hashtable context, Object object)
   {
      return null;
   }

   protected void loadFromODS(Hashtable context, Element element)
   {
      // doesn't support odsgraphics
   }

   protected void loadFromStatgraph(Hashtable context, Element element)
   {

      if(overlay == null) overlay = new SILK3DComponent();

      // If this overlay is outside any container, make it the
      // root of the current context.
      Object statgraphRoot = context.get("STATGRAPH_ROOT_CHART");
      // Only the first overlay loaded into a context becomes STATGRAPH_ROOT_CHART. An overlay met
      // once a root is set skips these property settings.
      if(statgraphRoot == null)
      {
         if(SILKGlobal.isFlagSet(4))
            overlay.setPropertyValue(63, Boolean.TRUE);

         overlay.setPropertyValue(66, Boolean.TRUE);
         overlay.applyPropertyChanges();
         context.put("STATGRAPH_ROOT_CHART", overlay);
      }

      // we need to move all contained charts into the overlay.  First, we
      // get rid of all charts on the current context.
      Vector previous = (Vector)context.get("CHART_LIST");
      // A context with no chart list is treated as empty, so nothing is removed or restored.
      if(previous == null) previous = new Vector();
      // The names are copied out before removal so the same list can be re-added after the nested
      // load.
      String[] prev = new String[previous.size()];
      previous.copyInto(prev);
      for(int i = 0; i < prev.length; i++)
      {
         SILKParser.removeChart(context, prev[i]);
      }


      // Both keys are cleared again right after the nested load, so they cover only the charts
      // loaded inside this element.
      context.put("OVERLAY_ACTIVE", Boolean.TRUE);
      context.put("CURRENT_OVERLAY", overlay);
      SILKParser.load(context, element);

      context.remove("CURRENT_OVERLAY");
      context.put("OVERLAY_ACTIVE", Boolean.FALSE);

      // Chart i is paired with name i from CHART_LIST. Removing each absorbed SILK3DChart by name
      // therefore depends on both lists keeping the same order.
      Object[] charts = SILKParser.getCharts(context);

      // get the list of charts that we added this time
      Vector vec = (Vector)context.get("CHART_LIST");
      // With no chart list after loading, the method returns here, before axis options, reference
      // lines and naming are applied.
      if(vec == null) return;

      String[] chartNames = new String[vec.size()];
      vec.copyInto(chartNames);

      for(int i = 0; i < charts.length; i++)
      {
         Object obj = charts[i];
         if(obj instanceof SILK3DChart)
         {
            overlay.setChart((SILK3DChart)obj);
            SILKParser.removeChart(context, chartNames[i]);
         }
      }

      // now add back the charts that were on the context originally
      for(int i = 0; i < prev.length; i++)
      {
         SILKParser.addChart(context, prev[i]);
      }

      /*
      ** check for top level overlay options
      */
      // check for XAxisOpts
      Element axisOpts = ParserUtils.getChildWithTagName("XAxisOpts", element);
      // Each of the four axis option elements is optional. It is parsed only when the overlay
      // returns an axis for that key.
      AxisInterface axis = null;
      if(axisOpts != null)
      {
         axis = overlay.getAxis("X");
         if(axis != null) ParserUtils.parseAxisOpts(axis, axisOpts);
      }

      // check for YAxisOpts
      axisOpts = ParserUtils.getChildWithTagName("YAxisOpts", element);
      if(axisOpts != null)
      {
         axis = overlay.getAxis("Y");
         if(axis != null) ParserUtils.parseAxisOpts(axis, axisOpts);
      }

      // check for X2AxisOpts
      axisOpts = ParserUtils.getChildWithTagName("X2AxisOpts", element);
      if(axisOpts != null)
      {
         axis = overlay.getAxis("X2");
         if(axis != null) ParserUtils.parseAxisOpts(axis, axisOpts);
      }

      // check for Y2AxisOpts
      axisOpts = ParserUtils.getChildWithTagName("Y2AxisOpts", element);
      if(axisOpts != null)
      {
         axis = overlay.getAxis("Y2");
         if(axis != null) ParserUtils.parseAxisOpts(axis, axisOpts);
      }

      // check for ReferenceLines
      Element referenceLine = null;
      // ReferenceLine children are fetched by 1-based position. The index++ inside the call moves
      // to the next one until none is found.
      int index = 1;
      while((referenceLine = ParserUtils.getChildWithTagName("ReferenceLine",
                                                             element,
                                                             index++)) != null)
      {
         // which picks the numbered axis. An x value keeps 0 unless xAxis is "x2", which gives 3.
         // A y value gets 1, or 4 when yAxis is "y2". For example, y="5" yAxis="Y2" gives 4,
         // because the comparison ignores case.
         int which = 0;

         if(referenceLine.hasAttribute("x"))
         {
            if((referenceLine.hasAttribute("xAxis")) &&
               ("x2".equalsIgnoreCase(referenceLine.getAttribute("xAxis"))))
            {
               which = 3;
            }
         }
         else if(referenceLine.hasAttribute("y"))
         {
            if(referenceLine.hasAttribute("yAxis"))
            {
               if("y2".equalsIgnoreCase(referenceLine.getAttribute("yAxis")))
               {
                  which = 4;
               }
               else
                  which = 1;
            }
            else
                  which = 1;
         }
         AxisInterface ai = overlay.getAxis(new Integer(which));
         ReferenceLineInterface rli = null;
         if(referenceLine.hasAttribute("x"))
         {
            // When both x and y are present, x wins, both for the axis choice above and for the
            // value used here.
            rli = ai.addReferenceLine(
                                    new Double(ParserUtils.getDoubleValue(
                                                      referenceLine.getAttribute("x")
                                                                          )),
                                    referenceLine.getAttribute("curveLabel")
                                     );
         }
         else if(referenceLine.hasAttribute("y"))
         {
            rli = ai.addReferenceLine(
                                    new Double(ParserUtils.getDoubleValue(
                                                  referenceLine.getAttribute("y")
                                                   )),
                                    referenceLine.getAttribute("curveLabel")
                                     );
         }

         // Only "inside" and "min", in any case, change label placement. Other values leave the
         // reference line's own settings.
         if((referenceLine.hasAttribute("curveLabelLocation")) &&
            ("inside".equalsIgnoreCase(referenceLine.getAttribute("curveLabelLocation"))))
         {
            rli.setOutsideLabel(false);
         }


         if((referenceLine.hasAttribute("curveLabelPosition")) &&
            ("min".equalsIgnoreCase(referenceLine.getAttribute("curveLabelPosition"))))
         {
            rli.setSameLabelSide(true);
         }

         if(referenceLine.hasAttribute("dataTransparency"))
         {
            // The attribute value is inverted before it is stored: dataTransparency 0.3 is set as
            // 0.7.
            rli.getLine().setTransparency(1.0 -
               ParserUtils.getDoubleValue(referenceLine.getAttribute("dataTransparency"))
            );
         }

         // Thickness, color and pattern are each applied only when their own attribute is present.
         Element lineAttrs = ParserUtils.getChildWithTagName("LineAttrs", referenceLine);
         if(lineAttrs != null)
         {
            if(lineAttrs.hasAttribute("thickness"))
            {
               rli.getLine().setWidth(ParserUtils.getIntValue(
                                                lineAttrs.getAttribute("thickness"))
                                       );
            }
            if(lineAttrs.hasAttribute("color"))
            {
               rli.getLine().setColor(ColorParse.getColorFromString(
                                                               lineAttrs.getAttribute("color")
                                                                   )
                                       );
            }
            if(lineAttrs.hasAttribute("pattern"))
            {
               rli.getLine().setPattern(ParserUtils.getIntValue(
                                                lineAttrs.getAttribute("pattern"))
                                       );
            }
         }

         // check for CurveLabelAttrs
         Element curveLabelAttrs = ParserUtils.getChildWithTagName("CurveLabelAttrs", referenceLine);
         if(curveLabelAttrs != null)
         {
            TextParser.parseTextElement(curveLabelAttrs, rli.getLabel());
         }
      }


      // DOM getAttribute returns an empty string for a missing attribute, so a missing or empty
      // name gets a generated unique chart name. The result goes in the inherited name field,
      // which is also the context key below.
      String n = element.getAttribute("name");
      if((n == null) || (n.length() == 0))
      {
         name = ParserUtils.getUniqueChartName(context);
      }
      else
      {
         name = n;
      }

      // add the new one into the context
      context.put(name, overlay);
   }

   /**
    * Creates the overlay on demand, so this method never returns null.
    */
   public Object getObject()
   {
      if(overlay == null) overlay = new SILK3DComponent();
      return overlay;
   }

   /**
    * Only a SILK3DComponent is accepted. Anything else returns false and keeps the current
    * overlay.
    */
   public boolean setObject(Object instance)
   {
      if((instance != null) && (instance instanceof SILK3DComponent))
      {
         this.overlay = (SILK3DComponent)instance;
         return true;
      }
      return false;
   }
}
