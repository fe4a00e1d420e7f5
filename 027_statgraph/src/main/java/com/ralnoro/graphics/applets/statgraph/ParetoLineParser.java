package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;

import org.w3c.dom.Element;

/**
 *  ParetoLineParser parses element representations of the Pareto Graph 
 *  into a Pareto Line overlay.
 */
public final class ParetoLineParser
{
   /** 
    *  Instantiates a Pareto Line program graph of the specified type from 
    *  an XML elem and updates the plot.
    *
    *  @param g     the main attributes and description of the plot
    *
    *  @param elem  the XML representation of the desired plot
    * 
    *  @param autoCurveLabelPosition
    *               the automatic curve label position
    *
    *  @return  a Pareto Line overlay, or
    *           null if the specifications for the plot are unrealizable
    *
    */
   public static ScatterOverlay load(StatGraph g, Element elem,
                                  int autoCurveLabelPosition)
   {
      ScatterOverlay line = (ScatterOverlay)g.getObjectFromElement(elem);
      if (line == null) {      
         // When the graph holds no overlay for this element, a new one is built with type 5.
         line = new ScatterOverlay(5);
      }
      // The series parser fills the overlay. On failure null is returned even if the overlay was
      // reused.
      return SeriesParser.load(g,line,elem,autoCurveLabelPosition ) ? line : null;
   }

}
