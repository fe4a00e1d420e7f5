package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASAppearanceScheme;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASGraph;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASMarker;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.Vector;

import org.xml.sax.Attributes;

// XmlStyleElement - a style object that can be applied to graphs and charts.
public class XmlStyleElement extends XmlBaseElement {
  private GraphData graphData = null;     // the graph data

  private ISASDataAppearancePool Pool;    // the data appearance pool
  private String tag = "style:Style";     // the xml document tag to parse

  // working GraphDataStyle parameters used by GraphDataItem tags within the
  // current Style tag
  private int index1 = -1;                // default index for data groups
  private int index2 = -2;                // default index for data items

  // working graph and appearance scheme for current Style tag
  private ISASGraph Graph;                // the graph to apply the style to
  private ISASAppearanceScheme Scheme;    // the appearance scheme

  private String FillPattern;
  private String MarkerSymbol;
  private String FillForeColor;
  private String MarkerColor;

  // work elements and vectors
  private XmlLineElement lineElem;        // the line parser
  private XmlMarkerElement markerElem;    // the marker parser
  private XmlFillElement fillElem;        // the fill parser
  private XmlTextElement textElem;        // the text parser

  private Vector fillColorV =
      new Vector();                       // current data group colors


  XmlStyleElement(GraphData graphData) {
    this.graphData = graphData;

    // initialize the child parsers
    lineElem = new XmlLineElement(graphData);
    fillElem = new XmlFillElement(graphData);
    markerElem = new XmlMarkerElement(graphData);
    textElem = new XmlTextElement(graphData);
  }

