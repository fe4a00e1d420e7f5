/*
 * Reads and writes the Statgraph XML form of a MapComponent, keeping one component and an
 * ElementInfoReader bound to it. Loading first looks up data sources in the filled-objects table
 * by attribute value, then lets ParserUtils apply the configured attributes, and finally sets the
 * map and marker categorizations from their names. Writing does the reverse, adding the
 * categorization names as attributes. Replacing the component rebinds the reader so both keep
 * working on the same instance.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.MapComponent;
import com.ralnoro.graphics.silk.map.Categorization;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * MapParser is a class that knows how to read and write XML for a
 * MapComponent.
 */
public class MapParser extends ChartParser {

  // the MapComponent to read/write
  private MapComponent map      = null;

  // the readers and writers for various MapComponent elements
  private ElementInfoReader mapInfo = null;

  /** Creates a parser for a new MapComponent. */

  public MapParser() {
    this(new MapComponent());
  }

  /**
   * Binding the reader to mapIn here makes later parsing and writing act on this component.
   */
  public MapParser(MapComponent mapIn) {
    map = mapIn;

    mapInfo = new ElementInfoReader("com/ralnoro/graphics/silk/xml/parsers/config/map.config");
    mapInfo.setInstance(map);
  }

  protected void loadFromStatgraph(Hashtable filledObjects, Element xmlElement) {

    // Set data
    String attr = xmlElement.getAttribute("mapData");
    // Unlike the response and marker checks below, an empty mapData value still reaches the table
    // lookup.
    if (attr != null) {
      map.setSpatialDataSource(filledObjects.get(attr));
    }
    attr = xmlElement.getAttribute("responseData");
    if( attr != null && attr.length() != 0 ){
      map.setResponseDataSource(filledObjects.get(attr));
    }
    attr = xmlElement.getAttribute("markerData");
    if( attr != null && attr.length() != 0){
      map.setMarkerDataSource(filledObjects.get(attr));
    }

    // Configured attributes are applied only after the three data sources are in place.
    ParserUtils.parseElement(filledObjects, xmlElement, mapInfo);

    // Set categorization
    attr = xmlElement.getAttribute("categorization");
    // Falls back to "MapCategorization", the name getStatgraphXML writes, so output from this
    // class reads back in.
    if( attr == null || attr.length() == 0 ){
      attr = xmlElement.getAttribute("MapCategorization");
    }
    // Names match case-insensitively, so "quantile" gives Categorization(2); an unrecognized name
    // leaves the current categorization unchanged.
    if( attr != null ){
      if( attr.equalsIgnoreCase("Continuous") ){
        map.setMapColorCategorization(new Categorization(0));
      }
      else if( attr.equalsIgnoreCase("Discrete")){
        map.setMapColorCategorization(new Categorization(1));
      }
      else if( attr.equalsIgnoreCase("EqualWidth")){
        map.setMapColorCategorization(new Categorization(3));
      }
      else if( attr.equalsIgnoreCase("Quantile")){
        map.setMapColorCategorization(new Categorization(2));
      }
      else if( attr.equalsIgnoreCase("CustomContinuous")){
        map.setMapColorCategorization(new Categorization(5));
      }
      else if( attr.equalsIgnoreCase("CustomDiscrete")){
        map.setMapColorCategorization(new Categorization(4));
      }

    }
    
    // Set categorization size
    attr = xmlElement.getAttribute("catSize");
    // Runs after the name is handled, so the size goes onto the categorization just chosen. A
    // non-numeric value makes Integer.valueOf throw NumberFormatException.
    if( attr != null && attr.length() > 0 ){
      int catSize = Integer.valueOf(attr);
      Categorization cat = map.getMapCategorization();
      cat.setCategorySize(catSize);
      map.setMapColorCategorization(cat);
    }
    
    // Set marker categorization
    attr = xmlElement.getAttribute("markerCategorization");
    // Same fallback as the map categorization, matching the attribute name written on output.
    if( attr == null || attr.length() == 0 ){
      attr = xmlElement.getAttribute("MarkerCategorization");
    }
    if( attr != null ){
      
      if( attr.equalsIgnoreCase("Continuous") ){
        map.setMarkerColorCategorization(new Categorization(0));
      }
      else if( attr.equalsIgnoreCase("Discrete")){
        map.setMarkerColorCategorization(new Categorization(1));
      }
      else if( attr.equalsIgnoreCase("EqualWidth")){
        map.setMarkerColorCategorization(new Categorization(3));
      }
      else if( attr.equalsIgnoreCase("Quantile")){
        map.setMarkerColorCategorization(new Categorization(2));
      }
      else if( attr.equalsIgnoreCase("CustomContinuous")){
        map.setMarkerColorCategorization(new Categorization(5));
      }
      else if( attr.equalsIgnoreCase("CustomDiscrete")){
        map.setMarkerColorCategorization(new Categorization(4));
      }
    }
    
    
  }

  /**
   * The ODS form is not handled: loading does nothing and writing returns null.
   */
  protected void loadFromODS(Hashtable filledObjects, Element xmlElement) {
  }

  protected Element getODSXML(Hashtable filledObjects, Object Object) {
    return null;
  }

  protected Element getStatgraphXML(Hashtable filledObjects, Object object) {

    // Attributes and categorization names come from the bound map field, not from the object
    // argument.
    Element element = ParserUtils.toXML("MapChartParm", filledObjects, object, mapInfo);

    // Marker Categorization
    element.setAttribute("MarkerCategorization",map.getMarkerCategorization().getCategorizationName());
    
    // Map Categorization
    element.setAttribute("MapCategorization",map.getMapCategorization().getCategorizationName());
    
    return element;
  }

  public Object getObject() {
    return map;
  }

  public boolean setObject(Object Object) {
    // A null or non-MapComponent argument returns false and keeps the current component and reader
    // binding.
    if (Object != null && Object instanceof MapComponent) {
      map = (MapComponent) Object;
      if( mapInfo != null ){
        mapInfo.setInstance(map);
      }
      return true;
    }

    return false;
  }
}
