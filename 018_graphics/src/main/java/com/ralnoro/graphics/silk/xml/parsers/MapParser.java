/*
 * Reads and writes a map chart as a "Map" element. Before ChartParser's generic reading,
 * getFromXML attaches the map and response data sources found in the context by name or id. It
 * also sets the fill and colour model, and the remaining attributes come from the map.config
 * reader. Writing adds the map data name and writes fill only when it is off.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.MapElement;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * This parser class handles the parsing of a Map parse tree from XML
 *
 */

public class MapParser extends ChartParser {

  SILKElementInfoReader mapInfo = null;

  /**
   *   constructor default
   */

  public MapParser(){
      this(null);
  }

  /**
   *  constructor with the map to update
   */
  public MapParser(PropertyInterface sc) {
    String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/map.config";
    mapInfo = new SILKElementInfoReader(configFile);
    mapInfo.setInstance(sc);

  }

  public Object getFromXML(Hashtable context, Element element, Object instance) {
    
    // Data sources, fill and colour model are set on the reader's current target, not on the
    // instance argument, which is only passed on to ChartParser.
    Object obj = mapInfo.getXmlTarget();
    
    if(obj instanceof SourceInterface){
      SourceInterface si = (SourceInterface)obj;
      // mapData wins over mapId. An id is first turned into a data name by getDataID before the
      // lookup in the context.
      if(element.hasAttribute("mapData")){
        si.setDataSource(ParserUtils.getDataFromContext(context, element.getAttribute("mapData")), "Map");
      }
      else if(element.hasAttribute("mapId")){
        si.setDataSource(ParserUtils.getDataFromContext(context, ParserUtils.getDataID(element.getAttribute("mapId"))), "Map");        
      }

      // For the response source the order is data, then responseData, then responseId, and only
      // the first present attribute is used.
      if(element.hasAttribute("data")){
        si.setDataSource(ParserUtils.getDataFromContext(context, element.getAttribute("data")),"Response");
      }
      else if(element.hasAttribute("responseData")){
        si.setDataSource(ParserUtils.getDataFromContext(context, element.getAttribute("responseData")),"Response");
      }
      else if(element.hasAttribute("responseId")){
        si.setDataSource(ParserUtils.getDataFromContext(context, ParserUtils.getDataID(element.getAttribute("responseId"))), "Response");        
      }
    }
    
    // fill and colorModel require the target to be a MapElement; the colour model takes effect
    // through applyPropertyChanges.
    if(element.hasAttribute("fill")){
      ((MapElement)obj).setFillOn(ParserUtils.getBooleanValue(element.getAttribute("fill")));
    }
    
    if(element.hasAttribute("colorModel")){
      ((MapElement)obj).setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER,element.getAttribute("colorModel"));
      ((MapElement)obj).applyPropertyChanges();
    }
    
    return super.getFromXML(context, element, instance);
  }
  
  protected void loadFromStatgraph(Hashtable context, Element element){
    ParserUtils.parseElement(context,element, mapInfo);
  }

  protected void loadFromODS(Hashtable context, Element element) {

  }

  protected Element getODSXML(Hashtable context, Object object) {
    return null;
  }

  protected Element getStatgraphXML(Hashtable context, Object object) {
    SourceInterface si = null;
    
    if(object instanceof SourceInterface){
      si = (SourceInterface) object; 
    }
    if(si == null){
      // Falls back to the reader's target when the written object is not a SourceInterface, so
      // mapData can still be written.
      si = mapInfo.getXmlTarget() instanceof SourceInterface ? (SourceInterface)mapInfo.getXmlTarget(): null;
    }
    Element rc = ParserUtils.toXML(getTagName(), context, object, mapInfo);
    if(si != null){
      rc.setAttribute("mapData",ParserUtils.getNameForDataObject(si.getDataSource("Map"), context));
    }
    
    boolean fill = ((MapElement)object).isFillOn();
    
    // Fill on is left out of the XML, and only fill="false" is written. A missing attribute leaves
    // the fill setting untouched on reading.
    if(!fill){
      rc.setAttribute("fill", "false");
      
    }
    
    return rc;
  }

  public String getTagName() {
    return "Map";
  }

  public Object getObject(){
    return mapInfo.getXmlTarget();
  }

  public boolean setObject(Object instance){
    if(instance != null && instance instanceof PropertyInterface){
      if(mapInfo != null){
        mapInfo.setInstance(instance);
      }
      return true;
    }
    return false;
  }
}