  /**
   * A Style element with a name attribute sets up Graph, Pool and Scheme. Every other element is a
   * sub-element that writes to them, so it must come after a named one or these fields are null.
   */
  public void start(String local, Attributes atts)
      throws IOException {
    // get the style name
    String name         = atts.getValue("name");
    String colorBy      = atts.getValue("colorBy");

    // a named element is the style definition itself
    if (name != null) {
      // initialize the graph and default pool
      Graph = graphData.getGraph();
      Pool = Graph.GetDataAppearancePool();
      Scheme = Graph.GetAppearanceScheme();
      // Both counters restart at -1 for each named style, so the first GraphDataStyle and the
      // first GraphDataItem after it each use index 0.
      index1 = -1;
      index2 = -1;

      // initialize the data group color vector
      fillColorV.removeAllElements();

      // access all possible appearance scheme attributes
      String chartTransparency = atts.getValue("chartTransparency");
      String numDataAppearances = atts.getValue("numDataAppearances");
      String wallTransparency = atts.getValue("wallTransparency");

      // set the appearance scheme attributes
      if (chartTransparency != null)
        Scheme.SetTransparencyValue("Chart", new Double(chartTransparency));
      if (numDataAppearances != null)
        Scheme.SetNumDataAppearances(new Short(numDataAppearances).intValue());
      if (wallTransparency != null)
        Scheme.SetTransparencyValue("Walls", new Double(wallTransparency));

      // Any colorBy value, even "false", turns the color-by list on.
      if (colorBy != null)
        Scheme.SetColorByList(true);

      return;
    }

    // if it is one of the Style sub-elements, then get the context of the
    // element to determine the element to which it applies.
    String context = atts.getValue("context");
    // A sub-element without a context attribute is ignored.
    if (context == null)
      return;

    if (context.startsWith("GraphDataStyle")) {
      // index1 counts GraphDataStyle elements in document order, so the first one in a style
      // writes pool entry 0 whatever number its context carries.
      index1++;

      // access all possible data appearance attributes
      String fillType = atts.getValue("fillType");
      String color = atts.getValue("color");
      String altColor = atts.getValue("altColor");
      String fillPattern = atts.getValue("fillPattern");
      String lineStyle = atts.getValue("lineStyle");
      String lineThickness = atts.getValue("lineThickness");
      String lineColor = atts.getValue("lineColor");
      String markerSymbol = atts.getValue("markerSymbol");
      String markerVisible = atts.getValue("markerVisible");
      String markerColor = atts.getValue("markerColor");
      String markerSize = atts.getValue("markerSize");

      // remember the group color for the GraphDataItem elements
      fillColorV.addElement(color);

      // look for fill attributes
      if (fillType != null)
        Pool.SetFillType(index1, fillType);
      // The group color added above is stored even when null, so position i in fillColorV matches
      // pool index i. GraphDataItem handling reads it by index2 to decide whether a line or marker
      // color may set the pool color.
      if (color != null)
        Pool.SetColor(index1, color);
      if (fillPattern != null)
        Pool.SetPattern(index1, fillPattern);
      if (fillType != null || color != null || fillPattern != null) {
        ISASFill Fill = Scheme.GetDataFill(index1);
        fillElem.start(Fill, local, atts);
        // color replaces both back and fore color after fillElem has applied the element's
        // attributes.
        if (color != null) {
          Fill.SetBackColor(color);
          Fill.SetForeColor(color);
        }

        // The alternate fill gets the same attributes as the main fill. Then altColor, if given,
        // replaces only its fore color.
        Fill = Scheme.GetAltDataFill(index1);
        fillElem.start(Fill, local, atts);
        if (altColor != null)
          Fill.SetForeColor(altColor);
      }

      // look for line attributes
      if (lineStyle != null)
        Pool.SetLineStyle(index1, lineStyle);
      if (lineThickness != null) {
        ISASUnit Unit = Pool.GetLineThickness(index1);
        Unit.SetUnitType(XmlUnit.GetUnitType(lineThickness));
        Unit.SetValue(XmlUnit.GetValue(lineThickness));
      }

      // lineColor is only the color of the Pool if there is no fill color
      // or marker color
      if (lineColor != null && markerColor == null && color == null) {
        Pool.SetColor(index1, lineColor);
      }

      if (lineStyle != null || lineThickness != null || lineColor != null) {
        ISASLine Line = Scheme.GetDataLine(index1);
        lineElem.start(Line, local, atts);
      }

      // look for marker attributes
      if (markerSymbol != null)
        Pool.SetMarkerSymbol(index1, markerSymbol);
      // The pool color for a group is chosen in this order: color, then markerColor, then
      // lineColor. A lower one is written only when the higher ones are absent.
      if (markerColor != null && color == null)
        Pool.SetColor(index1, markerColor);
      if (markerSize != null) {
        ISASUnit Unit = Pool.GetMarkerSize(index1);
        Unit.SetUnitType(XmlUnit.GetUnitType(markerSize));
        Unit.SetValue(XmlUnit.GetValue(markerSize));
      }
      if (markerSymbol != null || markerVisible != null ||
              markerColor != null || markerSize != null) {
        ISASMarker Marker = Scheme.GetDataMarker(index1);
        markerElem.start(Marker, local, atts);
        // When marker attributes are present but no symbol is given, the marker falls back to
        // "Box".
        if (markerSymbol == null)
          Marker.SetSymbol("Box");
      }
    } else if (context.startsWith("GraphDataItem")) {
      // index2 counts GraphDataItem elements in document order, separately from index1. The number
      // in the context name is not used for the pool index, only for the pattern fill below.
      index2++;

      // access all possible data appearance attributes
      String fillType = atts.getValue("fillType");
      String fillColor = atts.getValue("fillColor");
      String fillPattern = atts.getValue("fillPattern");
      String lineStyle = atts.getValue("lineStyle");
      String lineThickness = atts.getValue("lineThickness");
      String lineColor = atts.getValue("lineColor");
      String markerSymbol = atts.getValue("markerSymbol");
      String markerVisible = atts.getValue("markerVisible");
      String markerColor = atts.getValue("markerColor");
      String markerSize = atts.getValue("markerSize");

      // look for fill attributes
      if (fillType != null)
        Pool.SetFillType(index2, fillType);
      if (fillColor != null)
        Pool.SetColor(index2, fillColor);
      if (fillPattern != null)
        Pool.SetPattern(index2, fillPattern);
      if (fillType != null || fillColor != null || fillPattern != null) {
        // the item number follows the "GraphDataItem" prefix
        String str = context.substring(13);
        Integer value = new Integer(str);

        ISASFill Fill = Scheme.GetPatternFill(value.intValue() - 1);
        fillElem.start(Fill, local, atts);
      }

      // look for line attributes
      if (lineStyle != null)
        Pool.SetLineStyle(index2, lineStyle);
      if (lineThickness != null) {
        ISASUnit Unit = Pool.GetLineThickness(index2);
        Unit.SetUnitType(XmlUnit.GetUnitType(lineThickness));
        Unit.SetValue(XmlUnit.GetValue(lineThickness));
      }

      // lineColor is only the color of the Pool if there is no fill color
      // or marker color
      if (lineColor != null && markerColor == null &&
        (fillColorV.size() <= index2 ||
         fillColorV.elementAt(index2) == null))
        Pool.SetColor(index2, lineColor);
      if (lineStyle != null || lineThickness != null || lineColor != null) {
        ISASLine Line = Scheme.GetDataLine(index2);
        lineElem.start(Line, local, atts);
      }

      // look for marker attributes
      if (markerSymbol != null)
        Pool.SetMarkerSymbol(index2, markerSymbol);
      // An item past the last recorded group (size <= index2), or one whose group had no color,
      // counts as having no fill color. The lineColor test above uses the same rule.
      if (markerColor != null && (fillColorV.size() <= index2 ||
        fillColorV.elementAt(index2) == null))
        Pool.SetColor(index2, markerColor);
      if (markerSize != null) {
        ISASUnit Unit = Pool.GetMarkerSize(index2);
        Unit.SetUnitType(XmlUnit.GetUnitType(markerSize));
        Unit.SetValue(XmlUnit.GetValue(markerSize));
      }
      if (markerSymbol != null || markerVisible != null ||
        markerColor != null || markerSize != null) {
        ISASMarker Marker = Scheme.GetDataMarker(index2);
        markerElem.start(Marker, local, atts);
        // Unlike a group, an item keeps a symbol its marker already has and falls back to "Box"
        // only when none is set.
        if (markerSymbol == null && Marker.GetSymbol() == null)
          Marker.SetSymbol("Box");
      }
    } else if (context.equals("AxisLines")) {
      ISASLine Line = Scheme.GetLine("Axis");
      lineElem.start(Line, local, atts);
    } else if (context.equals("BackFill")) {
      // The back fill goes to both the graph background and the scheme's "Background" fill.
      String fillColor = atts.getValue("fillColor");
      if (fillColor != null)
        Graph.SetBackColor(fillColor);

      ISASFill Fill = Graph.GetBackground();
      fillElem.start(Fill, local, atts);

      Fill = Scheme.GetFill("Background");
      fillElem.start(Fill, local, atts);
    } else if (context.equals("BorderLines")) {
      ISASLine Line = Scheme.GetLine("ChartBorder");
      lineElem.start(Line, local, atts);
    } else if (context.equals("DataStyleList") || context.equals("DataStyle")) {
      // nothing to apply for these contexts
    } else if (context.equals("DropShadow")) {
      String shadowColor = atts.getValue("shadowColor");
      String transparency = atts.getValue("transparency");

      // a transparency value also enables the drop shadow
      if (transparency != null) {
        Scheme.SetTransparencyValue("DropShadow", new Double(transparency));
        Scheme.SetEnabled("DropShadow", true);
      }
      if (shadowColor != null)
        Scheme.SetColor("DropShadow", shadowColor);
    } else if (context.equals("FloorFill")) {
      ISASFill Fill = Scheme.GetFill("Floor");
      fillElem.start(Fill, local, atts);
    } else if (context.equals("GridLines")) {
      ISASLine Line = Scheme.GetLine("GridLines");
      lineElem.start(Line, local, atts);
    } else if (context.equals("LabelText")) {
      // LabelText and TitleText both write the graph's default text, so whichever comes later in
      // the document leaves its settings there.
      ISASText Text = Graph.GetDefaultText();
      textElem.start(Text, local, atts);

      Text = Scheme.GetText("Labels");
      textElem.start(Text, local, atts);
    } else if (context.equals("LegendFill")) {
      ISASFill Fill = Scheme.GetFill("Legend");
      fillElem.start(Fill, local, atts);
    } else if (context.equals("Outlines")) {
      ISASLine Line = Scheme.GetLine("Outlines");
      lineElem.start(Line, local, atts);
     } else if (context.equals("TitleText")) {
      ISASText Text = Graph.GetDefaultText();
      textElem.start(Text, local, atts);

      Text = Scheme.GetText("Title");
      textElem.start(Text, local, atts);
    } else if (context.equals("ValueText")) {
      ISASText Text = Scheme.GetText("Values");
      textElem.start(Text, local, atts);
    } else if (context.equals("WallFill")) {
      ISASFill Fill = Scheme.GetFill("Walls");
      fillElem.start(Fill, local, atts);
    } else if (context.equals("TwoColorRamp")) {
      String gradientStart = atts.getValue("fillGradientStartColor");
      String gradientEnd = atts.getValue("fillGradientEndColor");
      if (gradientStart != null)
        Scheme.SetColor("GradientStart", gradientStart);
      if (gradientEnd != null)
        Scheme.SetColor("GradientEnd", gradientEnd);
    } else if (context.equals("TwoColorAltRamp")) {
      String gradientStart = atts.getValue("fillGradientStartColor");
      String gradientEnd = atts.getValue("fillGradientEndColor");
      if (gradientStart != null)
        Scheme.SetColor("AltGradientStart", gradientStart);
      if (gradientEnd != null)
        Scheme.SetColor("AltGradientEnd", gradientEnd);
    }
  }

  /**
   * Style elements carry no character content, so nothing happens at element end.
   */
  public void end(String local, CharArrayWriter value)
      throws IOException {
  }

  public String getName() {
    return tag;
  }
}
