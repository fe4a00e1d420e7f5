/*
 * Configures an axis legend component from an XML element, for a StatGraph. The generic component
 * settings are applied first. The legend is then tied to a named axis, and its base, title,
 * border, antialiasing and value and title text styles are set, followed by its layout order, grid
 * size and clipping. Each text style takes its defaults from an attribute and may then be
 * overridden by a child options element.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AxisLegend;
import com.ralnoro.graphics.util.gtk.TextStyle;

import javax.swing.JComponent;

import org.w3c.dom.Element;

public class AxisLegendParser
{

  public static final String RB_KEY = "AxisLegendParser.";

  /**
   * The component must be an AxisLegend or the cast throws; returns the generic parser's result
   * unless axisName is missing.
   */
  public static boolean load(StatGraph sg , Element axisLegendElement , JComponent theComponent, JComponent parent)
  {
    boolean recognized = GraphComponentParser.load(sg, axisLegendElement, theComponent, parent);
    AxisLegend theLegend = (AxisLegend)theComponent;
    String attribute = axisLegendElement.getAttribute("axisName");
    // With no axisName the method returns false at once, skipping all later setup even if the
    // generic load succeeded.
    if (attribute.length() == 0)
    return false;

    sg.addAxisReference(theLegend, attribute);
    attribute = axisLegendElement.getAttribute("base");
    if (attribute.length() > 0)
      theLegend.setBase(attribute);

    attribute = axisLegendElement.getAttribute("title");
    if (attribute.length() > 0)
    theLegend.setTitle(attribute);

    StatGraph.parseBorderOpts(sg, theComponent, axisLegendElement, null);

    // set antialiasing from the graph element
    theLegend.setAntialiased(sg.axisAntialiased);

    TextStyle valueTextStyle = theLegend.getValueStyle();
    // Defaults come first so that a ValueAttrs child, if present, overrides them.
    GraphStyle.setDefaultTextStyle(sg, axisLegendElement.getAttribute("valueAttrs"), valueTextStyle,"ValueText");
    Element valAttrs = StatGraph.getOptionAttrsElement(axisLegendElement, "ValueAttrs");
    if(valAttrs != null)
      StatGraph.parseTextAttrs(sg,valAttrs,valueTextStyle);

    TextStyle titleTextStyle = theLegend.getTitleStyle();
    GraphStyle.setDefaultTextStyle(sg, axisLegendElement.getAttribute("titleAttrs"), titleTextStyle,"LabelText");
    Element titleAttrs = StatGraph.getOptionAttrsElement(axisLegendElement, "TitleAttrs");
    if(titleAttrs != null)
      StatGraph.parseTextAttrs(sg,titleAttrs,titleTextStyle);

    attribute = axisLegendElement.getAttribute("order");
    // Matching ignores case; for example "COLUMNMAJOR" gives order 1.
    if (attribute.equalsIgnoreCase("columnMajor"))
    theLegend.setOrder(1);
    else if (attribute.equalsIgnoreCase("rowMajor"))
    theLegend.setOrder(0);
    else {
      // An unknown or absent order falls back to 0, but only a non-empty one is reported.
      theLegend.setOrder(0);
      if (attribute.length() > 0)
      StatGraph.printOptionError("ORDER", attribute);
    }

    attribute = axisLegendElement.getAttribute("across");
    // A non-numeric value makes Integer.parseInt throw NumberFormatException.
    if (!attribute.equals(""))
    theLegend.setAcross(Integer.parseInt(attribute));

    attribute = axisLegendElement.getAttribute("down");
    if (!attribute.equals(""))
    theLegend.setDown(Integer.parseInt(attribute));

    attribute = axisLegendElement.getAttribute("displayClipped");
    // Clipping is allowed only for "true" in any case; absent or other values disable it.
    theLegend.setClippingAllowed(attribute.equalsIgnoreCase("true"));

    return recognized;
  }

}
