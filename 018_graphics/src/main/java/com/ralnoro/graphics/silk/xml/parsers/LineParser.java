/*
 * Reads and writes a line plot as a "LinePlot" element. Attributes from the line.config reader go
 * through ParserUtils. loadFromStatgraph then handles the display marker switch, connect order,
 * per-line LineProperties children and line and marker style settings. When global flag 4 is set,
 * it also reads roles and tip settings. Per-line styles are selected by first setting the plot's
 * current response and group and then reading its current custom line style. getStatgraphXML walks
 * every response and group this way, then restores the previous selection.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.interfaces.LinePlotPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LinePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.StyleElementAttrs;
import com.ralnoro.graphics.util.Extract;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * This parser class handles the parsing of a LinePlot parse tree from XML
 *
 */
public class LineParser extends ChartParser {

  /**
   * Reader holding the attribute mapping and the plot being read or written; getObject returns its
   * target.
   */
  SILKElementInfoReader lineInfo = null;
  
  /**
   *   constructor default
   */

  public LineParser() {
    this(null);
  }

  /**
   * constructor with the line plot to update
   */
  public LineParser(PropertyInterface sc) {
    String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/line.config";
    lineInfo = new SILKElementInfoReader(configFile);

    lineInfo.setInstance(sc);

  }
  
  protected void loadFromStatgraph(Hashtable context, Element element){
    // Config-driven attributes are applied first; the steps below then adjust the same target.
    ParserUtils.parseElement(context,element, lineInfo);

    // go get the display attribute and set the appropriate boolean values

    if(element.hasAttribute("display")){
      // Upper-casing makes the check case-insensitive, and indexOf matches substrings, so
      // "markers" or "line all" switch markers on. A display value without either never switches
      // markers off, but property changes are still applied.
      String display = element.getAttribute("display").toUpperCase();
      
      Object obj = getObject();

      if(obj instanceof PropertyInterface){
        if(display.indexOf("MARKERS") >=0 ||
           display.indexOf("ALL") >= 0){
          ((PropertyInterface)obj).setPropertyValue(ScatterPropertyInterface.SCATTER_MARKERS_ON, Boolean.TRUE);
        }
        ((PropertyInterface)obj).applyPropertyChanges();
      }
    }

    //
    // get the connect order
    //
    if(element.hasAttribute("connectOrder")){
      // Requires the target to be a LinePlotElement when connectOrder is present. "xValues" in any
      // case gives 1 and every other value gives 2, so "xAxis" written by getStatgraphXML reads
      // back as 2.
      LinePlotElement lpe = (LinePlotElement)getObject();
      String co = element.getAttribute("connectOrder");
      if("xValues".equalsIgnoreCase(co))
        lpe.setConnectOrder(1);
      else
        lpe.setConnectOrder(2);
    }

    //
    // if there are any LineProperties children, they likely contain
    // line attributes for each line plot instance, so go get the 
    // associated properties
    //

    int index = 1;
    Element lp = null;
    // Children are fetched by increasing index starting at 1 until the first missing one, so each
    // LineProperties child is visited once, in order.
    while((lp = ParserUtils.getChildWithTagName("LineProperties", element, index++)) != null){
      Object obj = getObject();
      if(obj instanceof PropertyInterface){
        PropertyInterface pi = (PropertyInterface)obj;
        // Setting the current response and group decides which line's custom style is returned
        // below. A child without these attributes reuses whatever selection the previous child
        // left.
        if(lp.hasAttribute("response")){
          pi.setPropertyValue(LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_RESPONSE, lp.getAttribute("response"));
        }
        if(lp.hasAttribute("group")){
          pi.setPropertyValue(LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_GROUP, lp.getAttribute("group"));
        }
        
        Object ls = pi.getPropertyValue(LinePlotPropertyInterface.LINE_PLOT_PROPERTY_CURRENT_CUSTOM_LINESTYLE);
        // When the selected line has no custom style yet, the create property is read instead, so
        // a line without a style can still receive these attributes if that returns a
        // LineStyleInterface.
        if(ls == null){
          ls = pi.getPropertyValue(LinePlotPropertyInterface.LINE_PLOT_PROPERTY_CREATE_CUSTOM_LINESTYLE);
        }
        
        if(ls instanceof LineStyleInterface){
          LineStyleParser.parseLineStyle(lp, (LineStyleInterface)ls);
        }
      }
    }

    
    // The lineAttrs attribute names a style element, while a LineAttrs child carries explicit
    // values. The child's values are written into the overrides of the LINE_ATTRS style object,
    // and both forms may appear together.
    if(element.hasAttribute("lineAttrs") && getObject() instanceof LinePlotElement){
      ((LinePlotElement)getObject()).setStyleElement("LINE_ATTRS",element.getAttribute("lineAttrs"));
    }
    Element lineAttrs = ParserUtils.getChildWithTagName("LineAttrs", element);
    if(lineAttrs != null && getObject() instanceof PropertyInterface){
      Object obj = ((PropertyInterface)getObject()).getPropertyValue(StyleElementPropertyInterface.LINE_ATTRS);
      if(obj instanceof StyleElementAttrs){
        ParserUtils.parseLineAttrs(lineAttrs, ((StyleElementAttrs)obj).getOverrides(true));
      }
    }
    // Same handling as for lines, applied to the marker style element and the MarkerAttrs
    // overrides.
    if(element.hasAttribute("markerAttrs") && getObject() instanceof LinePlotElement){
      ((LinePlotElement)getObject()).setStyleElement("MARKER_ATTRS",element.getAttribute("markerAttrs"));
    }
    Element markerAttrs = ParserUtils.getChildWithTagName("MarkerAttrs", element);
    if(markerAttrs != null && getObject() instanceof PropertyInterface){
      Object obj = ((PropertyInterface)getObject()).getPropertyValue(StyleElementPropertyInterface.MARKER_ATTRS);
      if(obj instanceof StyleElementAttrs){
        ParserUtils.parseMarkerAttrs(markerAttrs, ((StyleElementAttrs)obj).getOverrides(true));
      }
    }
    /*
     * Parse the roles information  */

    if (SILKGlobal.isFlagSet(4)) {
      // Roles, tip formats, tip labels and custom tips are read only when global flag 4 is set,
      // and this block requires the target to be a LinePlotElement.
      LinePlotElement lpe = (LinePlotElement) getObject();
      Element roles = ParserUtils.getChildWithTagName("Roles", element, 1);
      if (roles != null) {
          ParserUtils.parseUserDefinedRoles(roles, lpe, lpe.getRoleManager());
      }
      Element tipFormats = ParserUtils.getChildWithTagName("TipFormats", element, 1);
      if (tipFormats != null) {
          ParserUtils.parseTipFormats(tipFormats, lpe);
      }
      Element tipLabels = ParserUtils.getChildWithTagName("TipLabels", element, 1);
      if (tipLabels != null) {
          ParserUtils.parseTipLabels(tipLabels, lpe);
      }
      ParserUtils.parseCustomTip(element, lpe);
    }
  }

