package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.SurfaceOverlay;
import com.ralnoro.text.SASDateTimeFormat;

import org.w3c.dom.Element;

/**
 * The function of this class is to read the DOM element corresponding
 * to the XML elemnt surface and return
 * a SurfaceOverlay representing the appropriate data.
 */
public final class SurfaceParser
{
   /** the ResourceBundle key */
   public static final String RB_KEY = "SurfaceParser.";

   /**
    * Reads the contents of the surface XML element and returns a SurfaceOverlay.
    * Returns null if load failed.
    *
    * @param graph the StatGraph that contains the surface.
    * @param elem the XML element to read the surface from.
    * @return the resulting SurfaceOverlay, null if load failed
    */
   public static SurfaceOverlay load(StatGraph graph, Element elem)
   {
      // Reuses the overlay already tied to this element so a reload updates it; only when none
      // exists is a new one built.
      SurfaceOverlay surface = (SurfaceOverlay)graph.getObjectFromElement(elem);
      if (surface == null)
         surface = new SurfaceOverlay();

      // The overlay is returned only when every required column passes its check. A failed load
      // yields null, even when the overlay was taken from the graph.
      return (load(graph, surface, elem) ?  surface : null);
   }

   /**
    * Reads the contents of the surface XML element and loads them into the SurfaceOverlay.
    * Returns whether load was successful.
    *
    * @param surface the SurfaceOverlay to load attributes into.
    * @param elem the XML element to read the surface from.
    * @param graph the StatGraph that contains the surface.
    * @return whether load was successful.
    */
   public static boolean load(StatGraph graph, SurfaceOverlay surface, Element elem )
   {
      String attr = null;
      graph.addSupportedGraph();


      // load the common overlay attributes
      LayoutOverlayParser.parseGraphOpts(graph, elem, surface);

      // get the primary attribute
      attr = elem.getAttribute("primary");
      surface.setPrimary(attr.equalsIgnoreCase("true"));

      // get the columns we will need
      attr = elem.getAttribute("x"); // get the data name
      // Only the x attribute supplies the data set name; y, z and the colour column are all looked
      // up in that same data set.
      String dataName = StatGraph.getDataName(attr);
      String dataX = StatGraph.getVarID(attr);

      attr = elem.getAttribute("y");
      String dataY = StatGraph.getVarID(attr);

      attr = elem.getAttribute("z");
      String dataZ = StatGraph.getVarID(attr);

      // colorResponse takes precedence and surfaceColorGradient is read only when colorResponse is
      // empty. roleAttr records which one was used so the check label and the AttrVar lookup use
      // the matching name.
      String roleAttr = "colorResponse";
      attr = elem.getAttribute("colorResponse");
      if (attr.length() == 0)
      {
         attr = elem.getAttribute("surfaceColorGradient");
         roleAttr = "surfaceColorGradient";
      }
      String dataG = StatGraph.getVarID(attr);

      DataModel data =  graph.getData(dataName);
      RoleColumnMap map = new RoleColumnMap();
      int cX = data.getColumn(dataX);
      int cY = data.getColumn(dataY);
      int cZ = data.getColumn(dataZ);

      // X, Y and Z must each pass the numeric check. The first failure removes the surface from
      // the graph's named graphs and returns before any role, model or style is set.
      if (!StatGraph.checkVariable("X",
         data.getColumnLabel(cX), Double.class, 1, true))
      {
         graph.removeNamedGraph(surface);
         return false;
      }

      if (!StatGraph.checkVariable("Y",
         data.getColumnLabel(cY), Double.class, 1, true))
      {
         graph.removeNamedGraph(surface);
         return false;
      }

      if (!StatGraph.checkVariable("Z",
         data.getColumnLabel(cZ), Double.class, 1, true))
      {
         graph.removeNamedGraph(surface);
         return false;
      }

      // map each var to its role; the z column takes the vertical role
      map.map(Roles.XVALUE, cX);
      map.map(Roles.YVALUE, cZ);
      map.map(Roles.ZVALUE, cY);

      // if we have a column, then use it for roleAttr
      if (dataG.length() > 0)
      {
         int cG = data.getColumn(dataG);
         // A gradient column that fails this check is left unmapped, and the surface still loads.
         if (StatGraph.checkVariable(roleAttr.toUpperCase(),
                                     data.getColumnLabel(cG), Double.class, 1, false))
         {
            map.map(Roles.COLOR, cG);
            // Add color map gradient here
            attr = elem.getAttribute(roleAttr+"AttrVar");
            if (attr.length() > 0)
               surface.addAttrVar("SURFACECOLORGRADIENT", graph.getRangeAttrVar(attr));

         }
      }

      // if this is the cas renderer, already sorted
      if (graph.casData)
      {
         surface.setPresortData(true);
      }

      // CRD
      CRD crd = new CRD();
      crd.setSrcModel(data);
      crd.setSrcMap(map);


      // get where
      LayoutOverlayParser.parseWhere(graph,crd,surface);

      // set the model
      surface.setModel(crd);

      // nLevels is read but not applied
      attr = elem.getAttribute("nLevels");
      if (attr.length() > 0)
      {
      }

      String style = graph.style.getContextName();
      surface.setContextName(style);

      FillAttrs fAttr = surface.getFillStyle();

      // set a default fill style
      GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fAttr, style);

