/*
 * Builds a PieOverlay from a pie XML element. The category column is mapped to the category role
 * and both color roles, and an optional numeric response is mapped once it passes validation. The
 * map and model are wrapped in a filtered CRD that becomes the pie's model. Display, label, angle,
 * order, direction and other-slice options are then read from attributes, and child attribute
 * elements override the defaulted label, outline and fill styles.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PieOverlay;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *  PieParser parses element representations of the Pie Graph into 
 *  pie overlays.
 */
public final class PieParser
{
   /**
    *  Creates (or reuses) a Pie overlay for the given element.
    *
    *  @param g     the main attributes and description of the plot
    *
    *  @param elem  the XML representation of the desired plot
    *
    *  @return  a Pie program graph to be plotted, or
    *           null if the specifications for the plot are unrealizable
    *
    */
   public static PieOverlay load(StatGraph g, Element elem)
   {
      PieOverlay pie = (PieOverlay)g.getObjectFromElement(elem);
      if (pie == null) {
         pie = new PieOverlay();
      }
      // load returns false only when the response column fails its check, so that is the only case
      // that gives null.
      return load(g,pie,elem) ? pie : null;
   }

   /**
    *  Instantiates a Pie program graph from the XML elem specification
    *  and updates the plot.
    */
   public static boolean load(StatGraph g, PieOverlay pie, Element elem)
   {
      g.addSupportedGraph();

      // ---- category and response ----
   
      String str = elem.getAttribute("category");
      String dataName = StatGraph.getDataName(str);
      String xVarID = StatGraph.getVarID(str);

      str = elem.getAttribute("response");
      String yVarID = StatGraph.getVarID(str);

      // The data name taken from the category attribute selects the model, and the response is
      // looked up in that same model.
      DataModel m = g.getData(dataName);
      RoleColumnMap map = new RoleColumnMap();
   
      int xcol = m.getColumn(xVarID);
      map.map(Roles.CATEGORY,xcol);
      // Mapping the category to three roles makes both the fill and edge colors vary per category.
      map.map(Roles.COLOR,xcol);
      map.map(Roles.LINECOLOR,xcol);
      pie.addRole("CATEGORY",m.getColumnLabel(xcol));

      // The response is optional; without it, only the category and color roles are mapped.
      if (yVarID.length()  > 0){
         int ycol = m.getColumn(yVarID);
         if (!StatGraph.checkVariable("RESPONSE",m.getColumnLabel(ycol),
                                  Double.class,0,false, true)){
            return false;
         }
         map.map(Roles.RESPONSE,ycol);
         pie.addRole("RESPONSE",m.getColumnLabel(ycol));
      }

      LayoutOverlayParser.parseRoleTipStuff(elem,m,map,pie);

    // update CRD with any data filtering
      CRD crd = new CRD();
      crd.setSrcModel(m);
      crd.setSrcMap(map);
      LayoutOverlayParser.parseWhere(g,crd,pie);
      pie.setModel(crd);

      str = elem.getAttribute("display");
      // An empty value, all or standard turns both edges and fill on. Any other list starts with
      // both off and enables only the parts it names, so outline alone gives edges without fill.
      if (str.length()>0 && 
          !str.equalsIgnoreCase("all") && 
          !str.equalsIgnoreCase("standard")) {
         pie.setEdgeOn(false);
         pie.setFillOn(false);
         String[] opts = StatGraph.parseList2String(str);
         for (int i=0; i<opts.length; i++) {
            if (opts[i].equalsIgnoreCase("outline")) {
               pie.setEdgeOn(true);
            }
            else if (opts[i].equalsIgnoreCase("fill")) {
               pie.setFillOn(true);
            }
         }
      }
      else {
         pie.setEdgeOn(true);
         pie.setFillOn(true);
      }

    // need a discrete encoder to obtain the fillcolor
    // be sure category generates the same color(s)
      int startContrastColorIndex = g.style.contrastColorCnt;
      LayoutOverlayParser.setDiscreteEncoder(g,pie, (byte) 4);
      // Rewinding contrastColorCnt makes the second encoder start from the same contrast color as
      // the first, so each category gets matching fill and line colors.
      g.style.contrastColorCnt = startContrastColorIndex;
      LayoutOverlayParser.setDiscreteEncoder(g,pie, (byte) 17);

      if (pie.isEdgeOn()){
         GraphStyle.setDefaultLineStyle(g,elem.getAttribute("outlineAttrs"),
                                        pie.getEdgeStyle(),
                                        "Outlines");
      }
   
      str = elem.getAttribute("dataLabelContent");
      pie.setLabelContent(str);

      TextStyle ts = new TextStyle();
      GraphStyle.setDefaultTextStyle(g,elem.getAttribute("dataLabelAttrs"),
                                     ts,"DataText");
      pie.setLabelStyle(ts);

      double angle = 0;
      str = elem.getAttribute("start");
      if (StatGraph.isNumber(str)){
         // start is given in degrees and stored in radians; for example, 90 becomes about 1.5708,
         // and a missing or non-numeric start gives 0.
         angle = Double.parseDouble(str)*Math.PI/180;
      }

      pie.setStart(angle);

      str = elem.getAttribute("order");
      pie.setOrder(str);

      str = elem.getAttribute("direction");
      pie.setDirection(str);

      str = elem.getAttribute("otherThreshold");
      if (StatGraph.isNumber(str)){
         pie.setOtherThreshold(Double.parseDouble(str));
      }

      // A null result leaves the pie's other color unchanged.
      Color otherColor = StatGraph.parseAttrColor("otherColor",g,elem);
      
      if (otherColor != null) {
         pie.setOtherColor(otherColor);
      }

      str = elem.getAttribute("otherLabel");
      if (str.length()>0){
         pie.setOtherLabel(str);
      }

      String elemTag = "";
      for (Node node=elem.getFirstChild();
           node != null; node = node.getNextSibling()) {
         if (node instanceof Element){
            elemTag = ((Element)node).getTagName();
   
            // OutlineAttrs is parsed only when edges are on, and FillAttrs only when fill is on
            // and it has a color; from FillAttrs only the color is kept.
            if (elemTag.equals("DataLabelAttrs")) {
               StatGraph.parseTextAttrs(g,(Element) node,pie.getLabelStyle());
            }
            else if (elemTag.equals("OutlineAttrs") && pie.isEdgeOn()) {
               StatGraph.parseLineAttrs(g,(Element) node,pie.getEdgeStyle());
               if (((Element) node).hasAttribute("color")){
                  pie.setUseEdgeColor(true);
               }
            }
            else if (elemTag.equals("FillAttrs") && pie.isFillOn()) {
               if (((Element) node).hasAttribute("color")){ 
                  FillAttrs fs = new FillAttrs();
                  StatGraph.parseFillAttrs(g,(Element) node,fs);
                  pie.setFillColor(fs.getColor());
               }
            }
         }
      }

      // Graph options are parsed last, after the model and all styles have been set.
      LayoutOverlayParser.parseGraphOpts(g,elem,pie);

      return true;
   }


}