  protected void loadFromODS(Hashtable context, Element element) {
    
    
    
  }

  protected Element getODSXML(Hashtable context, Object object) {
    return null;
  }

  protected Element getStatgraphXML(Hashtable context, Object object) {

    // The config-driven element is built first. The loop below appends one LineProperties child
    // per response, or per response and group pair when a group list exists.
    Element rc = ParserUtils.toXML(getTagName(), context, object, lineInfo);

    if(object instanceof PropertyInterface){
      PropertyInterface pi = (PropertyInterface)object;

      // The loop changes the current response and group to select each line, so they are saved
      // here. Restoring them afterwards leaves the plot's selection unchanged by writing.
      Object oldCurrentResponse = pi.getPropertyValue(LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_RESPONSE);
      Object oldCurrentGroup = pi.getPropertyValue(LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_GROUP);
      
      Object responseList = pi.getPropertyValue(LinePlotPropertyInterface.JOIN_PROPERTY_RESPONSE_LIST);
      Object groupList = pi.getPropertyValue(LinePlotPropertyInterface.JOIN_PROPERTY_GROUP_VALUE_LIST);

      Enumeration responses  = Extract.elements(responseList);
      while(responses.hasMoreElements()){
        Object currentResponse = responses.nextElement();
        // Each pair gets its own element, e.g. responses [y1, y2] and groups [A, B] give up to
        // four LineProperties children. Lines with no custom style, or whose style writes no
        // attribute, add nothing.
        if(groupList != null){
          Enumeration groups  = Extract.elements(groupList);
          while(groups.hasMoreElements()){
            Object groupValue = groups.nextElement();
            pi.setPropertyValue(LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_RESPONSE, currentResponse);
            pi.setPropertyValue(LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_GROUP, groupValue);
            Object line = pi.getPropertyValue(LinePlotPropertyInterface.LINE_PLOT_PROPERTY_CURRENT_CUSTOM_LINESTYLE);
            if(line != null){
              LineStyleParser parser = new LineStyleParser();
              Element e = parser.putToXML(context, line, null, "LineProperties");

              if(e != null){
                e.setAttribute("response",currentResponse.toString());
                e.setAttribute("group",groupValue.toString());
                rc.appendChild(e);
              }
            }
          }
        }
        else{
          pi.setPropertyValue(LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_RESPONSE, currentResponse);
          Object line = pi.getPropertyValue(LinePlotPropertyInterface.LINE_PLOT_PROPERTY_CURRENT_CUSTOM_LINESTYLE);
          if(line != null){
            LineStyleParser parser = new LineStyleParser();
            Element e = parser.putToXML(context, line, null, "LineProperties");

            if(e != null){
              e.setAttribute("response",currentResponse.toString());
              rc.appendChild(e);
            }
          }
        }
      }

      pi.setPropertyValue(LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_RESPONSE, oldCurrentResponse);
      pi.setPropertyValue(LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_GROUP, oldCurrentGroup);

      // Only connect order 1 is written as "xValues". Any other number, or a non-number, writes
      // "xAxis", which loadFromStatgraph reads back as 2.
      if(pi.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_CONNECT_ORDER)){
        String connectOrder = "xAxis";
        Object o = pi.getPropertyValue(LinePropertyInterface.LINE_PROPERTY_CONNECT_ORDER);
        if (o instanceof Number) {
          switch (((Number) o).intValue()) {
            case 1:
              connectOrder = "xValues";
              break;
            default: {
              connectOrder = "xAxis";
              break;
            }
          }
        }
        rc.setAttribute("connectOrder", connectOrder);
      }
    }

    return rc;
  }

  public String getTagName() {
    return "LinePlot";
  }

  public Object getObject(){
    return lineInfo.getXmlTarget();
  }

  /**
   * Accepts only a non-null PropertyInterface as the new target; anything else returns false and
   * changes nothing.
   */
  public boolean setObject(Object instance){
    if(instance != null && instance instanceof PropertyInterface){
      if(lineInfo != null){
        lineInfo.setInstance(instance);
      }
      return true;
    }
    return false;
  }

}
