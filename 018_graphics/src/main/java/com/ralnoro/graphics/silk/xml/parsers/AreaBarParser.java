package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.AreaBarComponent;
import com.ralnoro.graphics.silk.BarComponent;
import com.ralnoro.graphics.silk.bar.AreaBar;
import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class AreaBarParser extends ChartParser {
  
  /** Reader for the area bar configuration and the target instance
   */
  protected SILKElementInfoReader barInfo = null;

  /**
   * No instance is given here; setObject can supply one later.
   */
  public AreaBarParser() {
    this(null);
  }

  public AreaBarParser(AreaBarComponent instance) {
    String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/areaBar.config";
    barInfo = new SILKElementInfoReader(configFile);
    barInfo.setInstance(instance);
  }

  // implement abstract methods from ChartParser that are specific to the type of chart
  protected void loadFromStatgraph(Hashtable context, Element element) {
    // call the parser reader to get the configuration
    ParserUtils.parseElement(context, element, barInfo);
    // The target is expected to be an AreaBarComponent. The cast fails for any other type.
    AreaBarComponent bar = (AreaBarComponent) barInfo.getXmlTarget();

    //Handle setting the values for an AreaBar chart
    Object bi = bar.getChart();
    if (bi instanceof AreaBar) {
      // A missing attribute reads as "". Only a case-insensitive match of ROLE_WIDTH's string
      // gives width; anything else, including absence, gives category.
      String axisRoleStr = element.getAttribute("axisRole");
      Number axisRole = axisRoleStr.equalsIgnoreCase(RoleInterface.ROLE_WIDTH.toString()) ? RoleInterface.ROLE_WIDTH : RoleInterface.ROLE_CATEGORY;
      ((AreaBar)bi).setAxisRole(axisRole);

      //Handle inner labels
      if (element.hasAttribute("showInnerLabels")) {
        String value = ParserUtils.getString(element.getAttribute("showInnerLabels"));
        ((AreaBar)bar.getChart()).setInnerLabelOn(Boolean.valueOf(value));
      }      
    }

    //Get the orient attribute -- providing it is horizontal
    String orient = element.getAttribute("orient");
    // Only "Horizontal" is applied. Any other value leaves the chart type unchanged.
    if (orient.length() > 0 && orient.equalsIgnoreCase("Horizontal")) {
      bar.getChart().setChartType(orient);
    }

    //if displayBarRange is being set both start and end values are required
    String displayBarRangeStart = element.getAttribute("displayBarRangeStart");
    String displayBarRangeEnd = element.getAttribute("displayBarRangeEnd");
    // Both ends must be non-empty.
    if ((displayBarRangeStart != null && displayBarRangeStart.length() > 0) &&
        (displayBarRangeEnd != null && displayBarRangeEnd.length() > 0) ) {
      int start = ParserUtils.getIntValue(displayBarRangeStart);
      int end = ParserUtils.getIntValue(displayBarRangeEnd);
      // The range must be strictly increasing: start 2 and end 5 is applied, while 5 and 5 is
      // ignored.
      if (start < end)
        bar.getChart().setDisplayBarRange(start, end);
    }

  }

  // implement abstract methods from ChartParser that are specific to the type of chart
  protected void loadFromODS(Hashtable context, Element element) {
    // not implemented yet
  }


  /* getODSXML
   *    the ODS xml format is not supported; returns null
   *
   */
  protected Element getODSXML(Hashtable context, Object object) {
    // ODS output is not produced; callers get null.
    return null;
  }

  /* getStatgraphXML
   *    create a statgraph xml representation for the AreaBarComponent
   *
   */
  protected Element getStatgraphXML(Hashtable context, Object object) {
    // The config-driven attributes are written first, then the chart-specific ones are added to
    // the same element.
    Element elem = ParserUtils.toXML("AreaBar", context, object, barInfo);
    getChartXML(elem, object);
    return elem;
  }

  /** getChartXML
   *    Get the chart node for serialization
   */
  protected void getChartXML(Element elem, Object object) {
    //If we are in the process of dealing with an AreaBarComponent, treat the reading and writing of
    //the AreaBar chart information as a special case.
    if (object != null && object instanceof AreaBarComponent) {
      // get the axis role for the chart
      if (((AreaBarComponent)object).getChart() != null) {
        Object bi = ((AreaBarComponent)object).getChart();
        if (bi instanceof AreaBar) {
          Number axisRole = ((AreaBar)bi).getAxisRole();
          // Written as the Number's string, which is the form loadFromStatgraph compares against
          // ROLE_WIDTH.toString().
          String axisRoleStr = axisRole.toString();
          elem.setAttribute("axisRole",axisRoleStr);

          // Handle inner labels
          if (object != null && object instanceof AreaBarComponent) {
            if (((AreaBarComponent)object).getChart() != null) {
              PropertyInterface areaBar = (PropertyInterface) object;
              // Only a user-set value is written. False is stored explicitly, and true is
              // expressed by removing the attribute.
              if (areaBar.hasUserSetValue(BarPropertyInterface.SHOW_BAR_INNER_LABELS)) {
                boolean innerLabelOn = ((AreaBar)bi).isInnerLabelsOn();
                if (!innerLabelOn) {
                  elem.setAttribute("showInnerLabels", String.valueOf(innerLabelOn));
                } else {
                  elem.removeAttribute("showInnerLabels");
                }
              }
            }
          }          
        }
      }
    }


    // Falls back to the parser's target when the object is not a BarComponent.
    BarComponent bar = null;
    // Use the given object if it is a BarComponent, otherwise the parser's target.
    if (object != null && object instanceof BarComponent) {
      bar = (BarComponent)object;
    } else {
      bar = (BarComponent)barInfo.getXmlTarget();
    }
    // Get the orient (orientation) for the chart
    if (object != null && object instanceof BarComponent) {
      if (((BarComponent)object).getChart() != null) {
        String orient = ((BarComponent)object).getChart().getChartType();
        elem.setAttribute("orient", orient);
      }
    }
    //Set up the displayBarRange Properties
    if (bar.hasUserSetValue(BarPropertyInterface.DISPLAY_BAR_RANGE) && object != null && object instanceof BarComponent) {
      if (((BarComponent)object).getChart() != null) {
        int[] range = ((BarComponent)object).getChart().getDisplayBarRange();
        elem.setAttribute("displayBarRangeStart", Integer.toString(range[0]));
        elem.setAttribute("displayBarRangeEnd", Integer.toString(range[1]));
      } 
    } 

  }  

  /* getObject
   *    return the current object that the parser is loading into
   *
   */
  public Object getObject() {
    return barInfo.getXmlTarget();
  }

  /* setObject
   *    set the current object that the parser is loading into
   *
   */
  public boolean setObject(Object object) {
    // Only an AreaBarComponent is accepted. For anything else this returns false and the current
    // target is kept.
    if ((object != null) && (object instanceof AreaBarComponent)) {
      barInfo.setInstance(object);
      return true;
    } else {
      return false;
    }
  }






}
