/*
 * Converts line styles between LineStyleInterface objects and XML elements with visible, color,
 * width and pattern attributes. parseLineStyle is static and is called by the legend and line plot
 * parsers to fill an existing style. putToXML writes only the values a PropertyInterface reports
 * as user-set, under a chosen tag such as "Line", "Border" or "LineProperties".
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.LinePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.util.ColorParse;

import java.awt.Color;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * This parser class handles the parsing of a Line parse tree from XML
 *
 * @see ElementParserInterface
 *
 */

public class LineStyleParser implements ElementParserInterface {

  LineStyleInterface line = null;
  // #region Constructor
  /**
   * constructor default
   */
  public LineStyleParser() {
    this(null);
  }

  /**
   * constructor with the line style to update
   */
  public LineStyleParser(LineStyleInterface lsIn) {
    if (lsIn != null){
      line = lsIn;
    }
  }
  // #endregion

  /**
   * Get an object from the parse XML element
   * @param element contains the XML tag data
   * @return the updated line style
   */
  public Object getFromXML(Hashtable context, Element element, Object instance) {
    // A LineStyleInterface instance takes priority. Otherwise the style from the constructor is
    // filled, or a new LineAttrib if none was given.
    if(instance != null && instance instanceof LineStyleInterface){
      return parseLineStyle(element, (LineStyleInterface)instance);
    }
    return parseLineStyle(element, line);
  }

  public static LineStyleInterface parseLineStyle(Element element, LineStyleInterface lsIn){
    // With no style passed in, a new LineAttrib is filled and returned, so callers receive a
    // LineStyleInterface either way.
    LineStyleInterface lsi = new LineAttrib();

    if(lsIn != null && lsIn instanceof LineStyleInterface){
      lsi = lsIn;
    }

    String visible = element.getAttribute("visible");

    if (visible != null && visible.length() > 0) {

      lsi.setVisible(ParserUtils.getBooleanValue(visible));
    }

    String color = element.getAttribute("color");
    if (color != null && color.length() > 0) {

      lsi.setColor(ColorParse.getColorFromString(color));
    }

    String width = element.getAttribute("width");
    if (width != null && width.length() > 0) {

      lsi.setWidth(ParserUtils.getIntValue(width));
    }
    // Unlike the other attributes, pattern is read whenever the attribute is present, even if it
    // is empty.
    if (element.hasAttribute("pattern")) {
      lsi.setPattern(ParserUtils.getIntValue(element.getAttribute("pattern")));
    }

    return lsi;
  }

  /**
   * The shorter overloads default the tag to "Line" and the target element to null, which makes a
   * new element.
   */
  public Element putToXML(Hashtable context, Object instance){
    return putToXML(context, instance, null, "Line");
  }
  public Element putToXML(Hashtable context, Object instance, String tagName){
    return putToXML(context, instance, null, tagName);
  }
  public Element putToXML(Hashtable context, Object instance, Element element){
    return putToXML(context, instance, element, "Line");
  }
  /**
  * Writes the user-set line attributes into the given element, or into a new
  * element with the given tag name; returns null if no attribute was written.
  * */
  public Element putToXML(Hashtable context, Object instance, Element element, String tagName){

    PropertyInterface line = null;

    if(!(instance instanceof PropertyInterface)){
      return null;
    }

    line = (PropertyInterface)instance;

    Element rc = element;

    // When a caller supplies an element, attributes are added to it and the tag name argument is
    // ignored.
    if(rc == null){
      rc = ParserUtils.newElement(context, tagName);
    }

    if(line.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_VISIBLE)){
      rc.setAttribute("visible", line.getPropertyValue(LinePropertyInterface.LINE_PROPERTY_VISIBLE) + "");
    }
    if(line.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_COLOR)){

      Object obj = line.getPropertyValue(LinePropertyInterface.LINE_PROPERTY_COLOR);
      if(obj instanceof Color){

        rc.setAttribute("color", ColorParse.getColorStrg((Color)obj,false));
      }
    }
    if(line.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_WIDTH)){
      rc.setAttribute("width", line.getPropertyValue(LinePropertyInterface.LINE_PROPERTY_WIDTH) + "");
    }
    if(line.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_PATTERN)){
      rc.setAttribute("pattern", line.getPropertyValue(LinePropertyInterface.LINE_PROPERTY_PATTERN) + "");
    }

    // Returns null when the element ends with no attributes. A supplied element that already had
    // attributes is returned even if no line value was written.
    if(rc.getAttributes().getLength() == 0){
      rc = null;
    }
    return rc;
  }

  /**
   * Always returns null, even when a style was given to the constructor.
   */
  public Object getObject(){
    return null;
  }
}