      // get the fillAttrs inside the surface
      Element faElem = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
      if (faElem != null)
      {
         StatGraph.parseFillAttrs(graph, faElem, fAttr);
         // A fixed fill colour wins over the gradient column: role 6 is dropped from the map given
         // to the CRD.
         if ((dataG.length() > 0) && (faElem.hasAttribute("color")))
            map.unmapRole(Roles.COLOR);
      }

      // The outline starts as the fill colour. If a colour encoder is installed below, it is
      // replaced by the encoder's start colour.
      surface.setOutlineColor(fAttr.getColor());

      // determine the surfaceType
      attr = elem.getAttribute("surfaceType");
      if (attr.equalsIgnoreCase("wireFrame"))
      {
         surface.setFillOn(false);
         surface.setEdgeOn(true);
      }
      else if (attr.equalsIgnoreCase("fill"))
      {
         surface.setEdgeOn(false);
         surface.setFillOn(true);
      }
      else if (attr.equalsIgnoreCase("fillGrid"))
      {
         surface.setEdgeOn(true);
         surface.setFillOn(true);
      }
      else
      {
         // A missing or unrecognised surfaceType falls back to fill plus edges, the same as
         // fillGrid. Only a non-empty unknown value reports an option error.
         surface.setEdgeOn(true);
         surface.setFillOn(true);
      
         if (attr.length() > 0)
           StatGraph.printOptionError("SURFACETYPE", attr);
      }

      // color Model
      if (crd.isAvailable(Roles.COLOR))
      {
         // Runs only while role 6 is still available. The fill transparency is passed so encoder
         // colours match the fill.
         ColorEncoder ce = StatGraph.parseColorModelOpt((byte) 4, graph, elem, surface,surface.getFillStyle().getTransparency());
         if (ce != null)
         {
            // set outline color to the start color
            surface.setOutlineColor(surface.applyDataTransparency(ce.startColor));
            surface.setEncoder((byte) 4, ce);
         }
      }

      return true;
   }

   /**
    * Returns an array of integers describing the values types of x, y and z.
    * For a given axis value, its value in the array will be as follows:
    * <ul>
    * <li>0 = continuous
    * <li>1 = time or date
    * </ul>
    *
    * @param graph the StatGraph that contains the surface.
    * @param elem the XML element to read the surface from.
    * @return the array of integers describing the values types of x, y and z.
    */
   protected static int[] getVariableTypes(StatGraph graph, Element elem)
   {
      // get the columns we will need
      String attr = elem.getAttribute("x"); // get the data name
      String dataName = StatGraph.getDataName(attr);
      String dataX = StatGraph.getVarID(attr);

      attr = elem.getAttribute("y");
      String dataY = StatGraph.getVarID(attr);

      attr = elem.getAttribute("z");
      String dataZ = StatGraph.getVarID(attr);

      DataModel data =  graph.getData(dataName);
      new RoleColumnMap();
      int cX = data.getColumn(dataX);
      int cY = data.getColumn(dataY);
      int cZ = data.getColumn(dataZ);

      // Only indexes 0 to 2 are written; the remaining entries stay 0.
      int types[] = new int[5];

      // Returns null as soon as any axis column fails the numeric check, so callers must handle
      // null.
      if (!StatGraph.checkVariable("X",
         data.getColumnLabel(cX), Double.class, 1, true))
         return null;

      ColumnMetadata md = (ColumnMetadata) data.getColumnLabel(cX);
      // An axis is 1 (time or date) only when its format is a SASDateTimeFormat; any other format
      // gives 0.
      if ((Object) md.getFormat() instanceof SASDateTimeFormat)
         types[0] = LayoutOverlayParser.TIME_AXIS;
      else
         types[0] = LayoutOverlayParser.LINEAR_AXIS;

      if (!StatGraph.checkVariable("Y",
         data.getColumnLabel(cY), Double.class, 1, true))
         return null;

      md = (ColumnMetadata) data.getColumnLabel(cY);
      if ((Object) md.getFormat() instanceof SASDateTimeFormat)
         types[1] = LayoutOverlayParser.TIME_AXIS;
      else
         types[1] = LayoutOverlayParser.LINEAR_AXIS;

      if (!StatGraph.checkVariable("Z",
         data.getColumnLabel(cZ), Double.class, 1, true))
         return null;

      md = (ColumnMetadata) data.getColumnLabel(cZ);
      if ((Object) md.getFormat() instanceof SASDateTimeFormat)
         types[2] = LayoutOverlayParser.TIME_AXIS;
      else
         types[2] = LayoutOverlayParser.LINEAR_AXIS;

      return types;
   }

}
