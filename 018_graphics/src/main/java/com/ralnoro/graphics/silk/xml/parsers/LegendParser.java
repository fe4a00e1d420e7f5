/*
 * Reads and writes a chart legend as a "Legend" XML element. On reading, parseLegend copies each
 * non-empty attribute onto a LegendInterface. It then fills the legend's own title, label and
 * border objects from the Title, Labels and Border children, through TextParser and
 * LineStyleParser. On writing, putToXML asks a PropertyInterface which values the user set and
 * emits only those attributes. It adds title, labels and border children only when their writers
 * return an element. Position and border style words are mapped in both directions, so adding a
 * word means changing both parseLegend and putToXML.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.util.ColorParse;

import java.awt.Color;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * This parser class handles the parsing of a Legend parse tree from XML
 *
 * @see ElementParserInterface
 *
 */

public class LegendParser implements ElementParserInterface  {

  /**
   * Legend used when getFromXML receives no LegendInterface instance. It stays null if the
   * one-argument constructor is given null, and getFromXML then returns null.
   */
  LegendInterface legend = null;
  // #region Constructor
  /**
   * constructor default
   */
  public LegendParser() {
    // The default parser works on a fresh LegendObjectJ2D, so getFromXML has a target to update
    // even without an instance.
    this(new LegendObjectJ2D());
  }

  /**
   * constructor with the legend to update
   */
  public LegendParser(LegendInterface legendIn) {
    // A null argument leaves the field null rather than replacing it with a default legend.
    if (legendIn != null){
      legend = legendIn;
    }
  }

  // #endregion
  /**
   * Get an object from the parse XML element
   * @param element contains the XML tag data
   * @param instance contains the target object if needs to be updated
   * @return the updated legend, or null if there is none
   */
  public Object getFromXML(Hashtable context, Element element, Object instance) {

    // The passed instance wins over the stored legend whenever it is a LegendInterface. Any other
    // instance type is ignored and the stored legend is updated instead.
    LegendInterface li = legend;
    if(instance != null && instance instanceof LegendInterface){
      li = (LegendInterface) instance;
    }

    return parseLegend(element, li);
  }

  public static LegendInterface parseLegend(Element element, LegendInterface li){
    
    // With no legend to update, the element is skipped entirely and null is returned.
    if(li == null){
      return null;
    }
    
    // DOM getAttribute returns an empty string for a missing attribute, so the length checks below
    // treat absent and empty attributes alike and leave those legend values untouched.
    String inside = element.getAttribute("inside");

    if (inside != null && inside.length() > 0) {

      li.setInside(ParserUtils.getBooleanValue(inside));
    }

    String position = element.getAttribute("position");

    // Matching is case-insensitive. Any word not listed falls through to South, e.g.
    // position="Top" sets LEGEND_POSITION_SOUTH.
    if (position != null && position.length() > 0) {
      if(position.equalsIgnoreCase("East")){
        li.setPosition(LegendInterface.LEGEND_POSITION_EAST);
      }
      else if(position.equalsIgnoreCase("NorthEast")){
        li.setPosition(LegendInterface.LEGEND_POSITION_NORTHEAST);
      }
      else if(position.equalsIgnoreCase("NorthWest")){
        li.setPosition(LegendInterface.LEGEND_POSITION_NORTHWEST);
      }
      else if(position.equalsIgnoreCase("West")){
        li.setPosition(LegendInterface.LEGEND_POSITION_WEST);
      }
      else if(position.equalsIgnoreCase("North")){
        li.setPosition(LegendInterface.LEGEND_POSITION_NORTH);
      }
      else if(position.equalsIgnoreCase("SouthEast")){
        li.setPosition(LegendInterface.LEGEND_POSITION_SOUTHEAST);
      }
      else if(position.equalsIgnoreCase("SouthWest")){
        li.setPosition(LegendInterface.LEGEND_POSITION_SOUTHWEST);
      }
      else li.setPosition(LegendInterface.LEGEND_POSITION_SOUTH);

    }

    String across = element.getAttribute("across");

    if (across != null && across.length() > 0) {

      li.setAcross(ParserUtils.getIntValue(across));
    }

    String down = element.getAttribute("down");
    if (down != null && down.length() > 0) {

      li.setDown(ParserUtils.getIntValue(down));
    }

    String bStyle = element.getAttribute("borderStyle");
    // Only None, Line and DropShadow are recognised, as codes 100, 101 and 102, the same codes
    // putToXML reads back. Any other word leaves the border style unchanged, unlike position,
    // which falls back to South.
    if (bStyle != null && bStyle.length() > 0) {
      if(bStyle.equalsIgnoreCase("None")){
        li.setBorderStyle(100);
      }
      else if(bStyle.equalsIgnoreCase("DropShadow")){
        li.setBorderStyle(102);
      }
      else if(bStyle.equalsIgnoreCase("Line")){
        li.setBorderStyle(101);
      }
    }

    String backgroundOpacity = element.getAttribute("backgroundOpacity");
    if (backgroundOpacity != null && backgroundOpacity.length() > 0) {

      li.setBackgroundOpacity(ParserUtils.getDoubleValue(backgroundOpacity));
    }

    String backgroundColor = element.getAttribute("backgroundColor");
    if (backgroundColor != null && backgroundColor.length() > 0) {

      li.setBackgroundColor(ColorParse.getColorFromString(backgroundColor));
    }

    //
    // get the Title property
    //
    Element title = ParserUtils.getChildWithTagName("Title", element);

    // Title, Labels and Border are parsed into the objects the legend already holds, so those
    // sub-objects are updated in place rather than replaced.
    if(title != null){
      TextParser.parseTextElement(title, li.getTitle());
    }

    //
    // get the Labels property
    //
    Element label = ParserUtils.getChildWithTagName("Labels", element);

    if(label != null){
      TextParser.parseTextElement(label, li.getLabel());
    }

    //
    // get the Border property
    //
    Element border = ParserUtils.getChildWithTagName("Border", element);

    if(border != null){
      LineStyleParser.parseLineStyle(border, li.getBorder());
    }
    //
    // get rendered stuff
    //
    if(li instanceof RenderInterface){
      String visible = element.getAttribute("visible");
      if (visible != null && visible.length() > 0) {
        ((RenderInterface)li).setVisible(ParserUtils.getBooleanValue(visible));
      }

    }
    return li;
  }

