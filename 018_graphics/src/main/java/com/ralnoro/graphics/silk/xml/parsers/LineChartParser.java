/*
 * Maps a line chart between its PropertyInterface object and a "LineChart" element, with the
 * attribute mapping read from the lineChart.config resource by SILKElementInfoReader. Reading and
 * writing in the Statgraph form go through ParserUtils using that reader. The ODS form reads
 * nothing and writes no element.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * This parser class handles the parsing of a LineChart parse tree from XML
 *
 */

public class LineChartParser extends ChartParser {

  SILKElementInfoReader elementInfo = null;

  /**
   *   constructor default
   */

  public LineChartParser(){
      this(null);
  }

  /**
   *  constructor with the line chart to update
   */
  public LineChartParser(PropertyInterface lineChart) {
    // The reader holds both the attribute mapping and the target object, so getObject and
    // setObject work through it.
    String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/lineChart.config";
    elementInfo = new SILKElementInfoReader(configFile);
    elementInfo.setInstance(lineChart);
  }

  protected void loadFromStatgraph(Hashtable context, Element element){
    ParserUtils.parseElement(context,element, elementInfo);
  }

  protected void loadFromODS(Hashtable context, Element element) {

  }

  protected Element getODSXML(Hashtable context, Object object) {
    return null;
  }

  protected Element getStatgraphXML(Hashtable context, Object object) {
    Element rc = ParserUtils.toXML(getTagName(), context, object, elementInfo);
    return rc;
  }

  public String getTagName() {
    return "LineChart";
  }

  public Object getObject(){
    return elementInfo.getXmlTarget();
  }

  /**
   * Accepts only a non-null PropertyInterface; other objects return false and leave the current
   * target in place.
   */
  public boolean setObject(Object instance){
    if(instance != null && instance instanceof PropertyInterface){
      if(elementInfo != null){
        elementInfo.setInstance(instance);
      }
      return true;
    }
    return false;
  }
}
