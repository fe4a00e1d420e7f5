/*
 * Builds a map region overlay for a StatGraph from a DOM element, choosing the overlay type from
 * the map provider that the element names. Geometry-service and OLAP providers get a
 * service-backed overlay, which loadESRI fills. Embedded providers get a MapOverlay, which the
 * four-argument load fills. Any other provider prints an error and yields null. Both filling paths
 * map the user data's ID and response or group columns into a RoleColumnMap wrapped in a CRD, and
 * let LayoutOverlayParser apply general graph options. They then build a color encoder from the
 * overlay's data range and finally apply display options to the overlay's MapObject; a false
 * return from either path makes the entry point return null.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.AbstractMapProvider;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.ESRIGeometryService;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.EmbeddedGeometryProvider;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.MapGeometryProvider;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.OLAPMapGeometryProvider;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ESRIMapRegionLayerOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.MapOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.render.map.MapObject;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.util.Enumeration;
import java.util.HashMap;

import org.w3c.dom.Element;

public final class MapRegionLayerParser 
{
  /**
   * Prefix passed with each message name to RB.getStringResource when looking up the error and
   * note texts printed by this class.
   */
  public static final String RB_KEY="MapRegionLayer.";
  /**
   * Process DOM for MapRegion options.
   *
   *
   **/
  
  public static Overlay load(StatGraph graph, Element elem)
  {
    // Called before the provider lookup, so it runs even when no overlay is returned.
    graph.addSupportedGraph();

    AbstractMapProvider mapProvider = null;
    String mapProviderName = null;

    mapProviderName = elem.getAttribute("mapProvider");
    // The mapProvider attribute is passed as is; a result that is none of the three provider types
    // tested below, including null, falls through to the error branch.
    mapProvider = graph.getMapProvider(mapProviderName);

    
    // OLAP providers share the service-backed overlay; the cast requires both provider classes to
    // be MapGeometryProvider instances.
    if ((mapProvider instanceof ESRIGeometryService) || (mapProvider instanceof OLAPMapGeometryProvider))
    {
      ESRIMapRegionLayerOverlay map = null;
      map = new ESRIMapRegionLayerOverlay();
      map.setMapProvider((MapGeometryProvider)mapProvider);
      
      map.setProxy(graph.getProxy());

      return loadESRI(graph, map, elem) ? map : null;
    }
    else if (mapProvider instanceof EmbeddedGeometryProvider)
    {

      MapOverlay mapOverlay = new MapOverlay();
      return load(graph, mapOverlay, elem, (EmbeddedGeometryProvider)mapProvider) ? mapOverlay : null;   
    }
    else
    {
      StatGraph.printError(RB.getStringResource(RB_KEY,"NoMapData.txt"));
      return null;
    }
    
    
  }

  /**
   * Fills an overlay backed by embedded geometry: checks the map data columns, maps user data
   * columns to roles, sets the statistic and applies options. Returns false after printing an
   * error when a required column is missing or fails checkVariable; the overlay may already be
   * partly configured at that point.
   */
  public static boolean load(StatGraph graph, MapOverlay mapOverlay, Element elem, EmbeddedGeometryProvider mapProvider)
  {

    String mapIdStr= elem.getAttribute("mapID");
    
    String idStr = elem.getAttribute("ID");
    String colorResponseStr=elem.getAttribute("colorResponse");
    String colorGroupStr=elem.getAttribute("colorGroup");

    boolean emptyEdgeOn = (idStr==null || idStr.length()==0);
    
    String responseVarID= StatGraph.getVarID(colorResponseStr);
    String cgVarID= StatGraph.getVarID(colorGroupStr);
    
    // True when either color attribute is given; parseDisplayOptions uses it to turn fill on and
    // empty outlines off by default.
    boolean colorSet = (colorResponseStr.length()>0 || colorGroupStr.length()>0);
    boolean includeMissing = false;
    

    DataModel mapData = mapProvider.getDataModel();
    
    String dataName = null;
    String idVarID;
    // An ID attribute names both the data set and the key column. Without it, the key column is
    // called ID and the data set name comes from colorResponse, else colorGroup, else stays null.
    if (idStr != null && idStr.length()>0)
    {
      idVarID = StatGraph.getVarID(idStr);
      dataName=StatGraph.getDataName(idStr);
    }
    else
    {
      idVarID="ID";
      if (colorResponseStr.length()>0)
      {
        dataName = StatGraph.getDataName(colorResponseStr);
      }
      else if (colorGroupStr.length()>0)
      {
        dataName = StatGraph.getDataName(colorGroupStr);
      }
      
    }
    
    // A missing mapID only prints a note and falls back to an ID column in the map data; the check
    // below still requires that column to exist.
    if ((mapIdStr==null || mapIdStr.length()==0))
    {
      StatGraph.printNote(RB.getStringResource(RB_KEY, "NoID.txt"));
      mapIdStr="ID";
    }
    
    if (!mapData.hasColumn(mapIdStr))
    {
      Message msg = new Message(RB.getStringResource(RB_KEY, "IDNotFound.txt"));      
      StatGraph.printError(msg.toString(mapIdStr));
      return false;
    }
    
    // Map geometry needs X and Y columns, and each is checked as a Double variable before use.
    if (!mapData.hasColumn("X") || !mapData.hasColumn("Y"))
    {
      StatGraph.printError(RB.getStringResource(RB_KEY, "XYNotFound.txt"));      
      
      return false;
    }
    else
    {
      // Check the column types for x and y variables
      int xcol = mapData.getColumn("X");
      if (!StatGraph.checkVariable("X", mapData.getColumnLabel(xcol), Double.class, 1, true))
      {
        return false;
      }
      
      int ycol= mapData.getColumn("Y");
      if (!StatGraph.checkVariable("Y", mapData.getColumnLabel(ycol), Double.class, 1, true))
      {
        return false;
      }

    }
    
    DataModel m = null;
    RoleColumnMap rcmap=null;

    // With no ID, colorResponse or colorGroup, dataName is null, m stays null, and the overlay
    // gets map geometry only, with no CRD and no encoder.
    if (dataName!=null)
    {
      m = graph.getData(dataName);
    }
    
    
    if ( m != null  )
    {
      rcmap = new RoleColumnMap();
      
      int varcol = m.getColumn(idVarID);
      // The user ID column is validated with a null class argument, so unlike X, Y and the
      // response, no Double type is requested.
      if (!StatGraph.checkVariable("ID", m.getColumnLabel(varcol), null, 1, true))
      {
        return false;
      }
      rcmap.map(Roles.MAPIDS, varcol);  

      // colorResponse takes precedence: when both color attributes are given, only the response
      // column is mapped and colorGroup is ignored.
      if (responseVarID.length()>0)
      {
        int rcol = m.getColumn(responseVarID);
        if (!StatGraph.checkVariable("COLORRESPONSE", m.getColumnLabel(rcol), Double.class, 1, true))
        {
          return false;
        }
        rcmap.map( Roles.RESPONSE, rcol );
        mapOverlay.addRole("COLORRESPONSE", m.getColumnLabel(rcol));
        String str = elem.getAttribute("colorResponseAttrVar");
        if (str.length()>0)
        {
          mapOverlay.addAttrVar("COLORRESPONSE",graph.getRangeAttrVar(str));
        }      

      }
      else if (cgVarID.length()>0)
      {
        // The group column is not passed to checkVariable. Without a colorGroupAttrVar attribute,
        // DAMDatasetParser.addInternalAttrVar is called with the group variable ID instead.
        int cgcol = m.getColumn(cgVarID);
        //Categorical Response
        rcmap.map(Roles.COLORGROUP, cgcol );
        mapOverlay.addRole("COLORGROUP", m.getColumnLabel(cgcol));
        String str = elem.getAttribute("colorGroupAttrVar");
        if (str.length()>0)
        {
          mapOverlay.addAttrVar("COLORGROUP",graph.getDiscreteAttrVar(str));
        }
        else
        {
          DAMDatasetParser.addInternalAttrVar(graph, mapOverlay, "COLORGROUP", cgVarID);
        }   
      }
    }

    // Each keyword, compared without case, maps to a fixed statistic code; for example stat="mean"
    // sets 1. An unrecognized value reports an option error and uses the same code as FIRST. An
    // empty attribute leaves the overlay's statistic unchanged.
    String str = elem.getAttribute("stat");
    if (str.length()>0)
    {
      if (str.equalsIgnoreCase("SUM"))
      {
        mapOverlay.setStatistic(6);
      }
      else if (str.equalsIgnoreCase("MEAN"))
      {
        mapOverlay.setStatistic(1);
      }
      else if (str.equalsIgnoreCase("FREQ"))
      {
        mapOverlay.setStatistic(2);
      }
      else if (str.equalsIgnoreCase("FIRST"))
      {
        mapOverlay.setStatistic(12);
      }
      else if (str.equalsIgnoreCase("LAST"))
      {
        mapOverlay.setStatistic(0);
      }
      else if (str.equalsIgnoreCase("MIN"))
      {
        mapOverlay.setStatistic(10);
      }
      else if (str.equalsIgnoreCase("MAX"))
      {
        mapOverlay.setStatistic(11);
      }
      else if (str.equalsIgnoreCase("PCT"))
      {
        mapOverlay.setStatistic(3);
      }
      else if (str.equalsIgnoreCase("PCTSUM"))
      {
        mapOverlay.setStatistic(7);
      }
      else
      {
        mapOverlay.setStatistic(12);
        StatGraph.printOptionError("STAT", str);
      }
    }

    //Set variable names using parsed data
    mapOverlay.setMapIDVars(new String[] {mapIdStr});
    mapOverlay.setMapXVar("X");
    mapOverlay.setMapYVar("Y");
    
    // SEGMENT is optional; the segment variable is set only when the map data has that column.
    if (mapData.hasColumn("SEGMENT"))
    {
      mapOverlay.setMapSegmentVar("SEGMENT");
    }
    
    if (elem!=null)
    {
      LayoutOverlayParser.parseGraphOpts(graph,elem,mapOverlay);
    } 
//set map data
    mapOverlay.setMapDataModel(mapData);

    // The CRD is set before parseColorModelOpt runs, because that method reads the overlay's data
    // range for slot 4; the encoder is then stored under the same slot.
    if ( m!=null)
    {

      CRD crd = new CRD();
      crd.setSrcModel(m);
      crd.setSrcMap(rcmap);
    
      mapOverlay.setModel(crd);
    
      //Check for a color model...
      ColorEncoder encoder = parseColorModelOpt(graph, elem, mapOverlay);
      if (encoder != null)
      {
        mapOverlay.setEncoder( (byte) 4, encoder );
      }
    }

    //display is applied AFTER lob statement processing
    MapObject mapObject = mapOverlay.getMapObject();
    // Display options come last, after the model, encoder and layout options, and take colorSet to
    // choose the default fill and empty-outline states.
    parseDisplayOptions(mapObject, graph, mapOverlay, elem, colorSet);

    return true;
  }

  /**
   * Fills a service-backed overlay along the same lines as the embedded path, with these
   * differences: it checks no map geometry columns, prints no mapID note and sets no statistic. It
   * also accepts OLAP models, whose roles are mapped by variable ID rather than by column index.
   * Returns false only when the ID or response column of a regular data set fails checkVariable.
   */
  public static boolean loadESRI(StatGraph graph, ESRIMapRegionLayerOverlay mapOverlay, Element elem)
  {

    String mapIdStr= elem.getAttribute("mapID");
    
    String idStr = elem.getAttribute("ID");
    String colorResponseStr=elem.getAttribute("colorResponse");
    String colorGroupStr=elem.getAttribute("colorGroup");

    boolean colorSet = (colorResponseStr.length()>0 || colorGroupStr.length()>0);
    
    String responseVarID= StatGraph.getVarID(colorResponseStr);
    String cgVarID= StatGraph.getVarID(colorGroupStr);
    
    String dataName = null;
    String idVarID;
    if (idStr != null && idStr.length()>0)
    {
      idVarID = StatGraph.getVarID(idStr);
      dataName=StatGraph.getDataName(idStr);
    }
    else
    {
      idVarID="ID";
      if (colorResponseStr.length()>0)
      {
        dataName = StatGraph.getDataName(colorResponseStr);
      }
      else if (colorGroupStr.length()>0)
      {
        dataName = StatGraph.getDataName(colorGroupStr);
      }
    }
    
    if ((mapIdStr==null || mapIdStr.length()==0))
    {
      mapIdStr="ID";
    }
    
    DataModel m = null;
    RoleColumnMap rcmap=null;
    
    boolean olap=false;
    //Check if there's an OLAP data source
    m = graph.getOLAPModel(dataName);
    if (m == null)
    {
      m = graph.getData(dataName);
    }
    else
    {
      olap=true;
    }
    
    if ( m != null  )
    {
      rcmap = new RoleColumnMap();

      // OLAP roles are mapped by variable ID without calling checkVariable, and no role label is
      // added for them.
      if (olap)
      {
        rcmap.map(Roles.MAPIDS,idVarID);
      }
      else
      {
        int varcol = m.getColumn(idVarID);
        if (!StatGraph.checkVariable("ID", m.getColumnLabel(varcol), null, 1, true))
        {
          return false;
        }
        rcmap.map(Roles.MAPIDS, varcol);         
      }
      
      if (responseVarID.length()>0)
      {
        if (olap)
        {
          rcmap.map( Roles.RESPONSE, responseVarID );                  
        }
        else
        {
          int rcol = m.getColumn(responseVarID);
          if (!StatGraph.checkVariable("COLORRESPONSE", m.getColumnLabel(rcol), Double.class, 1, true))
          {
            return false;
          }
          else
          {
            rcmap.map( Roles.RESPONSE, rcol );
            mapOverlay.addRole("COLORRESPONSE", m.getColumnLabel(rcol));
            String str = elem.getAttribute("colorResponseAttrVar");
            if (str.length()>0)
            {
              mapOverlay.addAttrVar("COLORRESPONSE",graph.getRangeAttrVar(str));
            }      
          }
        }
        
      }
      else if (cgVarID.length()>0)
      {
        // Both OLAP and regular group roles take their attribute variable from
        // getCategorizationAttrVar. When the attribute is absent, nothing is added, unlike the
        // embedded path.
        if (olap)
        {
          rcmap.map(Roles.COLORGROUP, cgVarID );
          String str = elem.getAttribute("colorGroupAttrVar");
          if (str.length()>0)
          {
            mapOverlay.addAttrVar("COLORGROUP",graph.getCategorizationAttrVar(str));
          }    
        }
        else
        {
          int cgcol = m.getColumn(cgVarID);
          //Categorical Response
          rcmap.map(Roles.COLORGROUP, cgcol );
          mapOverlay.addRole("COLORGROUP", m.getColumnLabel(cgcol));
          String str = elem.getAttribute("colorGroupAttrVar");
          if (str.length()>0)
          {
            mapOverlay.addAttrVar("COLORGROUP",graph.getCategorizationAttrVar(str));
          }          
        }
      }
    }

    if (elem!=null)
    {
      LayoutOverlayParser.parseGraphOpts(graph,elem,mapOverlay);
    }
    
    // As in the embedded path, the model goes onto the overlay before the encoder is built from
    // its slot 4 data range.
    if (m!=null)
    {
      CRD crd = new CRD();
      crd.setSrcModel(m);
      crd.setSrcMap(rcmap);
    
      mapOverlay.setModel(crd);
    
      //Check for a color model...
      ColorEncoder encoder = parseColorModelOpt(graph, elem, mapOverlay);
      if (encoder != null)
      {
        mapOverlay.setEncoder( (byte) 4, encoder );
      }
    }
    

    //display is applied AFTER lob statement processing
    MapObject mapObject = mapOverlay.getMapObject();
    // Display options are applied last here too, using the same colorSet rule.
    parseDisplayOptions(mapObject, graph, mapOverlay, elem, colorSet);

    return true;
  }

  /**
   * Set the MapObject display attributes
   *
   */
  
  protected static void parseDisplayOptions(MapObject mapObject, StatGraph graph, Overlay mapOverlay,
                                            Element elem, boolean colorSet)
  {
    Color c;
    // Defaults: outlines on and empty fill off. With a color role, fill is on and empty outlines
    // are off; without one, fill is off and empty outlines are on.
    boolean fillOn=colorSet;
    boolean edgeOn = true;
    boolean emptyFillOn = false;
    boolean emptyEdgeOn=!colorSet;
    boolean includeMissing = false;
      
    String str = elem.getAttribute("display");
    // An empty value or "standard" keeps the defaults, and "all" adds empty outlines and empty
    // fill on top of them. Any other value is parsed as a list whose recognized words switch parts
    // on from an all-off start. For example, the tokens fill and emptyOutline give fill and empty
    // outlines but no outlines.
    if (str.length()>0 && ! str.equalsIgnoreCase("standard"))
    {
      if (str.equalsIgnoreCase("all"))
      {
        emptyEdgeOn = true;
        emptyFillOn = true;
      }
      else
      {
        emptyEdgeOn = false;
        edgeOn = false;
        fillOn = false;
          
        String [] opts = StatGraph.parseList2String(str);
        for (int i = 0; i < opts.length ; i++)
        {
          if (opts[i].equalsIgnoreCase("outline"))
          {
            edgeOn = true;
          }
          else if (opts[i].equalsIgnoreCase("fill"))
          {
            fillOn = true;
          }
          else if (opts[i].equalsIgnoreCase("emptyOutline"))
          {
            emptyEdgeOn = true;
          }
          else if (opts[i].equalsIgnoreCase("emptyFill"))
          {
            emptyFillOn = true;
          }
          else
          {
            // An unknown token turns fill and outline back on, reports the error and ends the
            // loop. Tokens after it are ignored, and flags set by earlier tokens are kept.
            fillOn = true;
            edgeOn = true;
            StatGraph.printOptionError("DISPLAY", opts[i]);
            break;
          }
        }
      }
    }

    LineAttrs la;
    if (!edgeOn)
    {
        mapObject.setEdgesOn(false);
    }
    else
    {
      la = new LineAttrs();
      // Style defaults named by outlineAttrs, with Outlines as the style element, are applied
      // first. Values from an OutlineAttrs child element, if present, are parsed over them.
      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), la, "Outlines");
      Element lineElem = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
      if (lineElem != null)
      {
        StatGraph.parseLineAttrs(graph,lineElem,la);
      }

      // Edge color gets the overlay's data transparency applied, while pattern and thickness are
      // copied as parsed.
      mapObject.setEdgeColor(mapOverlay.applyDataTransparency(la.getColor()));
      mapObject.setEdgePattern(la.getLinePattern());
      mapObject.setEdgeThickness(la.getWidth());
    }

    if (!emptyEdgeOn)
    {
      mapObject.setEmptyEdgesOn(false);
    }
    else
    {
      la = new LineAttrs();
      // Empty outlines use the same two-step lookup, but with the emptyOutlineAttrs attribute and
      // the EmptyOutlineAttrs child element.
      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("emptyOutlineAttrs"), la, "Outlines");   
      Element lineElem = StatGraph.getOptionAttrsElement(elem, "EmptyOutlineAttrs");
      if (lineElem != null)
      {
        StatGraph.parseLineAttrs(graph,lineElem,la);
      }
          
      mapObject.setEmptyEdgeColor(mapOverlay.applyDataTransparency(la.getColor()));
      mapObject.setEmptyEdgePattern(la.getLinePattern());
      mapObject.setEmptyEdgeThickness(la.getWidth());      
    }

    if (!emptyFillOn)
    {
      // Fully transparent black stands for no empty fill; the fill-off branch below reuses this
      // color.
      c = new Color(0,0,0,0);
      mapObject.setEmptyColor(c);
    } 
    else
    {
      FillAttrs fa = new FillAttrs();
      // The empty fill style comes from emptyFillAttrs over the GraphDataStyleDefault element,
      // refined by an EmptyFillAttrs child element if present.
      GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("emptyFillAttrs"), fa, "GraphDataStyleDefault");   
      Element fillElem = StatGraph.getOptionAttrsElement(elem, "EmptyFillAttrs");
      if (fillElem != null)
      {
        StatGraph.parseFillAttrs(graph,fillElem,fa);
      }
      mapObject.setEmptyColor(mapOverlay.applyDataTransparency(fa));
    }

    if (!fillOn)
    {
      // With fill off, the fill color copies the empty color, which is transparent unless
      // emptyFill was switched on above.
      mapObject.setFillColor(mapObject.getEmptyColor());
    } 
    else
    {
      FillAttrs fa = new FillAttrs();
      // With fill on, the fill color is taken from missingFillAttrs over the Missing style
      // element, then from a MissingFillAttrs child element if present.
      GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("missingFillAttrs"), fa, "Missing");
      Element fillElem = StatGraph.getOptionAttrsElement(elem, "MissingFillAttrs");
      if (fillElem != null)
      {
        StatGraph.parseFillAttrs(graph,fillElem,fa);
      }
      mapObject.setFillColor(mapOverlay.applyDataTransparency(fa));
    }

    if (elem.hasAttribute("includeMissingColor"))
    {
      str = elem.getAttribute("includeMissingColor");
      includeMissing = "true".equalsIgnoreCase(str);       
    }

    // Missing values draw as empty unless includeMissingColor is "true" and a color role was set.
    // For example, includeMissingColor="true" with neither colorResponse nor colorGroup still sets
    // true.
    mapObject.setMissingAsEmpty(!includeMissing || !colorSet );
  }

  /**
   * Builds a color encoder from the overlay's slot 4 data range. A continuous range gets a
   * three-color ramp, and a discrete range gets the style's fill color list. Any other range,
   * including null, returns null.
   */
  public static ColorEncoder parseColorModelOpt(StatGraph graph, Element elem, Overlay overlay)
  {
    DataRange range = overlay.getDataRange((byte) 4);
    ColorEncoder encoder = null;

    if ( range instanceof ContinuousRange )
    {
      ContinuousRange cr = (ContinuousRange)range;
      //set colorModel...
        
      String str = elem.getAttribute("colorModel");
      // The ramp is looked up by the colorModel name, with TwoColorRamp passed as the default
      // name. Indexes 0 to 2 are read, so the ramp needs at least three colors.
      Color [] ramp =graph.style.getRampColors(str, "TwoColorRamp");
      str = elem.getAttribute("reverseColorModel");
      boolean reverse = str.equalsIgnoreCase("true");

      // reverseColorModel="true" swaps the first and last ramp colors and keeps the middle one.
      // All three colors get data transparency.
      if (reverse)
      {
        encoder = new ColorEncoder( cr, overlay.applyDataTransparency(ramp[2]),overlay.applyDataTransparency(ramp[1]), overlay.applyDataTransparency(ramp[0]) );
      }
      else
      {
        encoder = new ColorEncoder( cr, overlay.applyDataTransparency(ramp[0]), overlay.applyDataTransparency(ramp[1]), overlay.applyDataTransparency(ramp[2]) );
      }
    }
    else if ( range instanceof DiscreteRange )
    {
      DiscreteRange dr = (DiscreteRange)range;
      HashMap table = new java.util.HashMap();
      Object o;
      Enumeration e = ((DiscreteRange)range).getEnumeration();
      Color fill;

      // Advance the style's fill color cycle once per non-null category
      while (e.hasMoreElements())
      {
        o = e.nextElement();
        if (o!=null)
        {
          fill = graph.style.getNextFillColor();
        }
      }
              
      encoder = new ColorEncoder( dr, table );
      // colorArray is assigned the style's fill color list directly. Start, medium and end colors
      // come from the colorModel ramp without the data transparency used in the continuous branch.
      encoder.colorArray = graph.style.fillColorList;
            
      //set colors
      String str = elem.getAttribute("colorModel");
      Color [] ramp =graph.style.getRampColors(str, "TwoColorRamp");
      encoder.startColor = ramp[0];
      encoder.mediumColor = ramp[1];
      encoder.endColor = ramp[2];
    }
    return encoder;
  }
}