  public Element putToXML(Hashtable context, Object instance){

    PropertyInterface leg = null;

    // Anything that is not a PropertyInterface, including null, produces no element, because
    // hasUserSetValue is needed to tell which values to write.
    if(instance instanceof PropertyInterface){
      leg = (PropertyInterface)instance;
    }
    if(leg == null){
      return null;
    }

    Element rc = ParserUtils.newElement(context, "Legend");

    // Only values the user explicitly set are written, so defaults do not appear in the XML. A
    // non-number keeps the preset 2, and any unlisted number, e.g. 5, writes "South".
    if(leg.hasUserSetValue(LegendPropertyInterface.LEGEND_POSITION)){
      String position = "South";
      Object obj = leg.getPropertyValue(LegendPropertyInterface.LEGEND_POSITION);
      int pos = 2;

      if(obj instanceof Number){
        pos =  ((Number)obj).intValue();
      }

      if (pos == 3){
        position = "East";
      }
      else if (pos == 1){
        position = "North";
      }
      else if (pos == 4){
        position = "West";
      }
      else if (pos == 6){
        position = "NorthEast";
      }
      else if (pos == 7){
        position = "NorthWest";
      }
      else if (pos == 8){
        position = "SouthEast";
      }
      else if (pos == 9){
        position = "SouthWest";
      }

      rc.setAttribute("position", position);
    }

    if(leg.hasUserSetValue(LegendPropertyInterface.LEGEND_INSIDE)){
      // Appending "" turns the stored value into its string form, e.g. Boolean.TRUE becomes
      // "true", which getBooleanValue parses on reading.
      rc.setAttribute("inside", leg.getPropertyValue(LegendPropertyInterface.LEGEND_INSIDE) + "");
    }

    if(leg.hasUserSetValue(LegendPropertyInterface.LEGEND_ACROSS)){
      rc.setAttribute("across", leg.getPropertyValue(LegendPropertyInterface.LEGEND_ACROSS) + "");
    }

    if(leg.hasUserSetValue(LegendPropertyInterface.LEGEND_DOWN)){
      rc.setAttribute("down", leg.getPropertyValue(LegendPropertyInterface.LEGEND_DOWN) + "");
    }

    // Mirrors the reading codes: 100 writes None and 102 writes DropShadow. Code 101, a non-number
    // or any other code writes Line.
    if(leg.hasUserSetValue(LegendPropertyInterface.LEGEND_BORDER_STYLE)){
      String borderstyle = "Line";
      Object obj = leg.getPropertyValue(LegendPropertyInterface.LEGEND_BORDER_STYLE);

      int bs = 101;
      if(obj instanceof Number){
        bs = ((Number)obj).intValue();
      }

      if (bs == 100){
        borderstyle = "None";
      }
      else if (bs == 102){
        borderstyle = "DropShadow";
      }

      rc.setAttribute("borderStyle", borderstyle);
    }
    if(leg.hasUserSetValue(LegendPropertyInterface.LEGEND_BACKGROUND_OPACITY)){
      rc.setAttribute("backgroundOpacity", leg.getPropertyValue(LegendPropertyInterface.LEGEND_BACKGROUND_OPACITY) + "");
    }

    if(leg.hasUserSetValue(LegendPropertyInterface.LEGEND_BACKGROUND_COLOR)){
      Object obj = leg.getPropertyValue(LegendPropertyInterface.LEGEND_BACKGROUND_COLOR);
      // A set background colour that is not a Color object is skipped rather than written.
      if(obj instanceof Color){

        rc.setAttribute("backgroundColor", ColorParse.getColorStrg((Color)obj,false));
      }
    }

    if(leg.hasUserSetValue(LegendPropertyInterface.LEGEND_VISIBLE)){
      rc.setAttribute("visible", leg.getPropertyValue(LegendPropertyInterface.LEGEND_VISIBLE) + "");
    }

    // Title, labels and border are always offered to their writers, whether or not the user set
    // them. A child is appended only when the writer returns an element.
    Object title = leg.getPropertyValue(LegendPropertyInterface.LEGEND_TITLE);
    TextParser tp = new TextParser();
    Element e = tp.putToXML(context,title, "Title");
    if(e != null){
      rc.appendChild(e);
    }

    Object labels = leg.getPropertyValue(LegendPropertyInterface.LEGEND_LABEL);
    e = tp.putToXML(context,labels, "Labels");
    if(e != null){
      rc.appendChild(e);
    }

    Object border = leg.getPropertyValue(LegendPropertyInterface.LEGEND_BORDER);
    LineStyleParser lp = new LineStyleParser();
    e = lp.putToXML(context,border, "Border");

    if(e != null){
      rc.appendChild(e);
    }

    // An element with no attributes and no children carries nothing, so null is returned and the
    // caller can omit the Legend tag.
    if(rc.getAttributes().getLength() == 0 && rc.getChildNodes().getLength() == 0){
      rc = null;
    }
    return rc;
  }

  /**
   * Returns the legend given to or created by the constructor, not any instance passed to
   * getFromXML.
   */
  public Object getObject(){
    return legend;
  }
}
