/*
 * Builds a choropleth map overlay from an XML element. The ID list and either a color response or
 * a color group attribute are resolved to columns of one data model and mapped to roles. Graph
 * options and tips are parsed, and geometry variables are taken from a layout map. A color encoder
 * and the fill and outline styles for filled and empty regions are then set on the overlay's map
 * object. The overlay-returning load reuses the overlay already tied to the element or makes a new
 * one, then delegates to the boolean load, which returns false when required input is missing or
 * fails a variable check.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.MapOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.render.map.MapObject;

import java.awt.Color;
import java.util.Enumeration;
import java.util.HashMap;

import org.w3c.dom.Element;

/**
** Utility class to convert a Choromap's XML elements to CPM
**
** @see DAMDatasetParser
**/
public final class ChoroMapParser {

  /**
   * Callers get either the populated overlay or null, never a half-loaded one, because the boolean
   * load decides which is returned.
   */
  public static MapOverlay load(StatGraph graph, Element elem, MapOverlay layoutMap) {
    MapOverlay map = (MapOverlay)graph.getObjectFromElement(elem);
    if (map == null) {
      map = new MapOverlay();
    }
    return (load(graph, map, elem, layoutMap) ? map : (MapOverlay)null);
  }

  public static boolean load(StatGraph graph, MapOverlay mapOverlay, Element elem, MapOverlay layoutMap) {
    graph.addSupportedGraph();
    // Without a layout map there is no geometry to copy later, so the element is rejected.
    if (layoutMap == null) return false;
    
    Element idElem = StatGraph.getOptionAttrsElement(elem, "IDList" );
    if ( idElem == null ) return false;
    String[] mapIDs = StatGraph.parseStringValueList( idElem, "Value" );

    // Only the first ID's data name is read, so every ID variable is looked up in that one data
    // model.
    String dataName = StatGraph.getDataName(mapIDs[0]);
    DataModel dataModel = graph.getData(dataName);
    RoleColumnMap rcmap = new RoleColumnMap();
    for (int i = 0; i < mapIDs.length; i++) {
      String varID = StatGraph.getVarID(mapIDs[i]);
      int varcol = dataModel.getColumn(varID);
      if (!StatGraph.checkVariable("ID", dataModel.getColumnLabel(varcol), null, 1, true)) {
        return false;
      }
      // ID columns get consecutive role numbers from 600 in list order; for example, the third ID
      // (i = 2) is mapped to role 602.
      rcmap.map(600+i, varcol);
    }
    //
    // check for specified region values or categories
    //
    String value = elem.getAttribute("colorResponse");
    // A color response takes precedence over a color group; if neither attribute names a variable,
    // the element is rejected.
    String responseVarID = StatGraph.getVarID(value); 
    if (responseVarID.length() > 0) {
      int rcol = dataModel.getColumn(responseVarID);
      // The response column must hold Double values, which the continuous color ramp in
      // parseColorModelOpt relies on.
      if (!StatGraph.checkVariable("COLORRESPONSE", dataModel.getColumnLabel(rcol), Double.class, 1, true)) {
        return false;
      }
      rcmap.map(Roles.RESPONSE, rcol); 
      mapOverlay.addRole("COLORRESPONSE", dataModel.getColumnLabel(rcol));
      value = elem.getAttribute("colorResponseAttrVar");
      if (value.length() > 0) {
        mapOverlay.addAttrVar("COLORRESPONSE", graph.getRangeAttrVar(value));
      }
    } else {
      value = elem.getAttribute("colorGroup");
      String cgVarID = StatGraph.getVarID(value); 
      if (cgVarID.length() > 0) {
        int cgcol = dataModel.getColumn(cgVarID);
        rcmap.map(Roles.COLORGROUP, cgcol);
        mapOverlay.addRole("COLORGROUP", dataModel.getColumnLabel(cgcol));
        value = elem.getAttribute("colorGroupAttrVar");
        if (value.length() > 0) {
          mapOverlay.addAttrVar("COLORGROUP", graph.getDiscreteAttrVar(value));
        } else {
          // With no colorGroupAttrVar given, an attribute variable is derived internally from the
          // color group variable itself.
          DAMDatasetParser.addInternalAttrVar(graph, mapOverlay, 
              "COLORGROUP", cgVarID);
        }
      } else {
        return false;
      }
    }
    LayoutOverlayParser.parseGraphOpts(graph, elem, mapOverlay);    
    LayoutOverlayParser.parseRoleTipStuff(elem, dataModel, rcmap, mapOverlay);
    //
    // copy over geometry objects from layoutMap
    //
    mapOverlay.setMapDataModel(layoutMap.getMapDataModel());
    mapOverlay.setMapIDVars(layoutMap.getMapIDVars());
    mapOverlay.setMapXVar(layoutMap.getMapXVar());
    mapOverlay.setMapYVar(layoutMap.getMapYVar());
    mapOverlay.setMapSegmentVar(layoutMap.getMapSegmentVar());
    
    // The model is set before the encoder is built; parseColorModelOpt reads the overlay's data
    // range in slot 4, the same slot the encoder is stored under.
    CRD crd = new CRD();
    crd.setSrcModel(dataModel);
    crd.setSrcMap(rcmap);
    mapOverlay.setModel(crd);
    
    ColorEncoder encoder = parseColorModelOpt(graph, elem, mapOverlay);
    if (encoder != null) {
      mapOverlay.setEncoder((byte)4, encoder);
    }
    MapObject mapObject = mapOverlay.getMapObject();
    boolean fillOn = true;
    boolean edgeOn = true;
    boolean emptyFillOn = false;
    boolean emptyEdgeOn = false;
    // Fill and outline default to on and empty-region fill and outline to off, which is also what
    // "standard" gives, and "all" turns the empty parts on as well. Any other value is a list of
    // tokens, each turning on one part. For example, "fill emptyoutline" turns on fill and empty
    // outline only. An unknown token restores the defaults, reports an error and stops the scan.
    value = elem.getAttribute("display");
    if (value.length() > 0 && !value.equalsIgnoreCase("standard")) {
      if (value.equalsIgnoreCase("all")) {
        emptyFillOn = true;
        emptyEdgeOn = true;
      } else {
        fillOn = false; edgeOn = false; 
        emptyFillOn = false; emptyEdgeOn = false;
        String[] opts = StatGraph.parseList2String( value );
        for ( int i = 0; i < opts.length; i++ ) {
          if (opts[i].equalsIgnoreCase("outline")) edgeOn = true;
          else if (opts[i].equalsIgnoreCase("fill")) fillOn = true;
          else if (opts[i].equalsIgnoreCase("emptyoutline")) emptyEdgeOn = true;
          else if (opts[i].equalsIgnoreCase("emptyfill")) emptyFillOn = true;
          else {
            fillOn = true; edgeOn = true; emptyFillOn = false; emptyEdgeOn = false;
            StatGraph.printOptionError("DISPLAY", opts[i]);
            break;
          }
        }
      }
    }
    // Fill starts from the style default named by the fillAttrs attribute in the
    // GraphDataStyleDefault context and is then refined by a FillAttrs child element when one is
    // present.
    FillAttrs fillAttrs = new FillAttrs();
    GraphStyle.setDefaultDataFillStyle(
        graph, elem.getAttribute("fillAttrs"), fillAttrs, "GraphDataStyleDefault");
    Element fillElem = StatGraph.getOptionAttrsElement( elem, "FillAttrs" );
    if ( fillElem != null ) StatGraph.parseFillAttrs( graph, fillElem, fillAttrs );
    mapObject.setFillColor(mapOverlay.applyDataTransparency(fillAttrs));
    // Outline attributes are built only when outlines are on; otherwise the map object just has
    // edges switched off.
    if (!edgeOn) {
      mapObject.setEdgesOn(false);
    } else {
      mapObject.setEdgesOn(true);
      LineAttrs lineAttrs = new LineAttrs();
      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), lineAttrs, "Outlines");
      Element lineElem = StatGraph.getOptionAttrsElement( elem, "OutlineAttrs" );
      if ( lineElem != null ) StatGraph.parseLineAttrs( graph, lineElem, lineAttrs );
      mapObject.setEdgeColor(mapOverlay.applyDataTransparency(lineAttrs.getColor()));
      mapObject.setEdgePattern(lineAttrs.getLinePattern());
      mapObject.setEdgeThickness(lineAttrs.getWidth());
    }
    if (!emptyEdgeOn) {
      mapObject.setEmptyEdgesOn(false);
    } else {
      // Empty-region outlines take their defaults from the "Missing" style context and can be
      // refined by an EmptyOutlineAttrs child element.
      LineAttrs lineAttrs = new LineAttrs();
      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("emptyOutlineAttrs"), lineAttrs, "Missing");
      Element lineElem = StatGraph.getOptionAttrsElement( elem, "EmptyOutlineAttrs" );
      if ( lineElem != null ) StatGraph.parseLineAttrs( graph, lineElem, lineAttrs );
      mapObject.setEmptyEdgeColor(mapOverlay.applyDataTransparency(lineAttrs.getColor()));
      mapObject.setEmptyEdgePattern(lineAttrs.getLinePattern());
      mapObject.setEmptyEdgeThickness(lineAttrs.getWidth());
    }
    if (!emptyFillOn) {
      // A fully transparent color (alpha 0) leaves empty regions unpainted when empty fill is off.
      mapObject.setEmptyColor(new Color(255,255,255,0));
    } else {
      fillAttrs = new FillAttrs();
      GraphStyle.setDefaultDataFillStyle(
          graph, elem.getAttribute("emptyFillAttrs"), fillAttrs, "Missing");
      Element emptyFillElem = StatGraph.getOptionAttrsElement( elem, "EmptyFillAttrs" );
      if ( emptyFillElem != null ) {
        StatGraph.parseFillAttrs( graph, emptyFillElem, fillAttrs );
      }
      mapObject.setEmptyColor(mapOverlay.applyDataTransparency(fillAttrs));
    }    
    return true;
  }
  
  /**
   * A continuous range gets a three-stop ramp encoder built from colorModel, with TwoColorRamp as
   * the fallback style. The code reads indices 0 to 2, so the ramp needs at least three colors.
   * Reversal swaps the two end stops and keeps the middle one. Any range that is not continuous is
   * handled as discrete.
   */
  public static ColorEncoder parseColorModelOpt(StatGraph graph, Element elem, Overlay overlay) {
    DataRange range = overlay.getDataRange((byte)4);
    ColorEncoder encoder = null;
    if (range instanceof ContinuousRange) {
      ContinuousRange cr = (ContinuousRange)range;
      String value = elem.getAttribute("colorModel");
      Color[] ramp = graph.style.getRampColors(value, "TwoColorRamp");
      value = elem.getAttribute("reverseColorModel");
      boolean reverse = value.equalsIgnoreCase("true");
      if (reverse) {
        encoder = new ColorEncoder(cr, 
            overlay.applyDataTransparency(ramp[2]), 
            overlay.applyDataTransparency(ramp[1]), 
            overlay.applyDataTransparency(ramp[0]));
      } else {
        encoder = new ColorEncoder(cr, 
            overlay.applyDataTransparency(ramp[0]), 
            overlay.applyDataTransparency(ramp[1]), 
            overlay.applyDataTransparency(ramp[2]));
      }
    } else {
      DiscreteRange dr = (DiscreteRange)range;
      HashMap table = new HashMap<>();
      Enumeration elements = ((DiscreteRange)range).getEnumeration();
      while (elements.hasMoreElements()) {
        Object item = elements.nextElement();
        if (item != null) {
          // Each non-null category advances the style's fill color sequence by one. The colors the
          // encoder uses come from fillColorList, assigned below.
          graph.style.getNextFillColor();
        }
      }
      encoder = new ColorEncoder(dr, table);
      encoder.colorArray = graph.style.fillColorList;
    }
    return encoder;
  }
}
